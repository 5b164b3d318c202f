/*
 * Cancelling the dialog sets the online service activity's initialized flag to false.
 */
package com.velnevia.umbrella;

import android.content.DialogInterface;

class OnlineServiceCancelListener implements DialogInterface.OnCancelListener {
	
	final OnlineServiceActivity activity;
	
	OnlineServiceCancelListener(OnlineServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.initialized = false;
	}
}
