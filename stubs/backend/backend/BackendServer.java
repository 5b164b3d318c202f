// Stand-in for the app's backend server (/Umbrella/App API, FFT cashier page, version info), on 127.0.0.1.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velnevia.util.SignUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendServer implements HttpHandler {
	private static final String BASE = "/Umbrella/App";
	// 5x7 digit font: 7 rows of 5 bits per digit, two hex chars a row
	private static final String FONT = "0E11131519110E" + "040C040404040E" + "0E11010204081F" + "1F02040201110E"
			+ "02060A121F0202" + "1F101E0101110E" + "0608101E11110E" + "1F010204080808" + "0E11110E11110E" + "0E11110F01020C";

	private final Map<String, String> captchas = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, JSONObject> orders = new HashMap<>();
	private final Random random = new Random();
	private HttpServer server;
	private String baseUrl;
	private JSONObject db;
	private int orderSeq;

	public static BackendServer start(int port) throws Exception {
		BackendServer b = new BackendServer();
		b.reset();
		b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		b.server.createContext("/", b);
		b.server.start();
		b.baseUrl = "http://127.0.0.1:" + b.server.getAddress().getPort() + BASE;
		System.setProperty("umbrella.server", b.baseUrl);
		return b;
	}

	public static void main(String[] args) throws Exception {
		BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(b.baseUrl);
	}

	// ---- test-only members
	public synchronized void reset() throws Exception {
		String path = System.getProperty("backend.data", "stubs/backend/data.json");
		db = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		captchas.clear();
		smsCodes.clear();
		orders.clear();
	}

	public synchronized void markPaid(String orderNo) throws Exception {
		JSONObject o = orders.get(orderNo);
		o.put("status", 1).put("pay_channel", o.optInt("pay_channel", 1)).put("pay_time", now(0));
		JSONObject u = user(o.opt("user_id"));
		if (o.getInt("type") == 0) {
			u.put("deposit_status", 2);
		} else {
			u.put("balance", u.getInt("balance") + o.getInt("amount"));
			u.getJSONArray("balance_records").put(new JSONObject().put("flag", 6).put("amount", o.getInt("amount")).put("trade_time", now(0)));
		}
	}

	public synchronized String captcha(String mobile) {
		return captchas.get(mobile);
	}

	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	public synchronized void setVersion(int code, String name) throws Exception {
		db.put("version_code", code).put("version_name", name);
	}

	public synchronized void addMessage(int userId, String title, String sendTime) throws Exception {
		JSONArray msgs = user(userId).getJSONArray("messages");
		msgs.put(new JSONObject().put("id", msgs.length() + 1).put("title", title).put("content", title).put("send_time", sendTime));
	}

	public void stop() {
		server.stop(0);
	}

	// ---- HTTP
	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			if (path.equals("/merchant-netpay/cashier/reception.do")) {
				type = "text/html; charset=utf-8";
				out = html("支付未完成", "<p>支付未完成，订单未支付。</p>");
			} else if (name.equals("check_version")) {
				out = new JSONObject().put("respcode", "0000").put("version_code", db.getInt("version_code"))
						.put("version_name", db.getString("version_name")).put("apk_url", baseUrl + "/umbrella.apk")
						.toString().getBytes(StandardCharsets.UTF_8);
			} else if (name.equals("umbrella.apk")) {
				type = "application/vnd.android.package-archive";
				out = apk();
			} else if (name.equals("fftpay_request2")) {
				type = "text/html; charset=utf-8";
				out = cashier(ex.getRequestURI().getQuery());
			} else {
				JSONObject req = new JSONObject(body);
				JSONObject reply = null;
				out = null;
				if (!SignUtil.checkSign(body, req.optString("sign"))) {
					reply = error("1001", "签名错误");
				} else if (name.equals("get_verifyimg")) {
					String digits = String.format("%04d", random.nextInt(10000));
					captchas.put(req.getString("mobile_phone"), digits);
					type = "image/png";
					out = png(digits);
				} else {
					reply = answer(name, req);
				}
				if (reply != null) {
					SignUtil.addSign(reply);
					out = reply.toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private JSONObject answer(String name, JSONObject req) throws Exception {
		JSONObject r = new JSONObject().put("respcode", "0000").put("respdesc", "成功");
		String mobile = req.optString("mobile_phone");
		if (name.equals("send_code")) {
			if (!req.optString("verify_code").equals(captchas.get(mobile)))
				return error("1002", "图形验证码错误");
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, code);
			// Unlike a real text-message gateway, this stub sends nothing: the six-digit code is
			// only printed to standard output and kept in smsCodes, where tests read it back
			// through smsCode(mobile).
			System.out.println("SMS to " + mobile + ": " + code);
			return r;
		}
		if (name.equals("login")) {
			if (!req.optString("verify_code").equals(smsCodes.get(mobile)))
				return error("1002", "验证码错误");
			JSONObject u = null;
			JSONArray users = db.getJSONArray("users");
			for (int i = 0; i < users.length(); i++)
				if (users.getJSONObject(i).getString("mobile").equals(mobile))
					u = users.getJSONObject(i);
			if (u == null) {
				u = new JSONObject().put("id", users.length() + 1).put("token", "").put("mobile", mobile)
						.put("is_cerificated", 0).put("category", 0).put("status", 0).put("umbrella_status", 0)
						.put("deposit_status", 0).put("balance", 0).put("score", 0).put("amount", 0)
						.put("rentals", new JSONArray()).put("balance_records", new JSONArray()).put("messages", new JSONArray());
				users.put(u);
			}
			u.put("token", UUID.randomUUID().toString().replace("-", ""));
			return r.put("data", userJson(u));
		}
		JSONObject u = user(req.opt("user_id"));
		if (u == null)
			return error("1003", "用户不存在");
		String token = u.getString("token");
		if (token.isEmpty() || !token.equals(req.optString("token")))
			return error("5000", "当前帐号已在其他终端登录");
		List<JSONObject> rentals = list(u.getJSONArray("rentals"), "rent_time");
		switch (name) {
		case "refresh_login":
			if (!req.optString("getui_token").isEmpty())
				u.put("getui_token", req.getString("getui_token"));
			return r.put("data", userJson(u));
		case "account_info":
			return r.put("data", new JSONObject().put("balance", u.getInt("balance")).put("score", u.getInt("score"))
					.put("amount", u.getInt("amount")).put("deposit_status", u.getInt("deposit_status"))
					.put("umbrella_status", u.getInt("umbrella_status")));
		case "logout":
			u.put("token", "");
			return r;
		case "update_getui_token":
			u.put("getui_token", req.optString("getui_token"));
			return r;
		case "gen_easemob_token":
			return r.put("data", "um" + u.getInt("id"));
		case "certificate":
			if (req.optString("cerd_name").isEmpty() || req.optString("cerd_no").isEmpty())
				return error("1010", "认证信息不完整");
			u.put("is_cerificated", 1);
			return r;
		case "rent_qrcode":
			if (u.getInt("is_cerificated") == 0)
				return error("1006", "用户未实名认证");
			if (u.getInt("deposit_status") != 2)
				return error("1004", "用户未缴纳押金");
			if (u.getInt("balance") < 200)
				return error("1009", "余额不足");
			return r.put("qr_code", "UM" + u.getInt("id") + "-" + System.currentTimeMillis());
		case "search_terminal":
			return r.put("data", searchTerminal(req));
		case "trade_record": {
			List<JSONObject> rows = new ArrayList<>();
			String since = now(-req.optInt("duration") * 86400000L);
			for (JSONObject t : rentals)
				if (req.optInt("trade_type") == 1 ? t.getInt("trade_state") == 1 : t.getString("rent_time").compareTo(since) >= 0)
					rows.add(t);
			return r.put("data", page(rows, req));
		}
		case "balance_record":
			return r.put("data", page(list(u.getJSONArray("balance_records"), "trade_time"), req));
		case "message_record": {
			// the user's whole set when one is newer than the id sent, else none; always the highest id (0: no messages)
			int last = 0;
			JSONArray msgs = u.getJSONArray("messages");
			for (int i = 0; i < msgs.length(); i++)
				last = Math.max(last, msgs.getJSONObject(i).getInt("id"));
			return r.put("last_message_id", last).put("table", last > req.optInt("last_message_id") ? msgs : new JSONArray());
		}
		case "lastest_trade": {
			JSONObject latest = new JSONObject();	// {} parses to no rental (absent data would crash the app's parser)
			for (JSONObject t : rentals)
				if (t.opt("return_time") instanceof String
						&& t.getString("return_time").compareTo(latest.optString("return_time")) > 0)
					latest = t;
			return r.put("data", latest);
		}
		case "active_buy":
			for (JSONObject t : rentals) {
				if (t.getInt("trade_state") == 1 && t.getInt("rent_id") == req.optInt("rent_id")
						&& t.getString("um_no").equals(req.optString("um_no"))) {
					t.put("trade_state", 2).put("fee", 0);
					u.put("umbrella_status", 0).put("deposit_status", 0);
					return r;
				}
			}
			return error("1005", "没有租借中的雨伞");
		case "return_deposit":
			if (u.getInt("deposit_status") != 2)
				return error("1007", "没有可退还的押金");
			u.put("deposit_status", 0);
			return r;
		case "create_order": {
			String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
			JSONObject o = new JSONObject().put("order_no", no).put("create_time", now(0)).put("type", req.getInt("type"))
					.put("amount", req.getInt("amount")).put("status", 0).put("user_id", u.getInt("id"));
			orders.put(no, o);
			return r.put("data", o);
		}
		}
		JSONObject o = orders.get(req.optString("order_no"));
		if (o == null)
			return error("1008", "订单不存在");
		switch (name) {
		case "query_order":
			return r.put("data", o);
		case "wxpay_request": {
			o.put("pay_channel", 1);
			// The WeChat Pay fields are fixed placeholders, and the prepay id is just "wx" plus
			// the order number rather than one issued by WeChat's unified-order service, so the
			// WeChat SDK cannot start a real payment with them. Paying an order here happens only
			// through markPaid.
			JSONObject w = new JSONObject().put("appid", "wxstandin").put("partnerid", "standin")
					.put("prepayid", "wx" + o.getString("order_no")).put("package", "Sign=WXPay")
					.put("noncestr", UUID.randomUUID().toString().replace("-", ""))
					.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			SignUtil.addSign(w);
			return r.put("orderinfo", w.toString());
		}
		case "alipay_request": {
			o.put("pay_channel", 2);
			// As with WeChat, the Alipay request carries a fixed app id and is signed with the
			// app's own SignUtil instead of an Alipay merchant key, so Alipay would not accept it.
			// The order stays unpaid until markPaid is called.
			JSONObject a = new JSONObject().put("app_id", "standin").put("method", "alipay.trade.app.pay")
					.put("charset", "utf-8").put("timestamp", now(0))
					.put("biz_content", new JSONObject().put("out_trade_no", o.getString("order_no"))
							.put("total_amount", String.format("%.2f", o.getInt("amount") / 100.0)).toString());
			SignUtil.addSign(a);
			StringBuilder sb = new StringBuilder();
			for (Iterator<String> k = a.keys(); k.hasNext(); ) {
				String key = k.next();
				sb.append(sb.length() > 0 ? "&" : "").append(key).append('=').append(URLEncoder.encode(a.getString(key), "UTF-8"));
			}
			return r.put("orderinfo", sb.toString());
		}
		}
		return error("1000", "未知接口");
	}

	private JSONArray searchTerminal(JSONObject req) throws Exception {
		double lon = req.getDouble("longitude"), lat = req.getDouble("latitude");
		String keyword = req.optString("keyword");
		List<JSONObject> found = new ArrayList<>();
		List<Double> dist = new ArrayList<>();
		JSONArray all = db.getJSONArray("terminals");
		for (int i = 0; i < all.length(); i++) {
			JSONObject t = all.getJSONObject(i);
			double la = Double.parseDouble(t.getString("latitude")), lo = Double.parseDouble(t.getString("longitude"));
			double h = Math.pow(Math.sin(Math.toRadians(la - lat) / 2), 2)
					+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.pow(Math.sin(Math.toRadians(lo - lon) / 2), 2);
			double d = 2 * 6371 * Math.asin(Math.sqrt(h));
			if (d <= req.optDouble("position_range") && (keyword.isEmpty()
					|| t.getString("name").contains(keyword) || t.getString("address").contains(keyword))) {
				int at = 0;
				while (at < dist.size() && dist.get(at) <= d)
					at++;
				found.add(at, t);
				dist.add(at, d);
			}
		}
		return new JSONArray(found);
	}

	// ---- helpers
	private JSONObject user(Object id) throws Exception {
		JSONArray users = db.getJSONArray("users");
		for (int i = 0; i < users.length(); i++)
			if (String.valueOf(users.getJSONObject(i).get("id")).equals(String.valueOf(id)))
				return users.getJSONObject(i);
		return null;
	}

	private static JSONObject userJson(JSONObject u) throws Exception {
		JSONObject o = new JSONObject();
		for (Iterator<String> k = u.keys(); k.hasNext(); ) {
			String key = k.next();
			if (!key.equals("rentals") && !key.equals("balance_records") && !key.equals("messages"))
				o.put(key, u.get(key));
		}
		return o;
	}

	// newest first by the given time key
	private static List<JSONObject> list(JSONArray a, String timeKey) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i));
		l.sort((x, y) -> y.optString(timeKey).compareTo(x.optString(timeKey)));
		return l;
	}

	private static JSONObject page(List<JSONObject> rows, JSONObject req) throws Exception {
		int num = req.optInt("page_num", 1), size = req.optInt("page_size", 10);
		JSONArray table = new JSONArray();
		for (int i = (num - 1) * size; i < Math.min(rows.size(), num * size); i++)
			table.put(rows.get(i));
		return new JSONObject().put("table", table).put("page_num", num).put("is_last_page", num * size >= rows.size());
	}

	private static JSONObject error(String code, String desc) throws Exception {
		return new JSONObject().put("respcode", code).put("respdesc", desc);
	}

	private static String now(long offsetMillis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
	}

	private byte[] cashier(String query) throws Exception {
		Map<String, String> q = new HashMap<>();
		for (String kv : query == null ? new String[0] : query.split("&"))
			q.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		JSONObject o = orders.get(q.get("order_no"));
		if (o == null)
			return html("收银台", "<p>订单不存在</p>");
		o.put("pay_channel", 3);
		return html("收银台", "<p>订单号 " + o.getString("order_no") + "</p><p>金额 "
				+ String.format("%.2f", o.getInt("amount") / 100.0) + " 元</p><p>"
				+ (o.getInt("status") == 1 ? "已支付" : "未支付") + "</p><a href=\"/merchant-netpay/cashier/reception.do?order_no="
				+ o.getString("order_no") + "\">确认支付</a>");
	}

	private static byte[] html(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ body + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	// an apk is a zip: this one holds only the offered version's name
	private byte[] apk() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(db.getString("version_name").getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	private static byte[] png(String digits) throws IOException {
		int s = 6, w = (digits.length() * 6 + 1) * s, h = 9 * s;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				img.setRGB(x, y, 0xF2F2F2);
		for (int i = 0; i < digits.length(); i++) {
			int d = digits.charAt(i) - '0';
			for (int row = 0; row < 7; row++) {
				int bits = Integer.parseInt(FONT.substring((d * 7 + row) * 2, (d * 7 + row) * 2 + 2), 16);
				for (int col = 0; col < 5; col++)
					if ((bits >> (4 - col) & 1) != 0)
						for (int x = 0; x < s; x++)
							for (int y = 0; y < s; y++)
								img.setRGB((1 + i * 6 + col) * s + x, (1 + row) * s + y, 0x1F3A93);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bytes);
		return bytes.toByteArray();
	}
}
