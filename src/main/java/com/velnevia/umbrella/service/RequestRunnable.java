package com.velnevia.umbrella.service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one post for apiMethod with params and routes the reply to the handler.
 */
class RequestRunnable implements Runnable {
    final ApiClient.ResultHandler callback;
    final String apiMethod;
    final ApiClient owner;
    final JSONObject params;

    RequestRunnable(ApiClient apiClient, String s, JSONObject jsonobject, ApiClient.ResultHandler callback1) {
        owner = apiClient;
        apiMethod = s;
        params = jsonobject;
        callback = callback1;
    }

    @Override
    public void run() {
        JSONObject jsonobject = owner.post(apiMethod, params);
        // A null reply means the post itself failed. It is reported as -1 with the client's
        // errorMessage.
        if (jsonobject != null) try {
            // Only respcode "0000", in any letter case, counts as success. The handler then gets
            // "data" (null when absent) plus the whole reply. Other codes go on as ints with
            // respdesc.
            if (jsonobject.getString("respcode").equalsIgnoreCase("0000"))
                callback.onSuccess(jsonobject.has("data") ? jsonobject.get("data") : null, jsonobject);
            else
                callback.onFailure(Integer.parseInt(jsonobject.getString("respcode")), jsonobject.getString("respdesc"));
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            // A missing respcode or respdesc lands here as -2.
            callback.onFailure(-2, "JSON\u89e3\u6790\u9519\u8bef");
        } else {
            callback.onFailure(-1, owner.errorMessage);
        }
    }
}
