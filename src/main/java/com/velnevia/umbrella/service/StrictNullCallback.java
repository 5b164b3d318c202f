/*
 * Forwards outcomes to a callback that must be non-null, because neither method checks it. Success
 * arrives as null without the data, and failures keep their code and message.
 */
package com.velnevia.umbrella.service;

class StrictNullCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    StrictNullCallback(ApiClient apiClient, ApiClient.Callback callback) {
        apiClient.super();
        owner = apiClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data, Object reply) {
        callback.onSuccess(null);
    }

    @Override
    public void onFailure(int errCode, String msg) {
        callback.onFailure(errCode, msg);
    }
}
