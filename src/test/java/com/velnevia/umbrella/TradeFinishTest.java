/*
 * Launches the trade finish screen with a hand-built rental and checks its formatted times,
 * length, fee and balance. It then stops the screen's own timer and drives the countdown by hand
 * through its handler until the screen finishes at zero.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.velnevia.umbrella.model.Rental;
import com.velnevia.util.DateUtil;

import org.junit.Test;

/** The trade finish summary shows the trip and closes itself after its 30 s countdown. */
public class TradeFinishTest extends AppTest {

	static String text(TradeFinishActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void summaryShowsTripAndClosesAfterCountdown() throws Exception {
		signIn(1);
		Rental trade = new Rental();
		trade.rentTime = DateUtil.parse("2026-12-14 09:15:00");
		trade.returnTime = DateUtil.parse("2026-12-15 11:25:00");
		// The two times are 26 h 10 min apart, that is 1570 minutes, which the screen shows as one
		// day, two hours and ten minutes.
		trade.tradeLength = 1570;
		// The fee is in hundredths, so 150 shows as 1.50.
		trade.fee = 150;
		TradeFinishActivity finish = launch(TradeFinishActivity.class,
				new Intent(app, TradeFinishActivity.class).putExtra("trade", trade));
		assertEquals("2026-12-14 09:15:00", text(finish, R.id.tv_trade_starttime));
		assertEquals("2026-12-15 11:25:00", text(finish, R.id.tv_trade_endtime));
		assertEquals("1天2小时10分钟", text(finish, R.id.tv_trade_length));
		assertEquals("1.50元", text(finish, R.id.tv_trade_fee));
		assertEquals("10元", text(finish, R.id.tv_trade_balance));

		await(() -> text(finish, R.id.tv_times).endsWith("秒"));
		// With the timer stopped, the seconds shown no longer change on their own, so each message
		// 100 below counts down exactly one second.
		finish.stopRefreshTimer();
		await(() -> true);
		assertEquals(finish.secondsLeft + "秒", text(finish, R.id.tv_times));
		for (int left = finish.secondsLeft; left > 1; left--)
			finish.handler.sendEmptyMessage(100);
		await(() -> true);
		assertEquals("1秒", text(finish, R.id.tv_times));
		assertFalse(finish.isFinishing());
		finish.handler.sendEmptyMessage(100);
		await(() -> true);
		assertEquals("0秒", text(finish, R.id.tv_times));
		assertTrue(finish.isFinishing());
	}
}
