/*
 * Refresh button handler that asks the popup to fetch a new verification image, which arrives
 * through the popup's handler.
 */
package com.velnevia.umbrella;

import android.view.View;

class RefreshVerifyImageListener implements View.OnClickListener {
	
	final PasswordPopupWindow popup;
	
	RefreshVerifyImageListener(PasswordPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.requestVerifyImage();
	}
}
