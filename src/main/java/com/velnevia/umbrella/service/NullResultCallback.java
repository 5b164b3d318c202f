/*
 * Reports success to the caller with null in place of the reply data. Error codes and messages are
 * forwarded as received, and nothing is called when no callback was given.
 */
package com.velnevia.umbrella.service;

class NullResultCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    NullResultCallback(ApiClient apiClient, ApiClient.Callback callback) {
        // The inner-class superclass call ties this handler to the given ApiClient.
        apiClient.super();
        owner = apiClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data, Object reply) {
        if (callback != null)
            callback.onSuccess(null);
    }

    @Override
    public void onFailure(int errCode, String msg) {
        if (callback != null)
            callback.onFailure(errCode, msg);
    }
}
