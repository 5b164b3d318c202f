/*
 * Result of the buy request that TradeConfirmListener starts. Success reloads the trade records
 * before closing that listener's dialog; failure closes the dialog and posts message 502 with the
 * error code and text.
 */
package com.velnevia.umbrella;

import com.velnevia.umbrella.service.ApiClient;

class TradeConfirmCallback extends ApiClient.Callback {
	
	final TradeConfirmListener listener;
	
	TradeConfirmCallback(TradeConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		listener.activity.reload();
		listener.dialog.dismiss();
	}
	
	@Override
	public void onFailure(int errorCode, String message) {
		super.onFailure(errorCode, message);
		listener.dialog.dismiss();
		listener.activity.sendHandlerMessage(502, errorCode, message);
	}
}
