/*
 * When the password popup closes with result -1, message 205 goes to the login activity's handler;
 * any other result sends nothing.
 */
package com.velnevia.umbrella;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LoginActivity activity;
    final PasswordPopupWindow popup;

    PopupDismissListener(LoginActivity activity, PasswordPopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if (popup.getResult() == -1) {
            activity.handler.sendEmptyMessage(205);
        }
    }
}
