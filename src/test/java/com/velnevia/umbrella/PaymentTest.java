/*
 * Each test makes one 1000 fen order for user 1 through ApiClient, then opens checkout with a pay
 * method and confirms it. FFT goes through the web page of FftpayActivity: the test imitates the
 * page reaching the cashier's reception URL and passes that activity's result back to checkout.
 * WeChat results are fed to WXPayEntryActivity's onResp. A paid order ends in the success dialog
 * with the balance refreshed to 2000 and RESULT_OK, and an unpaid one ends in a finish without
 * RESULT_OK.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velnevia.umbrella.model.Order;
import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.umbrella.wxapi.WXPayEntryActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Checkout pays by FFT, Alipay or WeChat; billing answers unpaid until the test marks it paid. */
public class PaymentTest extends AppTest {

	/**
	 * Null until the first checkout of a test; JUnit makes a new instance for each test, so a test
	 * that checks out twice pays the same order both times.
	 */
	Order order;

	CheckoutActivity checkout(int method) throws Exception {
		if (order == null) {
			signIn(1);
			ApiClient.getInstance().createOrder(1, 1, 1000, new ApiClient.Callback() {
				@Override
				public void onSuccess(Object data) {
					order = (Order) data;
				}
			});
			// createOrder answers on another thread, so the order is only usable after its
			// callback has run.
			await(() -> order != null);
		}
		CheckoutActivity checkout = launch(CheckoutActivity.class, new Intent(app, CheckoutActivity.class).putExtra("order", order));
		// method is the id of the pay-method radio button to pick before confirming.
		checkout.findViewById(method).performClick();
		checkout.findViewById(R.id.btn_checkout_confirm).performClick();
		return checkout;
	}

	/** Waits for the success dialog, checks the refreshed balance, then presses its ok. */
	void confirmSuccess(CheckoutActivity checkout) throws Exception {
		// The dialog must hold tv_detail, which tells the success dialog apart from any progress
		// dialog shown earlier.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_detail) != null);
		// User 1 starts at 1000 (the unpaid case asserts this), and the 1000 order takes the
		// balance to 2000.
		assertEquals(2000, app.getAppUser().balance);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(checkout.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
	}

	void closeFftPage(CheckoutActivity checkout) throws Exception {
		FftpayActivity fft = (FftpayActivity) next();
		ShadowWebView web = shadowOf(fft.webView);
		String url = web.getLastLoadedUrl();
		assertEquals(ApiClient.baseUrl + "/fftpay_request2?user_id=1&order_no=" + order.orderNo, url);
		// Keeps the scheme and host of the loaded URL up to "/Umbrella/" and appends the cashier's
		// reception path with the same order number.
		String reception = url.substring(0, url.indexOf("/Umbrella/")) + "/merchant-netpay/cashier/reception.do?order_no=" + order.orderNo;
		// Calling the client directly stands in for the page navigating to the reception URL,
		// which makes FftpayActivity finish.
		web.getWebViewClient().shouldOverrideUrlLoading(fft.webView, reception);
		assertTrue(fft.isFinishing());
		// Robolectric does not deliver activity results by itself, so FftpayActivity's result code
		// and intent are handed to checkout here.
		shadowOf(checkout).receiveResult(fft.getIntent(), shadowOf(fft).getResultCode(), shadowOf(fft).getResultIntent());
	}

	@Test
	public void fftUnpaidFailsPaidShowsSuccess() throws Exception {
		CheckoutActivity unpaid = checkout(R.id.rb_fufeitong);
		closeFftPage(unpaid);
		await(unpaid::isFinishing);
		// The server still reports the order unpaid, so checkout finishes without RESULT_OK and
		// the balance stays 1000.
		assertFalse(shadowOf(unpaid).getResultCode() == Activity.RESULT_OK);
		assertEquals(1000, app.getAppUser().balance);

		CheckoutActivity paid = checkout(R.id.rb_fufeitong);
		// Marked paid before the page closes, so the order query made after the return finds it
		// paid.
		server.markPaid(order.orderNo);
		closeFftPage(paid);
		confirmSuccess(paid);
	}

	@Test
	public void alipayNotSuccessfulFinishesWithFailure() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		CheckoutActivity checkout = checkout(R.id.rb_alipay);
		// No successful Alipay result arrives, so checkout must finish without RESULT_OK.
		await(checkout::isFinishing);
		assertFalse(shadowOf(checkout).getResultCode() == Activity.RESULT_OK);
	}

	/**
	 * Feeds a WeChat pay response as the SDK would, where errCode 0 means success and -2 means
	 * cancelled by the user.
	 */
	void wxResult(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		launch(WXPayEntryActivity.class).onResp(resp);
	}

	@Test
	public void wechatPaidResultQueriesOrderThenSuccess() throws Exception {
		CheckoutActivity checkout = checkout(R.id.rb_wechatpay);
		// A successful WeChat result makes checkout query the order, so the order is marked paid
		// first.
		server.markPaid(order.orderNo);
		wxResult(0);
		confirmSuccess(checkout);
	}

	@Test
	public void wechatCancelledResultFinishesWithFailure() throws Exception {
		CheckoutActivity checkout = checkout(R.id.rb_wechatpay);
		wxResult(-2);
		await(checkout::isFinishing);
		assertFalse(shadowOf(checkout).getResultCode() == Activity.RESULT_OK);
		Dialog latest = ShadowDialog.getLatestDialog();
		// No success dialog may show: either there is no dialog at all or the latest one lacks
		// tv_detail.
		assertTrue(latest == null || latest.findViewById(R.id.tv_detail) == null);
	}
}
