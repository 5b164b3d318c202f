package com.velnevia.umbrella.service;

/**
 * Reports success with no payload and ignores the response data. Failures pass through unchanged.
 * A null callback silences both.
 */
class DatalessCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    DatalessCallback(ApiClient apiClient, ApiClient.Callback callback1) {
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
