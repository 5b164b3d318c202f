/*
 * Signs in users from the data file, opens the profile and checks the masked mobile,
 * certification, balance and the screen each button starts. Logging out goes through a confirm
 * dialog, clears the token both on the phone and on the server, finishes the screen and calls
 * System.exit. Because exit would end the test JVM, a SecurityManager set before each test and
 * removed after it records the exit status and throws instead. refreshFails then sends the user's
 * old token to /refresh_login to show that the server dropped it.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.velnevia.umbrella.service.ApiClient;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The profile shows the account, opens its screens and logs out. */
public class ProfileTest extends AppTest {

	/** Robolectric lets System.exit through: this turns it into a recorded SecurityException. */
	static class ExitTrap extends SecurityManager {
		/**
		 * CopyOnWriteArrayList because exit may be called on a worker thread while the test thread
		 * polls this list in await.
		 */
		final List<Integer> statuses = new CopyOnWriteArrayList<>();

		/**
		 * Left empty so that every other permission check passes and only exit is intercepted.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			statuses.add(status);
			// Throwing stops the exit, so the JVM and the test carry on.
			throw new SecurityException("exit " + status);
		}
	}

	ExitTrap exits = new ExitTrap();

	@Before
	public void trapExit() {
		System.setSecurityManager(exits);
	}

	@After
	public void releaseExit() {
		System.setSecurityManager(null);
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	String opens(Activity a, int id) {
		a.findViewById(id).performClick();
		// Each call takes the next started activity out of the queue, so the calls must follow the
		// clicks in the same order.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsAccountAndOpensItsScreens() throws Exception {
		signIn(1);
		ProfileActivity profile = launch(ProfileActivity.class);
		// The middle four digits of 13800000001 are masked.
		assertEquals("138****0001", text(profile, R.id.tv_username));
		assertEquals("已认证", text(profile, R.id.tv_certificate));
		assertTrue(profile.findViewById(R.id.tv_certificate).isEnabled());
		// The balance is kept in fen and shown in yuan: 1000 is shown as "10", and 150 below as
		// "1.50".
		assertEquals("10", text(profile, R.id.tv_balance));
		assertEquals(TradeRecordActivity.class.getName(), opens(profile, R.id.btn_myschedule));
		assertEquals(GuideActivity.class.getName(), opens(profile, R.id.btn_userguide));
		assertEquals(OnlineServiceActivity.class.getName(), opens(profile, R.id.btn_serviceinline));
		assertEquals(AboutActivity.class.getName(), opens(profile, R.id.btn_about));
		profile.findViewById(R.id.btn_mywallet).performClick();
		// The wallet is started for a result, and the profile refreshes the shown balance from the
		// app user when that result comes back.
		Intent wallet = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(BalanceActivity.class.getName(), wallet.getComponent().getClassName());
		app.getAppUser().balance = 150;
		// Robolectric does not return results by itself, so RESULT_OK is delivered here after the
		// balance was changed directly.
		shadowOf(profile).receiveResult(wallet, Activity.RESULT_OK, null);
		assertEquals("1.50", text(profile, R.id.tv_balance));

		// User 3 is uncertified: the certificate text is disabled and the balance is 0.
		signIn(3);
		profile = launch(ProfileActivity.class);
		assertEquals("未认证", text(profile, R.id.tv_certificate));
		assertFalse(profile.findViewById(R.id.tv_certificate).isEnabled());
		assertEquals("0", text(profile, R.id.tv_balance));
		// Browsing the profile must not reach System.exit.
		assertTrue(exits.statuses.isEmpty());
	}

	@Test
	public void logoutConfirmedClearsTokenOnServerAndPhoneThenExits() throws Exception {
		signIn(2);
		ProfileActivity profile = launch(ProfileActivity.class);
		profile.findViewById(R.id.btn_logout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel only closes the dialog; the second click must open a new dialog.
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		profile.findViewById(R.id.btn_logout).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		// The exit follows the server logout, so the test waits for it.
		await(() -> !exits.statuses.isEmpty());
		assertEquals(0, (int) exits.statuses.get(0));
		// The token is set to an empty string rather than removed.
		assertEquals("", app.getSharedPreferences("Umbrella.Config", 0).getString("Token", null));
		assertTrue(profile.isFinishing());
		// The old token is now refused by /refresh_login with error code 5000.
		assertEquals(5000, refreshFails(2));
	}

	/** The error code /refresh_login answers for the data file's user (its token may be gone). */
	static int refreshFails(int id) throws Exception {
		// A one-element array lets the anonymous callback hand its code back to the test thread.
		int[] code = new int[1];
		ApiClient.getInstance().refreshLogin(id, "token-user" + id, new ApiClient.Callback() {
			@Override
			public void onFailure(int errCode, String msg) {
				code[0] = errCode;
			}
		});
		// Relies on the error code being non-zero; only onFailure writes it.
		await(() -> code[0] != 0);
		return code[0];
	}
}
