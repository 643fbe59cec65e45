/*
 * Shows a summary of a transfer for confirmation and passes the OK and Cancel taps to abstract
 * methods that each caller implements. The constructor fills all the text from its arguments at
 * once, and nothing here changes it afterwards.
 */
package com.obvalix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.bean.CityBean;
import com.obvalix.utils.Const;

public abstract class ConfirmBankDialog extends Dialog implements View.OnClickListener {

	private View btnDialogOk, btnDialogCancel;

	public ConfirmBankDialog(Context context, String title, String transferType, String amount, String mobile,
			String accNo, String ifscCode, String accHolderName) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm_bank);
		((TextView) findViewById(R.id.tvDialogTitle)).setText(title);

		// The type id is shown by name when an entry from Const.getTransferType matches it
		// ignoring case; otherwise the raw id is shown. The loop does not stop at a match, so the
		// last matching entry wins.
		String transferName = transferType;
		for (CityBean bean : Const.getTransferType()) {
			if (bean.getCity_id().equalsIgnoreCase(transferType)) {
				transferName = bean.getCity();
			}
		}
		((TextView) findViewById(R.id.tvConfirmTransferType)).setText(context.getString(R.string.confirm_transfer_type, transferName));
		((TextView) findViewById(R.id.tvConfirmAmount)).setText(context.getString(R.string.confirm_amount, amount));
		TextView tvConfirmMobile = (TextView) findViewById(R.id.tvConfirmMobile);
		TextView tvConfirmAccNo = (TextView) findViewById(R.id.tvConfirmAccNo);
		TextView tvConfirmIfsc = (TextView) findViewById(R.id.tvConfirmIfsc);
		TextView tvConfirmHolderName = (TextView) findViewById(R.id.tvConfirmHolderName);
		// Type "1" shows only the mobile line. Any other type hides the mobile line and shows the
		// account number, IFSC code and holder name instead.
		if (transferType.equalsIgnoreCase("1")) {
			tvConfirmMobile.setText(context.getString(R.string.confirm_mobile, mobile));
			tvConfirmAccNo.setVisibility(View.GONE);
			tvConfirmIfsc.setVisibility(View.GONE);
			tvConfirmHolderName.setVisibility(View.GONE);
		} else {
			tvConfirmMobile.setVisibility(View.GONE);
			tvConfirmAccNo.setText(context.getString(R.string.confirm_acc_no, accNo));
			tvConfirmIfsc.setText(context.getString(R.string.confirm_ifsc, ifscCode));
			tvConfirmHolderName.setText(context.getString(R.string.confirm_holder_name, accHolderName));
		}

		btnDialogOk = findViewById(R.id.btnDialogOk);
		btnDialogCancel = findViewById(R.id.btnDialogCancel);
		btnDialogOk.setOnClickListener(this);
		btnDialogCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Neither button dismisses the dialog here, so closing is left to onOkClick or
		// onCancelClick.
		if (v == btnDialogOk) {
			onOkClick();
		} else if (v == btnDialogCancel) {
			onCancelClick();
		}
	}

	public abstract void onOkClick();

	public abstract void onCancelClick();
}
