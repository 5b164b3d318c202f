/*
 * Sends the buy request for the activity's user and current rent order; the dialog stays open
 * until BuyCallback closes it when the server answers.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.view.View;

import com.velnevia.umbrella.service.ApiClient;

class BuyClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    BuyClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ApiClient.getInstance().activateBuy(activity.user.id, activity.rentOrder, new BuyCallback(this));
    }
}
