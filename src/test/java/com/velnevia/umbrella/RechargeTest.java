/*
 * Recharge shows four amount buttons whose pressed state marks the choice, with 30 chosen on
 * opening. Touching a button makes it the only pressed one. After FFT is picked, the recharge
 * button creates an order of type 1 with the amount in fen and opens FftpayActivity on the FFT
 * request URL for that order. The agreement link opens the recharge terms.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;

/** Amount buttons, pay method, the order in fen, FFT payment; the agreement link. */
public class RechargeTest extends AppTest {

	static final int[] AMOUNTS = {R.id.btn_recharge_2, R.id.btn_recharge_10, R.id.btn_recharge_20, R.id.btn_recharge_30};

	/**
	 * Sends real down and up events at (1,1) through dispatchTouchEvent, the path that moves the
	 * pressed state, instead of performClick.
	 */
	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * Exactly the given button is pressed and the other three are not.
	 */
	static void assertPressed(RechargeActivity a, int id) {
		for (int b : AMOUNTS)
			assertEquals(b == id, a.findViewById(b).isPressed());
	}

	@Test
	public void amountAndMethodMakeOrderThenFftPay() throws Exception {
		signIn(1);
		RechargeActivity recharge = launch(RechargeActivity.class);
		assertPressed(recharge, R.id.btn_recharge_30);
		touch(recharge.findViewById(R.id.btn_recharge_2));
		assertPressed(recharge, R.id.btn_recharge_2);
		touch(recharge.findViewById(R.id.btn_recharge_10));
		assertPressed(recharge, R.id.btn_recharge_10);

		recharge.findViewById(R.id.rb_fufeitong).performClick();
		assertTrue(((RadioButton) recharge.findViewById(R.id.rb_fufeitong)).isChecked());
		assertFalse(((RadioButton) recharge.findViewById(R.id.rb_wechatpay)).isChecked());
		recharge.findViewById(R.id.btn_recharge).performClick();
		FftpayActivity pay = (FftpayActivity) next();
		assertEquals(1, recharge.order.type);
		// 10 yuan chosen above is sent as 1000 fen.
		assertEquals(1000, recharge.order.amount);
		assertTrue(pay.getIntent().getStringExtra("url").endsWith("/fftpay_request2?user_id=1&order_no=" + recharge.order.orderNo));
	}

	@Test
	public void agreementLinkOpensTerms() throws Exception {
		signIn(1);
		launch(RechargeActivity.class).findViewById(R.id.tv_serviceitem).performClick();
		assertTrue(next() instanceof TermRechargeActivity);
	}
}
