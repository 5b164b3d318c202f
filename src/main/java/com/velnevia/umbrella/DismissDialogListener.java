/*
 * Click listener for a dialog button that only dismisses the dialog, so the payment screen stays
 * open; the stored activity is not used.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final PaymentActivity activity;
	final AlertDialog dialog;

	DismissDialogListener(PaymentActivity activity, AlertDialog alertDialog) {
		this.activity = activity;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
