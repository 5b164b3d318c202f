/*
 * Runs the launcher screen twice: with no saved user it must pass through the welcome screen to a
 * main screen whose login button opens login; with a user saved in preferences it must refresh
 * that user and land on the map home.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

/** The launcher goes through the welcome screen to the main screen or the map home. */
public class StartTest extends AppTest {

	@Test
	public void withoutSavedUserShowsMainScreenWithLoginButton() throws Exception {
		MainActivity launcher = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		assertTrue(launcher.isFinishing());
		assertTrue(next() instanceof WelcomeActivity);
		MainActivity main = (MainActivity) next();
		View login = main.findViewById(R.id.btn_main_login);
		assertNotNull(login);
		login.performClick();
		assertTrue(next() instanceof LoginActivity);
	}

	@Test
	public void savedUserIsRefreshedThenMapHomeOpens() throws Exception {
		app.getSharedPreferences("Umbrella.Config", 0).edit().putInt("UserID", 2).putString("Token", "token-user2")
				.putString("Mobile", "13800000002").putBoolean("FirstRun", false).commit();
		// onCreate runs again after the preferences are written, so that start-up sees the saved
		// user.
		app.onCreate();
		launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		next();
		MainActivity home = (MainActivity) next();
		assertTrue(home.getIntent().getBooleanExtra("showMain", false));
		assertEquals(2, app.getAppUser().id);
		assertNotNull(home.findViewById(R.id.bmapView));
	}
}
