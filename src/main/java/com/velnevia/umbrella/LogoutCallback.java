/*
 * Ends the session whatever the server answers: both paths clear the stored token, finish the
 * activity and exit the process, so the next start restores no user.
 */
package com.velnevia.umbrella;

import com.velnevia.umbrella.service.ApiClient;

class LogoutCallback extends ApiClient.Callback {
    final MainActivity activity;
    final UmApplication app;

    LogoutCallback(MainActivity activity) {
        this.activity = activity;
        app = (UmApplication)activity.getApplication();
    }

    @Override
    public void onSuccess(Object data) {
        app.clearToken();
        activity.finish();
        app.exitApp();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        app.clearToken();
        activity.finish();
        app.exitApp();
    }
}
