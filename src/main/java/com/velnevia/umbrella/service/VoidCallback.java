package com.velnevia.umbrella.service;

/**
 * Success carries no payload; whatever data arrived is dropped. Failure codes and messages pass
 * through as given. Null callback means no-op.
 */
class VoidCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    VoidCallback(ApiClient apiClient, ApiClient.Callback callback1) {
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
