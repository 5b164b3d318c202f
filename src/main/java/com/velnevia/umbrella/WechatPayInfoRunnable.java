/*
 * Fetches WeChat pay info off the UI thread and posts it as message 1009; a null result is still
 * sent, and PaymentActivity then skips the request.
 */
package com.velnevia.umbrella;

import android.os.Message;

import com.velnevia.umbrella.service.ApiClient;

class WechatPayInfoRunnable implements Runnable {
	final PaymentActivity activity;
	
	WechatPayInfoRunnable(PaymentActivity p) {
		activity = p;
	}

	@Override
	public void run() {
		String payInfo = ApiClient.getInstance().getWxpayOrderInfo(activity.order.id, activity.order.orderNo);
		Message msg = activity.handler.obtainMessage(1009);
		msg.obj = payInfo;
		msg.sendToTarget();
	}
}
