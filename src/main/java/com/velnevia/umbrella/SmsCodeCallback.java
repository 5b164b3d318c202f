/*
 * Reports the SMS code request to the popup's handler: success as empty message 5, which closes
 * the popup, and failure as message 4 with the error code and text.
 */
package com.velnevia.umbrella;

import android.os.Message;

import com.velnevia.umbrella.service.ApiClient;

class SmsCodeCallback extends ApiClient.Callback {
	
	final PasswordPopupWindow popup;
	
	SmsCodeCallback(PasswordPopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		popup.handler.sendEmptyMessage(5);
	}
	
	@Override
	public void onFailure(int errorCode, String message) {
		super.onFailure(errorCode, message);
		Message msg = popup.handler.obtainMessage(4);
		msg.arg1 = errorCode;
		msg.obj = message;
		msg.sendToTarget();
	}
}
