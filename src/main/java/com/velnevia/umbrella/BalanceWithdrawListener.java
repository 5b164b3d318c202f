/*
 * Withdraw confirmation click: it closes the dialog first and then asks the balance activity to
 * start its refund request.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.view.View;

class BalanceWithdrawListener implements View.OnClickListener {
	
	final BalanceActivity activity;
	final AlertDialog dialog;
	
	BalanceWithdrawListener(BalanceActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.requestRefund();
	}
}
