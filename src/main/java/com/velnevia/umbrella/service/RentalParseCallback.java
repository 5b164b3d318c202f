/*
 * Parses the reply data into a Rental and hands it to the caller. Request failures are forwarded
 * unchanged, and a missing callback silences both paths.
 */
package com.velnevia.umbrella.service;

import com.velnevia.umbrella.model.Rental;

import org.json.JSONException;
import org.json.JSONObject;

class RentalParseCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    RentalParseCallback(ApiClient apiClient, ApiClient.Callback callback) {
        apiClient.super();
        owner = apiClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data, Object reply) {
        Rental rental = null;
        JSONObject jsonObject = (JSONObject)data;
        try {
            rental = Rental.fromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // There is no failure path here: when parsing throws, rental stays null and the callback
        // still gets onSuccess(null).
        if (callback != null)
            callback.onSuccess(rental);
    }

    @Override
    public void onFailure(int errCode, String msg) {
        if (callback != null)
            callback.onFailure(errCode, msg);
    }
}
