package com.velnevia.umbrella.service;

/**
 * Reports success with no payload. Both paths call the callback without a guard, so it must never
 * be null.
 */
class StrictNullCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    StrictNullCallback(ApiClient apiClient, ApiClient.Callback callback1) {
        apiClient.super();
        owner = apiClient;
        callback = callback1;
    }

    @Override
    public void onSuccess(Object obj, Object obj1) {
        callback.onSuccess(null);
    }

    @Override
    public void onFailure(int i, String s) {
        callback.onFailure(i, s);
    }
}
