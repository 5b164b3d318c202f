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

    SessionCallback(ApiClient apiClient, ApiClient.Callback callback) {
        apiClient.super();
        owner = apiClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data, Object reply) {
        try {
            User user = User.fromJson((JSONObject)data);
            if (user != null) {
                owner.loadAccountInfo(user);
                // A missing "token" throws here and is reported as -1, before the callback runs.
                owner.token = ((JSONObject)data).getString("token");
                if (callback != null)
                    callback.onSuccess(user);
            } else if (callback != null) {
                callback.onFailure(-2, "JSON\u89e3\u6790\u9519\u8bef");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(-1, "JSON\u89e3\u6790\u9519\u8bef");
        }
    }

    @Override
    public void onFailure(int errCode, String msg) {
        if (callback != null)
            callback.onFailure(errCode, msg);
    }
}
