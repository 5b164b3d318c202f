/*
 * Forwards outcomes without the reply data. Failures keep their code and message. The success path
 * calls the callback unconditionally, so it expects one to be set.
 */
package com.velnevia.umbrella.service;

class NullSuccessCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    NullSuccessCallback(ApiClient apiClient, ApiClient.Callback callback) {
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
        if (callback != null)
            callback.onFailure(errCode, msg);
    }
}
