/*
 * Handles the login response. On success it closes the dialog, stores the user and goes on to
 * certification or the main screen, finishing the login screen. On failure it passes the code and
 * message to the activity as message 201.
 */
package com.velnevia.umbrella;

import android.app.Dialog;
import android.content.Intent;

import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;

class LoginCallback extends ApiClient.Callback {

    final LoginActivity activity;
    final Dialog dialog;

    LoginCallback(LoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        dialog.dismiss();
        User user = (User)data;
        ((UmApplication)activity.getApplication()).saveUser(user, true);
        // A user with either flag at 0 goes to CertificationActivity; this second saveUser only
        // replaces the in-memory user, so the prefs written just above stay.
        if (user.isCertificated == 0 || user.depositStatus == 0) {
            ((UmApplication)activity.getApplication()).saveUser(user, false);
            Intent intent = new Intent(activity, CertificationActivity.class);
            intent.putExtra("BackToMain", true);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            // showMain is set only on this path, where both flags are nonzero.
            intent.putExtra("showMain", true);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        super.onFailure(errorCode, message);
        dialog.dismiss();
        activity.sendHandlerMessage(201, errorCode, message);
    }
}
