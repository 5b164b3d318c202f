/*
 * Handles the result of creating an order from the balance screen: success opens the checkout
 * screen with the returned order, and failure shows the server's message as a toast through the
 * activity's handler.
 */
package com.velnevia.umbrella;

import android.content.Intent;

import com.velnevia.umbrella.model.Order;
import com.velnevia.umbrella.service.ApiClient;

class BalanceCheckoutCallback extends ApiClient.Callback {
	
	final BalanceActivity activity;
	final int orderType;
	
	BalanceCheckoutCallback(BalanceActivity activity, int orderType) {
		this.activity = activity;
		this.orderType = orderType;
	}
	
	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		// The cast expects the client to deliver an Order on success, and that order goes to the
		// checkout screen as an intent extra.
		Order order = (Order)data;
		Intent intent = new Intent(activity, CheckoutActivity.class);
		intent.putExtra("order", order);
		// A deposit order (type 0) comes back as request 11 and any other order as 10, through
		// onActivityResult.
		activity.startActivityForResult(intent, orderType == 0 ? 11 : 10);
	}

	@Override
	public void onFailure(int errorCode, String message) {
		super.onFailure(errorCode, message);
		activity.showToast(message);
	}
}
