package com.velnevia.umbrella.service;

/**
 * Forwards the raw "data" value untouched. It is null when the reply had none. Failures pass
 * through as given.
 */
class PassThroughCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    PassThroughCallback(ApiClient apiClient, ApiClient.Callback callback1) {
        apiClient.super();
        owner = apiClient;
        callback = callback1;
    }

    @Override
    public void onSuccess(Object obj, Object obj1) {
        if (callback != null)
            callback.onSuccess(obj);
    }

    @Override
    public void onFailure(int i, String s) {
        if (callback != null)
            callback.onFailure(i, s);
    }
}
