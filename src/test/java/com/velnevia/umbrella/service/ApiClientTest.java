/*
 * Points ApiClient's static base URL at a local HTTP server that answers every request with the
 * status and body the test sets, then checks which callback each reply reaches and with what
 * values. call() stores the reply, runs one request and waits for its outcome. The last test
 * instead stops the server to check a network failure.
 */
package com.velnevia.umbrella.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velnevia.umbrella.model.Order;
import com.velnevia.umbrella.model.Terminal;
import com.velnevia.util.SignUtil;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApiClient's reply checks and the result handlers, against crafted replies from a local server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
	HttpServer http;
	String savedUrl;
	/**
	 * status and reply are set on the test thread and read on the server's handler thread, hence
	 * volatile.
	 */
	volatile int status;
	volatile String reply;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the base URL.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			ex.getRequestBody().readAllBytes();
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(status, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		http.start();
		// The base URL is static, so it is saved here and restored after each test.
		savedUrl = ApiClient.baseUrl;
		ApiClient.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/Umbrella/App";
	}

	@After
	public void stop() {
		http.stop(0);
		ApiClient.baseUrl = savedUrl;
	}

	static String signed(String json) throws Exception {
		JSONObject o = new JSONObject(json);
		// Parsing first also turns the single-quoted test JSON into standard JSON before the
		// signature is added, so the reply passes ApiClient's signature check.
		SignUtil.addSign(o);
		return o.toString();
	}

	/** The callback's outcome for a request answered with this status and body: {"ok", data, extra} or {code, text}. */
	Object[] call(int status, String body, Consumer<ApiClient.Callback> request) throws Exception {
		this.status = status;
		this.reply = body;
		Object[] result = new Object[3];
		CountDownLatch done = new CountDownLatch(1);
		request.accept(new ApiClient.Callback() {
			@Override
			public void onSuccess(Object data) {
				// Routing onSuccess through onSuccessWithData fills the same slots, with a null
				// extra. Failures leave slot 2 null, which the array comparisons below rely on.
				onSuccessWithData(data, null);
			}

			@Override
			public void onSuccessWithData(Object data, Object extra) {
				result[0] = "ok";
				result[1] = data;
				result[2] = extra;
				done.countDown();
			}

			@Override
			public void onFailure(int code, String text) {
				result[0] = code;
				result[1] = text;
				done.countDown();
			}
		});
		// A callback that never arrives fails the test after 8 s instead of hanging.
		assertTrue(done.await(8, TimeUnit.SECONDS));
		return result;
	}

	static final ApiClient API = ApiClient.getInstance();

	@Test
	public void replyChecks() throws Exception {
		Object[] r = call(200, signed("{'respcode':'0000','respdesc':'ok','data':{'order_no':'A1','create_time':'2026-12-16 10:00:00','type':1,'amount':200,'status':0}}"),
				cb -> API.queryOrder(1, "A1", cb));
		assertEquals("ok", r[0]);
		assertEquals("A1", ((Order) r[1]).orderNo);
		assertEquals(200, ((Order) r[1]).amount);

		Consumer<ApiClient.Callback> refund = cb -> API.returnDeposit(1, cb);
		// A non-zero respcode becomes onFailure with that code as an int and respdesc as the text.
		// A bad signature and an HTTP 500 each give -1 with a fixed text, and a missing respcode
		// gives -2.
		assertArrayEquals(new Object[] {1007, "没有可退还的押金", null}, call(200, signed("{'respcode':'1007','respdesc':'没有可退还的押金'}"), refund));
		assertArrayEquals(new Object[] {-1, "数据包校验错误", null}, call(200, "{\"respcode\":\"0000\",\"sign\":\"00AA\"}", refund));
		assertArrayEquals(new Object[] {-1, "服务器错误", null}, call(500, signed("{'respcode':'0000'}"), refund));
		assertEquals(-2, call(200, signed("{'respdesc':'no code'}"), refund)[0]);
	}

	@Test
	public void handlersOnMalformedData() throws Exception {
		// A single row holding only two fields makes both list parsers report -1 rather than
		// succeed.
		String badRow = signed("{'respcode':'0000','data':{'table':[{'um_no':'U1','flag':6}],'page_num':1,'is_last_page':true}}");
		assertEquals(-1, call(200, badRow, cb -> API.fetchTradeRecord("1", 360, 2, 1, 10, cb))[0]);
		assertEquals(-1, call(200, badRow, cb -> API.fetchBalanceRecord("1", 1, 10, cb))[0]);

		Object[] r = call(200, signed("{'respcode':'0000','data':[{'terminal_no':'T1','name':'n','longitude':'121.47','latitude':'31.23',"
				+ "'city_no':'021','address':'a','status':1,'um_total':2,'um_available':1,'slot':1},{'terminal_no':'T2'}]}"),
				cb -> API.searchTerminal("1", null, 121.47f, 31.23f, 2, 0, cb));
		assertEquals("ok", r[0]);
		// The second terminal, which has only its number, is left out, while the full one is kept.
		assertEquals(1, ((List<?>) r[1]).size());
		assertEquals("T1", ((Terminal) ((List<?>) r[1]).get(0)).terminalNo);

		assertEquals(-1, call(200, signed("{'respcode':'0000'}"), cb -> API.fetchRentQrcode(1, cb))[0]);

		r = call(200, signed("{'respcode':'0000','last_message_id':5}"), cb -> API.fetchMessageRecord(1, 0, cb));
		assertEquals("ok", r[0]);
		// The message reply has no table, so the data is null, while last_message_id comes back as
		// the extra.
		assertNull(r[1]);
		assertEquals(5, r[2]);
	}

	/** A refreshed session's token is in place when its callback runs, so follow-up requests carry it. */
	@Test
	public void sessionTokenSetBeforeCallback() throws Exception {
		String[] seen = new String[1];
		String user = "{'respcode':'0000','data':{id:1,token:fresh,mobile:'13800000001',is_cerificated:1,category:0,status:0,"
				+ "umbrella_status:1,deposit_status:2,balance:0,score:0,amount:0}}";
		Object[] r = call(200, signed(user), cb -> API.refreshLogin(1, "old", new ApiClient.Callback() {
			@Override
			public void onSuccess(Object data) {
				// The wrapper reads the token at the moment its onSuccess runs.
				seen[0] = API.token;
				cb.onSuccess(data);
			}
		}));
		assertEquals("ok", r[0]);
		assertEquals("fresh", seen[0]);
	}

	/** A captcha request that can't connect reports its failure once. */
	@Test
	public void verifyImageNetworkErrorFailsOnce() throws Exception {
		http.stop(0);
		AtomicInteger failures = new AtomicInteger();
		API.fetchVerifyImage(new ApiClient.Callback() {
			@Override
			public void onFailure(int code, String text) {
				failures.incrementAndGet();
			}
		}, "13800000001");
		long end = System.currentTimeMillis() + 8000;
		while (failures.get() == 0 && System.currentTimeMillis() < end)
			Thread.sleep(10);
		// After the first failure the test waits 300 ms more, so a second report would be counted.
		Thread.sleep(300);
		assertEquals(1, failures.get());
	}
}
