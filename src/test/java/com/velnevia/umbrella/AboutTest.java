/*
 * Checks that the about screen shows version 1.0 and that its logout dialog first cancels and then
 * confirms. Confirming finishes the about screen and the map home opened before it, ends the
 * process with status 0 and blanks the saved token. Every System.exit request goes to the ExitTrap
 * security manager, which is installed before each test and removed after it.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The about screen shows the version; its logout reaches the map home, which logs out. */
public class AboutTest extends AppTest {
	/**
	 * Its statuses list gathers the exit codes the app asks for, which the test reads once the
	 * logout has run.
	 */
	ProfileTest.ExitTrap exits = new ProfileTest.ExitTrap();

	@Before
	public void trapExit() {
		System.setSecurityManager(exits);
	}

	@After
	public void releaseExit() {
		// Removing the trap lets later tests run without the exit hook.
		System.setSecurityManager(null);
	}

	@Test
	public void showsVersionAndLogoutBroadcastLogsOutFromMapHome() throws Exception {
		signIn(2);
		// The map home is opened before the about screen so it is among the open activities when
		// logout runs, and the test can then check that it finishes.
		MainActivity home = launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("showMain", true));
		AboutActivity about = launch(AboutActivity.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		about.findViewById(R.id.btn_logout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel is tried first: the dialog closes and the about screen stays open, so only the
		// second round logs out.
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(about.isFinishing());
		about.findViewById(R.id.btn_logout).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(about.isFinishing());
		// The exit request comes after looper work, so the main looper is run until the trap has
		// recorded a status.
		await(() -> !exits.statuses.isEmpty());
		assertEquals(0, (int) exits.statuses.get(0));
		// The default is null, so an empty string shows the Token key is still there but blanked,
		// as clearToken leaves it.
		assertEquals("", app.getSharedPreferences("Umbrella.Config", 0).getString("Token", null));
		assertTrue(home.isFinishing());
		// The blanked session for user 2 is expected to give 5000 from ProfileTest.refreshFails,
		// the code that handleErrorCode treats as a session error.
		assertEquals(5000, ProfileTest.refreshFails(2));
	}
}
