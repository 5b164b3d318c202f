/*
 * Click listener for the payment-complete dialog: it finishes the activity with RESULT_OK through
 * finishWithSuccess, then dismisses the dialog it was built with.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.view.View;

class FinishDialogListener implements View.OnClickListener {
	final PaymentActivity activity;
	final AlertDialog dialog;

	FinishDialogListener(PaymentActivity activity, AlertDialog alertDialog) {
		this.activity = activity;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View arg0) {
		this.activity.finishWithSuccess();
		dialog.dismiss();
	}
}
