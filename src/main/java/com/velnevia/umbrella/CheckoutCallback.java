/*
 * On success, opens CheckoutActivity with the returned Order and waits for its result under
 * REQUEST_CERTIFICATION; on failure, it only toasts the server message.
 */
package com.velnevia.umbrella;

import android.content.Intent;

import com.velnevia.umbrella.model.Order;
import com.velnevia.umbrella.service.ApiClient;

class CheckoutCallback extends ApiClient.Callback {
    final MainActivity activity;

    CheckoutCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        // The cast assumes the success payload is an Order; any other type throws
        // ClassCastException here.
        Order order = (Order)data;
        Intent intent = new Intent(activity, CheckoutActivity.class);
        intent.putExtra("order", order);
        // Type 1 and REQUEST_CERTIFICATION let the activity recognise this checkout when it returns.
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, activity.REQUEST_CERTIFICATION);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        super.onFailure(errorCode, message);
        activity.showToast(message);
    }
}
