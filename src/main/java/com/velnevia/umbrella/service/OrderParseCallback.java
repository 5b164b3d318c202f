/*
 * Turns the reply data into an Order for the caller. Any parse problem becomes a single failure
 * with code -1 and the fixed JSON error message, and failures from the request are forwarded
 * unchanged.
 */
package com.velnevia.umbrella.service;

import com.velnevia.umbrella.model.Order;

import org.json.JSONException;
import org.json.JSONObject;

class OrderParseCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    OrderParseCallback(ApiClient apiClient, ApiClient.Callback callback) {
        apiClient.super();
        owner = apiClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data, Object reply) {
        Order order = null;
        try {
            order = Order.fromJson((JSONObject)data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A thrown JSONException leaves order null, so an exception and a null result from
        // Order.fromJson end in the same -1 failure.
        if (callback != null) {
            if (order != null)
                callback.onSuccess(order);
            else
                callback.onFailure(-1, "JSON\u89e3\u6790\u9519\u8bef");
        }
    }

    @Override
    public void onFailure(int errCode, String msg) {
        if (callback != null)
            callback.onFailure(errCode, msg);
    }
}
