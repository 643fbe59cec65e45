/*
 * Shows a searchable list of value-label pairs, passes the tapped pair to the abstract
 * onItemClick, then closes itself. Each change in the search box is passed to the adapter's
 * filter.
 */
package com.obvalix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.adapter.DropDownListAdapter;
import com.obvalix.bean.DropDownBean;

import java.util.ArrayList;

public abstract class DropDownDialog extends Dialog {

	private DropDownListAdapter adapter;

	public DropDownDialog(Context context, ArrayList<DropDownBean> list, String title) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_drop_down_list);
		((TextView) findViewById(R.id.tvDialogTitle)).setText(title);
		ListView lvDialog = (ListView) findViewById(R.id.lvDialog);
		EditText etDialogSearch = (EditText) findViewById(R.id.etDialogSearch);
		adapter = new DropDownListAdapter(context, list);
		lvDialog.setAdapter(adapter);
		lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is looked up through the adapter by row position. The callback runs
				// before dismiss, so the subclass receives the pick while the dialog is still
				// showing.
				DropDownDialog.this.onItemClick(adapter.getItem(position));
				dismiss();
			}
		});
		etDialogSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The whole current search text is used as the filter each time.
				adapter.getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Each caller implements this, and it is called once per tap with the chosen item.
	 */
	public abstract void onItemClick(DropDownBean item);
}
