/*
 * Click listener that closes its dialog and does nothing more, the same as CancelClickListener.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    DismissClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
