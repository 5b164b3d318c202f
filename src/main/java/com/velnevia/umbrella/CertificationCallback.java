/*
 * Handles the reply to a certification request: success stores the returned Order on the activity
 * and starts payment, while failure passes the error code and response to the activity's handler
 * as message 4.
 */
package com.velnevia.umbrella;

import com.velnevia.umbrella.model.Order;
import com.velnevia.umbrella.service.ApiClient;

class CertificationCallback extends ApiClient.Callback {
    final CertificationActivity activity;

    CertificationCallback(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        // The cast expects an Order payload; any other type throws ClassCastException before pay()
        // runs.
        this.activity.order = (Order) obj;
        this.activity.pay();
    }

    @Override
    public void onFailure(int errCode, String response) {
        super.onFailure(errCode, response);
        this.activity.sendHandlerMessage(4, errCode, response);
    }
}
