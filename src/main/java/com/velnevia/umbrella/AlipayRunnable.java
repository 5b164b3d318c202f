/*
 * Fetches Alipay order info for the activity's order, passes it to the Alipay SDK, and reports
 * back through the activity's handler: 1003 when no info came back, 1001 with the SDK result map
 * otherwise.
 */
package com.velnevia.umbrella;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.velnevia.umbrella.service.ApiClient;

import java.util.Map;

class AlipayRunnable implements Runnable {
	final PaymentActivity activity;
	
	AlipayRunnable(PaymentActivity p) {
		activity = p;
	}
	
	@Override
	public void run() {
		String orderInfo = ApiClient.getInstance().getAlipayOrderInfo(activity.order.id, activity.order.orderNo);
		if (TextUtils.isEmpty(orderInfo)) {
			activity.handler.sendEmptyMessage(1003);
		} else {

			PayTask alipay = new PayTask(activity);
			// payV2 blocks until the payment flow ends, which is why this runs on its own thread
			// and not the UI thread.
			Map<String, String> result = alipay.payV2(orderInfo, true);
			Log.i("umbrella", result.toString());

			Message msg = new Message();
			msg.what = 1001;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}
	}
}
