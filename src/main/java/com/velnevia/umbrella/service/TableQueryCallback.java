/*
 * Handles a paged list reply. Every entry of the "table" array is parsed into a Rental, page
 * details are read from the same data object, and both go to onSuccessWithData. Any JSON problem
 * becomes a -1 failure.
 */
package com.velnevia.umbrella.service;

import com.velnevia.umbrella.model.PageInfo;
import com.velnevia.umbrella.model.Rental;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class TableQueryCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    TableQueryCallback(ApiClient apiClient, ApiClient.Callback callback) {
        apiClient.super();
        owner = apiClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data, Object reply) {
        JSONObject jsonObject = (JSONObject)data;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("table");
            List rentals = new ArrayList();
            // One element that fails to parse throws and discards the whole list, so the caller
            // never sees a partial page.
            for (int i = 0; i < jsonArray.length(); i++)
                rentals.add(Rental.fromJson(jsonArray.getJSONObject(i)));

            // The list is built even when there is no callback, but PageInfo is only parsed when
            // one exists.
            if (callback != null) {
                PageInfo pageInfo = PageInfo.fromJson(jsonObject);
                callback.onSuccessWithData(rentals, pageInfo);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // With no callback, an exception is only printed and the method returns without
            // reporting anything.
            if (callback != null) {
                callback.onFailure(-1, "JSON\u89e3\u6790\u9519\u8bef");
                return;
            }
        }
    }

    @Override
    public void onFailure(int errCode, String msg) {
        if (callback != null)
            callback.onFailure(errCode, msg);
    }
}
