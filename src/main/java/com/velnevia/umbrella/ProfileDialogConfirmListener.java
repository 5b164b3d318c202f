/*
 * Bound to one profile screen and the dialog it shows, so the click needs no view state, only
 * these two references.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.view.View;

/**
 * Confirm: closes the dialog, then logs out.
 */
class ProfileDialogConfirmListener implements View.OnClickListener {
	
	final ProfileActivity activity;
	final AlertDialog dialog;
	
	ProfileDialogConfirmListener(ProfileActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.logout();
	}
}
