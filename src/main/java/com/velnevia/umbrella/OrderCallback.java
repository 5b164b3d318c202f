/*
 * Turns the server's order query into a handler message for PaymentActivity: status 1 sends 1006,
 * any other status sends 1005, and a failed query sends 1005 with its code and message.
 */
package com.velnevia.umbrella;

import com.velnevia.umbrella.model.Order;
import com.velnevia.umbrella.service.ApiClient;

class OrderCallback extends ApiClient.Callback {
	final PaymentActivity activity;

	OrderCallback(PaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object obj) {
		Order order = (Order) obj;
		if (order.status == 1) { // paid
			activity.handler.sendEmptyMessage(1006);
		} else {
			activity.handler.sendEmptyMessage(1005);
		}
		super.onSuccess(obj);
	}

	@Override
	public void onFailure(int code, String errMsg) {
		super.onFailure(code, errMsg);
		// error callback
		activity.sendHandlerMessage(1005, code, errMsg);
	}
}
