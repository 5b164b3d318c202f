package com.velnevia.umbrella.service;

import com.velnevia.umbrella.model.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an Order like OrderParseCallback, but stamps it with the user id given at construction.
 */
class UserOrderParseCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;
    final int userId;

    UserOrderParseCallback(ApiClient apiClient, int userId, ApiClient.Callback callback) {
        apiClient.super();
        owner = apiClient;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data, Object reply) {
        Order order = null;
        try {
            order = Order.fromJson((JSONObject)data);
            // Sets the id, which the JSON does not carry, to the ordering user.
            order.id = userId;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed parse leaves order null and becomes onFailure(-1) with the parse-error message.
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
