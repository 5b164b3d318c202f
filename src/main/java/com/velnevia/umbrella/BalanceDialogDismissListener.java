/*
 * Click handler that dismisses the balance dialog it was built with; the clicked view and the
 * stored activity are not consulted.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.view.View;

class BalanceDialogDismissListener implements View.OnClickListener {
	
	final BalanceActivity activity;
	final AlertDialog dialog;
	
	BalanceDialogDismissListener(BalanceActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
