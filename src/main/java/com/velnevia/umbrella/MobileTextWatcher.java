package com.velnevia.umbrella;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the get-code button once a mobile is typed, unless the countdown is running.
 */
class MobileTextWatcher implements TextWatcher {

	final LoginActivity activity;

	MobileTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.getCodeButton.setEnabled(s.length() > 0 && activity.countdown <= 0);
	}
}
