/*
 * Builder preset as a non-cancelable message dialog whose buttons call abstract callbacks, so a
 * subclass supplies only the click behaviour and then creates or shows it. The two-button
 * constructor takes string resource ids. The one-button constructor takes the message text and
 * wires only the positive button, so onNegativeClicked is never called for it but must still be
 * implemented.
 */
package com.obvalix.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public abstract class InfoDialog extends AlertDialog.Builder {

	public InfoDialog(Context context, int msg, int yes, int no) {
		super(context);
		setMessage(msg);
		setCancelable(false);
		setPositiveButton(yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onPositiveClicked(dialog);
			}
		});
		setNegativeButton(no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onNegativeClicked(dialog);
			}
		});
	}

	public InfoDialog(Context context, String msg, int ok) {
		super(context);
		setMessage(msg);
		setCancelable(false);
		setPositiveButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onPositiveClicked(dialog);
			}
		});
	}

	public abstract void onPositiveClicked(DialogInterface dialog);

	public abstract void onNegativeClicked(DialogInterface dialog);
}
