package com.velnevia.umbrella.service;

/**
 * Reports success with a null payload, dropping the response data. Failures are forwarded as
 * received. Does nothing without a callback.
 */
class EmptyCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    EmptyCallback(ApiClient apiClient, ApiClient.Callback callback1) {
        apiClient.super();
        owner = apiClient;
        callback = callback1;
    }

    @Override
    public void onSuccess(Object obj, Object obj1) {
        if (callback != null)
            callback.onSuccess(null);
    }

    @Override
    public void onFailure(int i, String s) {
        if (callback != null)
            callback.onFailure(i, s);
    }
}
