package com.velnevia.umbrella.service;

import com.velnevia.umbrella.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same steps as LoginCallback: account info and token are both in place before the callback runs.
 */
class SessionCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    SessionCallback(ApiClient apiClient, ApiClient.Callback callback1) {
        apiClient.super();
        owner = apiClient;
        callback = callback1;
    }

    @Override
    public void onSuccess(Object obj, Object obj1) {
        try {
            User user = User.fromJson((JSONObject)obj);
            if (user != null) {
                owner.loadAccountInfo(user);
                // A missing "token" throws here and is reported as -1, before the callback runs.
                owner.token = ((JSONObject)obj).getString("token");
                if (callback != null)
                    callback.onSuccess(user);
            } else if (callback != null) {
                callback.onFailure(-2, "JSON\u89e3\u6790\u9519\u8bef");
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            if (callback != null)
                callback.onFailure(-1, "JSON\u89e3\u6790\u9519\u8bef");
        }
    }

    @Override
    public void onFailure(int i, String s) {
        if (callback != null)
            callback.onFailure(i, s);
    }
}
