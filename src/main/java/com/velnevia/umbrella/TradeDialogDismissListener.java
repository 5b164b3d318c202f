/*
 * Click handler that dismisses the trade dialog it was built with; the clicked view and the stored
 * activity are not consulted.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.view.View;

class TradeDialogDismissListener implements View.OnClickListener {
	
	final TradeRecordActivity activity;
	final AlertDialog dialog;
	
	TradeDialogDismissListener(TradeRecordActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
