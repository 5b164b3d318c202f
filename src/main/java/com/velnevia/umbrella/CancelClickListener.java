/*
 * Click listener that only closes the dialog it was built with; nothing else on the activity
 * changes.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    CancelClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
