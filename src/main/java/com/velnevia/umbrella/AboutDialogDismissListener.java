/*
 * Click handler that dismisses the about dialog it was built with; the clicked view and the stored
 * activity are not consulted.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.view.View;

class AboutDialogDismissListener implements View.OnClickListener {
	
	final AboutActivity activity;
	final AlertDialog dialog;
	
	AboutDialogDismissListener(AboutActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
