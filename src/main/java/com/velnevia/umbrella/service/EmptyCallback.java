/*
 * Forwards a request outcome without its data. Success arrives at the callback as null, failures
 * pass through unchanged, and a null callback is skipped on both paths.
 */
package com.velnevia.umbrella.service;

class EmptyCallback extends ApiClient.ResultHandler {
    final ApiClient.Callback callback;
    final ApiClient owner;

    EmptyCallback(ApiClient apiClient, ApiClient.Callback callback) {
        // ResultHandler is an inner class of ApiClient, so its constructor must be called on a
        // client instance.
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
