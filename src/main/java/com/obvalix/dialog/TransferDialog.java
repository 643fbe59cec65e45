/*
 * A dialog with no title bar that lists CityBean rows through CityDialogAdapter under the given
 * title. The layout's search box is hidden. A tap on a row passes that row's bean to the
 * subclass's onItemClick and then dismisses the dialog, so subclasses only decide what a choice
 * means.
 */
package com.obvalix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.adapter.CityDialogAdapter;
import com.obvalix.bean.CityBean;

import java.util.ArrayList;

public abstract class TransferDialog extends Dialog {

	private CityDialogAdapter adapter;

	public TransferDialog(Context context, String title, ArrayList<CityBean> list) {
		super(context);
		// This must come before setContentView, because Android refuses window feature requests
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_drop_down_list);
		((TextView) findViewById(R.id.tvDialogTitle)).setText(title);
		ListView lvDialog = (ListView) findViewById(R.id.lvDialog);
		findViewById(R.id.etDialogSearch).setVisibility(View.GONE);
		adapter = new CityDialogAdapter(context, list);
		lvDialog.setAdapter(adapter);
		lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TransferDialog.this.onItemClick(adapter.getItem(position));
				dismiss();
			}
		});
	}

	public abstract void onItemClick(CityBean city);
}
