/*
 * Watches a digit box of the password popup. After any change that leaves the box non-empty, it
 * joins the texts of the popup's first four boxes and sends them together with the popup's phone.
 */
package com.velnevia.umbrella;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Sends the four digits as the verify code once the fourth box is filled.
 */
class PasswordTextWatcher implements TextWatcher {

	final PasswordPopupWindow popup;

	PasswordTextWatcher(PasswordPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				code.append(popup.passwordViews[i].getText());
			}
			popup.sendVerifyCode(popup.phone, code.toString());
		}
	}
}
