/*
 * Passes the trade request outcome to the activity's handler: success as message 402 with the
 * returned data in obj, and failure as 401 with the error code and text.
 */
package com.velnevia.umbrella;

import android.os.Message;

import com.velnevia.umbrella.service.ApiClient;

class RequestTradeCallback extends ApiClient.Callback {
	
	final RequestTradeActivity activity;
	
	RequestTradeCallback(RequestTradeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		Message msg = activity.handler.obtainMessage(402);
		msg.obj = data;
		msg.sendToTarget();
	}

	@Override
	public void onFailure(int errorCode, String message) {
		super.onFailure(errorCode, message);
		activity.sendHandlerMessage(401, errorCode, message);
	}
}
