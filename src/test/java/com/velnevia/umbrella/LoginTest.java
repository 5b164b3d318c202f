/*
 * Tests LoginActivity. Typing a mobile and tapping get-code opens PasswordPopupWindow with a
 * server captcha image and a numeric keypad. Entering the captcha there asks for an SMS code and
 * starts a countdown. Typing that code, or letting the SMS inbox observer fill it from a new
 * message, enables next, which logs in. A new user then goes to certification and an existing one
 * to the map home. The captcha and SMS codes are read from the test server. The Inbox provider
 * stands in for the SMS inbox, so the app's own query and observer run against rows the test
 * inserts.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Login by captcha, SMS code (typed or read from the inbox) and /login. */
public class LoginTest extends AppTest {

	/**
	 * Set by each test before field or openPopup is used.
	 */
	LoginActivity login;

	EditText field(int id) {
		return (EditText) login.findViewById(id);
	}

	/** Types the mobile, taps get-code and returns the popup once its captcha image came. */
	PasswordPopupWindow openPopup(String mobile) throws Exception {
		field(R.id.et_login_mobile).setText(mobile);
		shadowOf(login).setCurrentFocus(field(R.id.et_login_mobile));
		login.getCodeButton.performClick();
		PasswordPopupWindow popup = (PasswordPopupWindow) shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The captcha image comes from a worker thread, so the test waits until it is drawn as a
		// bitmap.
		await(() -> popup.verifyImageView.getDrawable() instanceof BitmapDrawable);
		assertNotNull(((BitmapDrawable) popup.verifyImageView.getDrawable()).getBitmap());
		return popup;
	}

