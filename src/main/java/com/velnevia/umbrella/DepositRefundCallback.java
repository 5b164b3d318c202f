/*
 * Both outcomes close the dialog. Success posts empty message 2 to the balance activity's handler,
 * and failure posts message 3 with the error code and text for the activity's handleMessage to act
 * on.
 */
package com.velnevia.umbrella;

import android.app.Dialog;

import com.velnevia.umbrella.service.ApiClient;

/**
 * Handles the deposit refund request while a dialog is showing.
 */
class DepositRefundCallback extends ApiClient.Callback {
	
	final BalanceActivity activity;
	final Dialog dialog;
	
	DepositRefundCallback(BalanceActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		activity.handler.sendEmptyMessage(2);
		dialog.dismiss();
	}

	@Override
	public void onFailure(int errorCode, String message) {
		super.onFailure(errorCode, message);
		dialog.dismiss();
		activity.sendHandlerMessage(3, errorCode, message);
	}
}
