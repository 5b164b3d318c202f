/*
 * Sends a fetched verification bitmap to the popup's handler as message 3; on failure only the
 * base callback runs, so the current image stays in place.
 */
package com.velnevia.umbrella;

import android.os.Message;

import com.velnevia.umbrella.service.ApiClient;

class VerifyImageCallback extends ApiClient.Callback {
	
	final PasswordPopupWindow popup;
	
	VerifyImageCallback(PasswordPopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		Message msg = popup.handler.obtainMessage(3);
		msg.obj = data;
		msg.sendToTarget();
	}

	@Override
	public void onFailure(int errorCode, String message) {
		super.onFailure(errorCode, message);
	}
}
