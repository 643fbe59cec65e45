/*
 * Shows the terms text with the minimum order value formatted into it and forwards each button tap
 * to an abstract callback.
 */
package com.obvalix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obvalix.R;

public abstract class TermsAndConditionDialog extends Dialog implements View.OnClickListener {

	private View btnDialogOk, btnDialogCancel;

	public TermsAndConditionDialog(Context context, String minOrderValue) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_terms);
		((TextView) findViewById(R.id.tvTerms)).setText(context.getString(R.string.terms_text, minOrderValue));
		btnDialogOk = findViewById(R.id.btnDialogOk);
		btnDialogCancel = findViewById(R.id.btnDialogCancel);
		btnDialogOk.setOnClickListener(this);
		btnDialogCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// OK does not dismiss here, so the subclass must close the dialog itself. Cancel dismisses
		// first and then calls onCancelClick.
		if (v == btnDialogOk) {
			onOkClick();
		} else if (v == btnDialogCancel) {
			dismiss();
			onCancelClick();
		}
	}

	public abstract void onOkClick();

	public abstract void onCancelClick();
}
