/*
 * Performs one API call as a Runnable body. It posts the method name and JSON params through the
 * owning client, then routes the reply to the result handler as success, server error, parse error
 * or transport error.
 */
package com.velnevia.umbrella.service;

import org.json.JSONException;
import org.json.JSONObject;

class RequestRunnable implements Runnable {
    final ApiClient.ResultHandler callback;
    final String apiMethod;
    final ApiClient owner;
    final JSONObject params;

    RequestRunnable(ApiClient apiClient, String method, JSONObject body, ApiClient.ResultHandler handler) {
        owner = apiClient;
        apiMethod = method;
        params = body;
        callback = handler;
    }

    @Override
    public void run() {
        JSONObject reply = owner.post(apiMethod, params);
        if (reply != null) try {
            // Response code "0000" (any letter case) means success. The handler then gets the
            // "data" member, or null when absent, plus the whole reply. Any other code is parsed
            // as an int and sent along with "respdesc".
            if (reply.getString("respcode").equalsIgnoreCase("0000"))
                callback.onSuccess(reply.has("data") ? reply.get("data") : null, reply);
            else
                callback.onFailure(Integer.parseInt(reply.getString("respcode")), reply.getString("respdesc"));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(-2, "JSON\u89e3\u6790\u9519\u8bef");
        } else {
            // A null reply from post is reported as -1 with the client's errorMessage, while JSON
            // problems above use -2.
            callback.onFailure(-1, owner.errorMessage);
        }
    }
}
