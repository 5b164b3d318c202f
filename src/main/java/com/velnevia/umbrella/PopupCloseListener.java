package com.velnevia.umbrella;

import android.view.View;

/**
 * Close button handler that dismisses the popup without changing its result.
 */
class PopupCloseListener implements View.OnClickListener {
	
	final PasswordPopupWindow popup;
	
	PopupCloseListener(PasswordPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
