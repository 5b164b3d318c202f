package com.velnevia.umbrella.service;

/**
 * Success carries no payload; whatever data arrived is dropped. Failure codes and messages pass
 * through as given. Null callback means no-op.
 */
class VoidCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    VoidCallback(ApiClient apiClient, ApiClient.Callback callback) {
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
