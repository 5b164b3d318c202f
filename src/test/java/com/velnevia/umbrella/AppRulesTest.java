/*
 * Tests the application-level rules in UmApplication directly. Saved logins are written to the
 * "Umbrella.Config" preferences and restored by rerunning onCreate. Open activities are finished
 * by class name, either the first match or all but the named class. handleErrorCode toasts most
 * errors but sends code 5000 back to login. The tests drive the app object and launched activities
 * and read the preferences file and Robolectric's records of toasts and started intents.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.velnevia.umbrella.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The application's rules the screens rest on: saved login, open-activity list, session errors. */
public class AppRulesTest extends AppTest {

	/**
	 * Mode 0 is Context.MODE_PRIVATE; this is the file the app saves its login to.
	 */
	SharedPreferences prefs() {
		return app.getSharedPreferences("Umbrella.Config", 0);
	}

	/**
	 * Clears every saved key, writes id, token and mobile, and writes FirstRun only when it is
	 * non-null, so passing null tests a missing key. The commit is synchronous, so app.onCreate
	 * then reads exactly these values. The result is whatever user the restore produced, or null.
	 */
	User restored(Boolean firstRun, int id, String token, String mobile) {
		SharedPreferences.Editor e = prefs().edit().clear().putInt("UserID", id).putString("Token", token).putString("Mobile", mobile);
		if (firstRun != null) e.putBoolean("FirstRun", firstRun);
		e.commit();
		app.onCreate();
		return app.getAppUser();
	}

	@Test
	public void savedUserIsRestoredOnlyWhenComplete() {
		// Each of the next five calls breaks one condition: FirstRun missing or true, id -1, empty
		// token, empty mobile. Any one of them leaves no restored user.
		assertNull(restored(null, 2, "token-user2", "13800000002"));
		assertNull(restored(true, 2, "token-user2", "13800000002"));
		assertNull(restored(false, -1, "token-user2", "13800000002"));
		assertNull(restored(false, 2, "", "13800000002"));
		assertNull(restored(false, 2, "token-user2", ""));
		User user = restored(false, 2, "token-user2", "13800000002");
		assertEquals(2, user.id);
		assertEquals("token-user2", user.token);
		assertEquals("13800000002", user.mobile);
	}

	@Test
	public void saveUserWritesOnlyWhenAskedAndClearTokenBlanksOnlyTheToken() {
		// Starting from an empty file lets the contains checks show whether anything was written.
		prefs().edit().clear().commit();
		User user = new User();
		user.id = 3;
		user.token = "t3";
		user.mobile = "13800000003";
		// With false, the user is kept only in memory: getAppUser returns it, but the file gets no
		// Token.
		app.saveUser(user, false);
		assertSame(user, app.getAppUser());
		assertFalse(prefs().contains("Token"));
		// A null user with true neither replaces the in-memory user nor writes anything.
		app.saveUser(null, true);
		assertSame(user, app.getAppUser());
		assertFalse(prefs().contains("Token"));
		// With true, id, token and mobile are written, and FirstRun is set to false so a later
		// start can restore this login.
		app.saveUser(user, true);
		assertEquals(3, prefs().getInt("UserID", -1));
		assertEquals("t3", prefs().getString("Token", null));
		assertEquals("13800000003", prefs().getString("Mobile", null));
		assertFalse(prefs().getBoolean("FirstRun", true));
		// clearToken blanks only Token. UserID, Mobile and the in-memory user stay unchanged.
		app.clearToken();
		assertEquals("", prefs().getString("Token", null));
		assertEquals("13800000003", prefs().getString("Mobile", null));
		assertEquals(3, prefs().getInt("UserID", -1));
		assertSame(user, app.getAppUser());
	}

	@Test
	public void finishActivityFinishesFirstMatchAndFinishOthersSparesTheNamed() throws Exception {
		GuideActivity guide1 = launch(GuideActivity.class);
		GuideActivity guide2 = launch(GuideActivity.class);
		AboutActivity about = launch(AboutActivity.class);
		// The name is compared without regard to case, so this mixed-case string matches
		// GuideActivity. Only guide1, the first launched match, is finished.
		app.finishActivity("COM.VELNEVIA.UMBRELLA.guideactivity");
		assertTrue(guide1.isFinishing());
		assertFalse(guide2.isFinishing());
		// The next call reaches guide2. The about screen does not match and stays open.
		app.finishActivity(GuideActivity.class.getName());
		assertTrue(guide2.isFinishing());
		assertFalse(about.isFinishing());

		GuideActivity guide3 = launch(GuideActivity.class);
		TermServiceActivity terms = launch(TermServiceActivity.class);
		// Every open activity except those of the named class is finished: about and terms close,
		// and guide3 stays.
		app.finishOtherActivities(GuideActivity.class.getName());
		assertTrue(about.isFinishing());
		assertTrue(terms.isFinishing());
		assertFalse(guide3.isFinishing());
	}

	@Test
	public void sessionErrorReturnsToLoginOtherErrorsOnlyToast() throws Exception {
		GuideActivity guide = launch(GuideActivity.class);
		AboutActivity about = launch(AboutActivity.class);
		TermServiceActivity terms = launch(TermServiceActivity.class);
		// Code 1003 returns false and only shows its message as a toast. Nothing is finished and
		// no activity is started.
		assertFalse(terms.handleErrorCode(1003, "用户不存在"));
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(terms.isFinishing() || guide.isFinishing() || about.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());

		// Code 5000 returns true, finishes the calling activity and every other open one, and
		// starts LoginActivity.
		assertTrue(terms.handleErrorCode(5000, "当前帐号已在其他终端登录"));
		assertTrue(terms.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertTrue(about.isFinishing());
	}
}
