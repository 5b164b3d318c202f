package com.velnevia.umbrella.service;

import com.velnevia.umbrella.model.PageInfo;
import com.velnevia.umbrella.model.Rental;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the "table" array in the response data into Rental objects. It hands them over together
 * with the paging info read from the same object.
 */
class TableQueryCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    TableQueryCallback(ApiClient apiClient, ApiClient.Callback callback1) {
        apiClient.super();
        owner = apiClient;
        callback = callback1;
    }

    @Override
    public void onSuccess(Object obj, Object obj1) {
        JSONObject jsonobject = (JSONObject)obj;
        try {
            JSONArray jsonarray = jsonobject.getJSONArray("table");
            List arraylist = new ArrayList();
            // Every row must parse. One bad row aborts the whole list and reports the parse error
            // instead.
            for (int i = 0; i < jsonarray.length(); i++)
                arraylist.add(Rental.fromJson(jsonarray.getJSONObject(i)));

            // With no callback the parsed list is dropped.
            if (callback != null) {
                PageInfo pageinfo = PageInfo.fromJson(jsonobject);
                callback.onSuccessWithData(arraylist, pageinfo);
                return;
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            if (callback != null) {
                callback.onFailure(-1, "JSON\u89e3\u6790\u9519\u8bef");
                return;
            }
        }
    }

    @Override
    public void onFailure(int i, String s) {
        if (callback != null)
            callback.onFailure(i, s);
    }
}
