package com.velnevia.umbrella;

import android.content.Intent;

import com.velnevia.umbrella.model.Order;
import com.velnevia.umbrella.service.ApiClient;

/**
 * Opens checkout for the order the server created.
 */
class BalanceCheckoutCallback extends ApiClient.Callback {
	
	final BalanceActivity activity;
	final int requestCode;
	
	BalanceCheckoutCallback(BalanceActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		Order order = (Order)data;
		Intent intent = new Intent(activity, CheckoutActivity.class);
		intent.putExtra("order", order);
		// A requestCode of 0 maps to 11, and any other value to 10. The result comes back through
		// onActivityResult.
		activity.startActivityForResult(intent, requestCode == 0 ? 11 : 10);
	}

	@Override
	public void onFailure(int errorCode, String message) {
		super.onFailure(errorCode, message);
		// Failure text is toasted through the handler.
		activity.showToast(message);
	}
}
