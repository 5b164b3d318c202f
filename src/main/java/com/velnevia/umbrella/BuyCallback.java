/*
 * Handles the answer to the buy request that BuyClickListener sends. On success it refreshes the
 * rent status and account info. On failure it shows a toast with the server message. Either way it
 * closes the dialog.
 */
package com.velnevia.umbrella;

import org.json.JSONException;

import com.velnevia.umbrella.service.ApiClient;

class BuyCallback extends ApiClient.Callback {
    final BuyClickListener clickListener;

    BuyCallback(BuyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        try {
            clickListener.activity.queryRentStatus();
            ApiClient.getInstance().loadAccountInfo(clickListener.activity.user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is dismissed after the refresh calls, even when loadAccountInfo throws
        // JSONException.
        clickListener.dialog.dismiss();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        super.onFailure(errorCode, message);
        clickListener.dialog.dismiss();
        clickListener.activity.showToast("购伞失败:"+message);
    }
}
