/*
 * Completes a sign-in style request. The reply data is parsed into a User, the account info is
 * loaded into the owning client, and the "token" member is stored on it before the caller hears of
 * success.
 */
package com.velnevia.umbrella.service;

import com.velnevia.umbrella.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    LoginCallback(ApiClient apiClient, ApiClient.Callback callback) {
        apiClient.super();
        owner = apiClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data, Object reply) {
        try {
            User user = User.fromJson((JSONObject)data);
            if (user != null) {
                // Account info is loaded before the token is read. If "token" is missing, the
                // JSONException path reports -1 after the account info has already changed.
                owner.loadAccountInfo(user);
                owner.token = ((JSONObject)data).getString("token");
                if (callback != null)
                    callback.onSuccess(user);
            } else if (callback != null) {
                // -2 marks data that parsed into no User, as opposed to -1 for a thrown
                // JSONException.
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
