/*
 * Login code field watcher where only afterTextChanged acts: any non-empty text turns the next
 * button on, and clearing the field turns it off again.
 */
package com.velnevia.umbrella;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the next button while a code is typed.
 */
class CodeTextWatcher implements TextWatcher {

	final LoginActivity activity;

	CodeTextWatcher(LoginActivity activity) {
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
		activity.nextButton.setEnabled(s.length() > 0);
	}
}
