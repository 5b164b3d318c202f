/*
 * Handles the recharge order request. Success keeps the returned order on the activity, starts
 * payment and closes the dialog; failure closes the dialog and toasts the server message.
 */
package com.velnevia.umbrella;

import android.app.Dialog;

import com.velnevia.umbrella.model.Order;
import com.velnevia.umbrella.service.ApiClient;

class RechargeCallback extends ApiClient.Callback {
	
	final RechargeActivity activity;
	final Dialog dialog;
	
	RechargeCallback(RechargeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		// The order is stored on the activity before pay runs.
		activity.order = (Order)data;
		activity.pay();
		dialog.dismiss();
	}

	@Override
	public void onFailure(int errorCode, String message) {
		super.onFailure(errorCode, message);
		dialog.dismiss();
		activity.showToast(message);
	}
}
