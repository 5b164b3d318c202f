package com.velnevia.umbrella.service;

import com.velnevia.umbrella.model.Rental;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the response data into a single Rental.
 */
class RentalParseCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    RentalParseCallback(ApiClient apiClient, ApiClient.Callback callback1) {
        apiClient.super();
        owner = apiClient;
        callback = callback1;
    }

    @Override
    public void onSuccess(Object obj, Object obj1) {
        Rental rental = null;
        JSONObject jsonobject = (JSONObject)obj;
        // A parse failure is only logged. The callback still gets onSuccess with a null rental, so
        // receivers must check for null.
        try {
            rental = Rental.fromJson(jsonobject);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        if (callback != null)
            callback.onSuccess(rental);
    }

    @Override
    public void onFailure(int i, String s) {
        if (callback != null)
            callback.onFailure(i, s);
    }
}
