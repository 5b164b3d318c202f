/*
 * Forwards the reply data unchanged: the "data" member, or null when the reply has none. Failures
 * are passed through with their code and message, only when a callback exists.
 */
package com.velnevia.umbrella.service;

class PassThroughCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    PassThroughCallback(ApiClient apiClient, ApiClient.Callback callback) {
        apiClient.super();
        owner = apiClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data, Object reply) {
        if (callback != null)
            callback.onSuccess(data);
    }

    @Override
    public void onFailure(int errCode, String msg) {
        if (callback != null)
            callback.onFailure(errCode, msg);
    }
}
