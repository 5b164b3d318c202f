package com.velnevia.umbrella.service;

/**
 * Reports success with no payload. Failures pass through when a callback is set.
 */
class NullSuccessCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    NullSuccessCallback(ApiClient apiClient, ApiClient.Callback callback1) {
        apiClient.super();
        owner = apiClient;
        callback = callback1;
    }

    @Override
    public void onSuccess(Object obj, Object obj1) {
        // Unlike onFailure there is no null check here, so the callback must be non-null whenever
        // a success arrives.
        callback.onSuccess(null);
    }

    @Override
    public void onFailure(int i, String s) {
        if (callback != null)
            callback.onFailure(i, s);
    }
}
