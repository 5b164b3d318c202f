package com.velnevia.umbrella.service;

import com.velnevia.umbrella.model.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an Order like ParseCallback, but stamps it with the int given at construction.
 */
class TypedParseCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback2 callback;
    final ApiClient owner;
    final int type;

    TypedParseCallback(ApiClient apiClient, int i, ApiClient.Callback2 callback1) {
        apiClient.super();
        owner = apiClient;
        type = i;
        callback = callback1;
    }

    @Override
    public void onSuccess(Object obj, Object obj1) {
        Order order = null;
        try {
            order = Order.fromJson((JSONObject)obj);
            // Overwrites whatever id the JSON carried with the constructor value.
            order.id = type;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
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
    public void onFailure(int i, String s) {
        if (callback != null)
            callback.onFailure(i, s);
    }
}