	/** Taps keypad keys: a digit, or x for delete. */
	static void tap(PasswordPopupWindow popup, String digits) {
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.gv_keybord);
		for (char c : digits.toCharArray()) {
			// Keypad positions: '1' to '9' are 0 to 8, '0' is 10 and 'x' (delete) is 11. For
			// example, "5x" taps 4 then 11. Position 9 is never tapped.
			int pos = c == 'x' ? 11 : c == '0' ? 10 : c - '1';
			grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		}
	}

	@Test
	public void newUserLogsInByCaptchaAndSmsCodeThenCertifies() throws Exception {
		login = launch(LoginActivity.class);
		// Both buttons start disabled with both fields empty. Any text in a field enables its
		// button, and clearing the text disables it again.
		assertFalse(login.getCodeButton.isEnabled());
		assertFalse(login.nextButton.isEnabled());
		field(R.id.et_login_mobile).setText("1");
		assertTrue(login.getCodeButton.isEnabled());
		field(R.id.et_login_mobile).setText("");
		assertFalse(login.getCodeButton.isEnabled());
		// performClick runs the listener even on a disabled button, so this reaches the handler's
		// own empty-mobile check.
		login.getCodeButton.performClick();
		assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
		field(R.id.et_login_code).setText("1");
		assertTrue(login.nextButton.isEnabled());
		login.nextButton.performClick();
		assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
		field(R.id.et_login_code).setText("");
		assertFalse(login.nextButton.isEnabled());
		// A ten-digit mobile: next checks the code first and toasts about it, and get-code refuses
		// the mobile without opening a popup.
		field(R.id.et_login_mobile).setText("1390000009");
		login.nextButton.performClick();
		assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
		login.getCodeButton.performClick();
		assertEquals("手机号码输入有误!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getLatestPopupWindow());

		String mobile = "13900000009";
		PasswordPopupWindow popup = openPopup(mobile);
		String captcha = server.captcha(mobile);
		// Changes only the first digit to (d + 1) mod 10, so the entry is surely wrong; for
		// example "4821" becomes "5821".
		String wrong = (char) ('0' + (captcha.charAt(0) - '0' + 1) % 10) + captcha.substring(1);
		tap(popup, wrong);
		// The fourth digit sends the entry. A wrong captcha toasts and the popup stays open.
		await(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(popup.isShowing());
		// Four deletes clear the boxes, and a fifth after typing and deleting 5 is harmless. Then
		// the captcha is typed, and the trailing 9 must not reach the boxes, which are asserted to
		// hold exactly the captcha.
		tap(popup, "xxxx5x" + captcha + "9");
		await(() -> !popup.isShowing());
		assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
		assertEquals(captcha, "" + popup.passwordViews[0].getText() + popup.passwordViews[1].getText()
				+ popup.passwordViews[2].getText() + popup.passwordViews[3].getText());

		assertFalse(login.getCodeButton.isEnabled());
		// The countdown runs on the button: it stays disabled, its text counts down, and retyping
		// the mobile does not enable it.
		await(() -> "59".equals(login.getCodeButton.getText().toString()));
		field(R.id.et_login_mobile).setText(mobile);
		assertFalse(login.getCodeButton.isEnabled());

		// The server's SMS code for this mobile; this number is a new user, so login leads to
		// certification with BackToMain set.
		field(R.id.et_login_code).setText(server.smsCode(mobile));
		assertTrue(login.nextButton.isEnabled());
		login.nextButton.performClick();
		CertificationActivity cert = (CertificationActivity) next();
		assertTrue(cert.getIntent().getBooleanExtra("BackToMain", false));
		assertTrue(login.isFinishing());
		assertEquals(mobile, app.getAppUser().mobile);
		assertEquals(mobile, app.getSharedPreferences("Umbrella.Config", 0).getString("Mobile", ""));
		// The saved login holds this mobile and a non-empty token.
		assertFalse(app.getSharedPreferences("Umbrella.Config", 0).getString("Token", "").isEmpty());
	}

	@Test
	public void wrongSmsCodeToastsThenRightOneOpensMapHome() throws Exception {
		login = launch(LoginActivity.class);
		// The terms link opens the terms of service.
		login.findViewById(R.id.tv_serviceitem).performClick();
		assertTrue(next() instanceof TermServiceActivity);
		String mobile = "13800000001";
		PasswordPopupWindow popup = openPopup(mobile);
		tap(popup, server.captcha(mobile));
		await(() -> !popup.isShowing());
		String code = server.smsCode(mobile);
		// Picks a six-digit code that differs from the real one.
		field(R.id.et_login_code).setText(code.equals("000000") ? "111111" : "000000");
		login.nextButton.performClick();
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		field(R.id.et_login_code).setText(code);
		login.nextButton.performClick();
		// User 1 already exists, so login goes straight to the map home with showMain true.
		MainActivity home = (MainActivity) next();
		assertTrue(home.getIntent().getBooleanExtra("showMain", false));
		assertEquals(1, app.getAppUser().id);
		home.finish();
	}

	/** The SMS inbox stand-in: a SQLite table queried with the app's own selection. */
	public static class Inbox extends ContentProvider {
		/**
		 * Shared statically so receive() can insert rows into the same in-memory database that the
		 * app's queries read.
		 */
		static SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table sms (_id integer primary key, address text, person text, date text, type text, read integer, body text)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The app's projection, selection, arguments and order go straight to SQLite, so the
			// app's own filtering decides which row is read.
			return db.query("sms", projection, selection, args, null, null, order);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Receives one SMS and returns the code field's text after the observer ran. */
	String receive(String address, int read, String body) {
		ContentValues row = new ContentValues();
		row.put("address", address);
		row.put("read", read);
		row.put("body", body);
		Inbox.db.insert("sms", null, row);
		// Clearing the field first means the returned text is only what this message's observer
		// pass filled in.
		field(R.id.et_login_code).setText("");
		// Notifying this URI is what wakes the app's SMS observer. Idling the looper then lets it
		// run.
		login.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return field(R.id.et_login_code).getText().toString();
	}

	/** Also the popup's refresh and close (which starts no countdown). */
	@Test
	public void smsObserverFillsSixDigitCodeFromNewestUnreadServiceSms() throws Exception {
		Robolectric.setupContentProvider(Inbox.class, "sms");
		login = launch(LoginActivity.class);
		PasswordPopupWindow popup = openPopup("13800000002");
		Object image = popup.verifyImageView.getDrawable();
		// Refresh replaces the captcha image; the new drawable is compared by identity.
		popup.getContentView().findViewById(R.id.btn_flushverifyimage).performClick();
		await(() -> popup.verifyImageView.getDrawable() != image);
		// Closing the popup starts no countdown, so get-code stays enabled.
		popup.getContentView().findViewById(R.id.img_cancel).performClick();
		assertFalse(popup.isShowing());
		assertTrue(login.getCodeButton.isEnabled());
		assertEquals("654321", receive("10690", 0, "验证码654321，5分钟内有效"));
		assertTrue(login.nextButton.isEnabled());
		// Neither an eight-digit run nor a five-digit run counts as a code, so the field stays
		// empty.
		assertEquals("", receive("10690", 0, "单号12345678，码12345"));
		// A body with two six-digit runs gives the later one.
		assertEquals("222222", receive("10690", 0, "码111111作废，请用222222"));
		// A read message is skipped. The newest unread message, the 222222 one, fills the field
		// again.
		assertEquals("222222", receive("10690", 1, "已读333333"));
		// A longer sender address that starts with 10690 is also taken.
		assertEquals("444444", receive("1069055512345", 0, "验证码444444"));
		assertEquals("555555", receive("10690", 0, "a555555b"));
	}
}
