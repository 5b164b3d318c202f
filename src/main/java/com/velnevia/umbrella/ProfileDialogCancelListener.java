/*
 * Click handler that dismisses the profile dialog it was built with; the clicked view and the
 * stored activity are not consulted.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.view.View;

class ProfileDialogCancelListener implements View.OnClickListener {
	
	final ProfileActivity activity;
	final AlertDialog dialog;
	
	ProfileDialogCancelListener(ProfileActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
