/*
 * Checks how the model classes turn server JSON into objects: which keys are required (dropping
 * one must throw JSONException), which are optional and what they default to, and which fields are
 * derived from codes, such as state texts and descriptions. Each test starts from one complete
 * object and uses without to drop a single key, so a throw proves that this key alone is required.
 * The Robolectric runner supplies real implementations of Android's org.json classes.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.velnevia.umbrella.model.MessageInfo;
import com.velnevia.umbrella.model.Order;
import com.velnevia.umbrella.model.PageInfo;
import com.velnevia.umbrella.model.Rental;
import com.velnevia.umbrella.model.Terminal;
import com.velnevia.umbrella.model.TradeRecord;
import com.velnevia.umbrella.model.User;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsing rules of the server's objects that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

	/**
	 * Passes only when the call throws JSONException; a normal return reaches fail, and any other
	 * exception propagates, so both make the test fail.
	 */
	static void assertThrows(Callable<?> parse) throws Exception {
		try {
			parse.call();
			fail("no JSONException");
		} catch (JSONException expected) {
		}
	}

	/**
	 * The toString round trip makes a separate copy, so the caller's object keeps the key and can
	 * be reused, as the user test does when it drops first mobile and then deposit_status from the
	 * same json.
	 */
	static JSONObject without(JSONObject o, String key) throws Exception {
		JSONObject copy = new JSONObject(o.toString());
		copy.remove(key);
		return copy;
	}

	@Test
	public void terminalReadsStringCoordinatesAndNeedsEveryKey() throws Exception {
		// Unquoted values such as T001 are read by org.json as strings; the coordinates are quoted
		// strings, yet they must come out as exact doubles.
		JSONObject json = new JSONObject("{terminal_no:T001,name:n,longitude:'121.4752',latitude:'31.2318',city_no:'021',"
				+ "address:a,status:1,um_total:12,um_available:7,slot:3}");
		Terminal t = Terminal.fromJson(json);
		assertEquals(121.4752, t.longitude, 0);
		assertEquals(31.2318, t.latitude, 0);
		assertEquals(7, t.umAvailable);
		// Dropping even slot must throw, so Terminal needs every key.
		assertThrows(() -> Terminal.fromJson(without(json, "slot")));
	}

	@Test
	public void rentalStateReturnFieldsAndLength() throws Exception {
		JSONObject json = new JSONObject("{um_no:U,rent_id:1,city_no:c,lock_no:l,terminal_no:t,rent_time:'2026-12-16 09:30:00',"
				+ "return_time:'2026-12-16 10:00:00',return_lock_no:r,return_terminal_no:rt,trade_length:30,trade_state:1,fee:100,is_exp:1}");
		Rental r = Rental.fromJson(json);
		// trade_state 1 with is_exp 1 comes out as state 2; later in this test, trade_state 1 with
		// is_exp 0 reads as renting and trade_state 0 with is_exp 1 as returned, so is_exp changes
		// only the renting state.
		assertEquals(2, r.tradeState);
		assertEquals("已购伞", r.getStateText());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-16 10:00:00"), r.returnTime);
		assertEquals("r", r.returnLockNo);
		assertEquals(30, r.tradeLength);

		// return_lock_no and return_terminal_no stay in the object, yet they are expected to be
		// null below, so the return fields are read only together with a non-null return_time; a
		// missing trade_length gives 0.
		json.put("is_exp", 0).put("return_time", JSONObject.NULL).remove("trade_length");
		r = Rental.fromJson(json);
		assertEquals("租借中", r.getStateText());
		assertNull(r.returnTime);
		assertNull(r.returnLockNo);
		assertNull(r.returnTerminalNo);
		assertEquals(0, r.tradeLength);

		r = Rental.fromJson(json.put("trade_state", 0).put("is_exp", 1));
		assertEquals("已还伞", r.getStateText());
		// Any state code outside the known ones gives an empty text.
		r.tradeState = 5;
		assertEquals("", r.getStateText());
		assertThrows(() -> Rental.fromJson(without(json, "is_exp")));
	}

	@Test
	public void userRequiredAndOptionalKeysAndAccountUpdate() throws Exception {
		JSONObject json = new JSONObject("{id:1,token:t,mobile:'13800000001',is_cerificated:1,category:0,status:0,"
				+ "umbrella_status:1,deposit_status:2}");
		User u = User.fromJson(json);
		// nickname and getuiToken are absent from the object and come out null; a missing balance
		// comes out 0.
		assertNull(u.nickname);
		assertNull(u.getuiToken);
		assertEquals(0, u.balance);
		assertThrows(() -> User.fromJson(without(json, "mobile")));
		assertThrows(() -> User.fromJson(without(json, "deposit_status")));

		// updateFrom needs balance (the last call throws without it); deposit_status and
		// umbrella_status are optional, so here they keep 2 and 1 and the next call overwrites
		// them with 0.
		u.updateFrom(new JSONObject("{balance:500,score:1,amount:2}"));
		assertEquals(500, u.balance);
		assertEquals(2, u.depositStatus);
		assertEquals(1, u.umbrellaStatus);
		u.updateFrom(new JSONObject("{balance:500,score:1,amount:2,deposit_status:0,umbrella_status:0}"));
		assertEquals(0, u.depositStatus);
		assertEquals(0, u.umbrellaStatus);
		assertThrows(() -> {
			u.updateFrom(new JSONObject("{score:1,amount:2}"));
			return null;
		});
	}

	@Test
	public void orderPaymentFieldsOnlyWhenPaid() throws Exception {
		// With status 0 (unpaid), pay_channel and pay_time are ignored and read as 0 and null;
		// json.put changes this same object, so the second parse sees status 1 and reads both.
		JSONObject json = new JSONObject("{order_no:'1',create_time:c,type:0,amount:3900,status:0,pay_channel:2,pay_time:p}");
		Order o = Order.fromJson(json);
		assertEquals(0, o.payChannel);
		assertNull(o.payTime);
		o = Order.fromJson(json.put("status", 1));
		assertEquals(2, o.payChannel);
		assertEquals("p", o.payTime);
	}

	@Test
	public void pageMessageAndBalanceRecordRules() throws Exception {
		JSONObject page = new JSONObject("{page_num:2,is_last_page:true}");
		assertEquals(2, PageInfo.fromJson(page).pageNum);
		assertThrows(() -> PageInfo.fromJson(without(page, "page_num")));
		assertThrows(() -> PageInfo.fromJson(without(page, "is_last_page")));

		// A message without a type key gets type 1, and send_time is parsed into a Date.
		MessageInfo m = MessageInfo.fromJson(new JSONObject("{title:t,content:c,send_time:'2026-12-15 08:00:00'}"));
		assertEquals(1, m.getType());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-15 08:00:00"), m.getTime());

		// Flag 6 gives the recharge text, 7 the rental payment text and any other flag, here 8, an
		// empty description.
		String[] texts = {"余额充值", "借伞消费", ""};
		int[] flags = {6, 7, 8};
		for (int i = 0; i < 3; i++)
			assertEquals(texts[i], TradeRecord.fromJson(new JSONObject("{amount:1,trade_time:'2026-12-15 08:00:00'}")
					.put("flag", flags[i])).getDescription());
	}
}
