package com.velnevia.umbrella;

import android.view.View;

/**
 * Close button: dismisses the popup and leaves result unchanged.
 */
class PopupDismissListener2 implements View.OnClickListener {
	
	final PasswordPopupWindow popup;
	
	PopupDismissListener2(PasswordPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
