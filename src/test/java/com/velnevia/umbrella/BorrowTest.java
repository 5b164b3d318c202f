/*
 * Tests the map home's borrow button. Each case signs in a user, opens the map home, taps borrow
 * and takes the activity that the app starts. User 1 gets a QR code screen whose countdown reloads
 * the code when it reaches zero. Other users are sent to certification, recharge or a deposit
 * checkout, depending on the server's reply. The deposit case first refunds user 2's deposit
 * through ApiClient so that the next borrow needs a deposit order.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevia.umbrella.model.Order;
import com.velnevia.umbrella.service.ApiClient;

import org.junit.Test;

/** The borrow button fetches a QR code, or sends the user to what the server asks for. */
public class BorrowTest extends AppTest {

	/**
	 * Returns the bitmap currently drawn in the QR image view, so changes can be compared by
	 * identity.
	 */
	static Bitmap qrBitmap(RequestTradeActivity trade) {
		return ((BitmapDrawable) ((ImageView) trade.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
	}

	/**
	 * Signs in the given user, taps borrow on a fresh map home and returns the activity the app
	 * started next.
	 */
	Activity borrow(int userId) throws Exception {
		signIn(userId);
		MapHomeTest.openHome().findViewById(R.id.btn_main_borrow).performClick();
		return next();
	}

	@Test
	public void qrCodeIsDrawnAndReloadedAfterCountdown() throws Exception {
		RequestTradeActivity trade = (RequestTradeActivity) borrow(1);
		Bitmap first = qrBitmap(trade);
		assertNotNull(first);
		TextView time = trade.findViewById(R.id.tv_request_time);
		await(() -> time.getText().length() > 0);
		// Stopping the timer means only the hand-sent messages below move the countdown, so the
		// loop cannot race it.
		trade.stopRefreshTimer();
		while (!"0".equals(time.getText().toString())) {
			// Sends message 100 and runs the looper once, repeating until the countdown text reads
			// 0.
			trade.handler.sendEmptyMessage(100);
			await(() -> true);
		}
		// One more message at 0 reloads the QR code and restarts the countdown at 180.
		trade.handler.sendEmptyMessage(100);
		await(() -> qrBitmap(trade) != first);
		assertEquals("180", time.getText().toString());
	}

	@Test
	public void errorCodesOpenRechargeCertificationOrDepositCheckout() throws Exception {
		// User 3 is sent to certification and user 2 to recharge.
		assertTrue(borrow(3) instanceof CertificationActivity);
		assertTrue(borrow(2) instanceof RechargeActivity);

		boolean[] refunded = new boolean[1];
		// Once user 2's deposit is refunded, the next borrow opens a checkout for a type 0 order
		// of 3900 with an order number.
		ApiClient.getInstance().returnDeposit(2, new ApiClient.Callback() {
			@Override
			public void onSuccess(Object data) {
				refunded[0] = true;
			}
		});
		await(() -> refunded[0]);
		Activity checkout = borrow(2);
		assertTrue(checkout instanceof CheckoutActivity);
		Order order = (Order) checkout.getIntent().getSerializableExtra("order");
		assertEquals(0, order.type);
		assertEquals(3900, order.amount);
		assertNotNull(order.orderNo);
	}
}
