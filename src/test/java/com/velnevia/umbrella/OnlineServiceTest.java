/*
 * Launches the online service screen and checks that the helpdesk chat fragment ends up inside its
 * container. A signed-in user whose extra is set logs straight into the helpdesk and sees the chat
 * with no toast; otherwise the screen shows a progress dialog while it asks the server, and then
 * either opens the chat or closes with a toast. Before each test the helpdesk client is forced to
 * logged out, because its singleton keeps that state across tests in one run.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Online service logs the user into the helpdesk and shows the chat. */
public class OnlineServiceTest extends AppTest {

	@Before
	public void loggedOutOfHelpdesk() throws Exception {
		// The field is set by reflection because the client is a singleton that stays logged in
		// from one launch to the next; the second test calls this method again between its two
		// launches.
		Field loggedIn = ChatClient.class.getDeclaredField("loggedIn");
		loggedIn.setAccessible(true);
		loggedIn.setBoolean(ChatClient.getInstance(), false);
	}

	/**
	 * True only when the container holds a ChatFragment and the activity's own chatFragment view
	 * is attached to that container.
	 */
	static boolean chatShown(OnlineServiceActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.ll_container) instanceof ChatFragment
				&& a.chatFragment.getView() != null && a.chatFragment.getView().getParent() == a.findViewById(R.id.ll_container);
	}

	@Test
	public void userWithoutHelpdeskNameGetsOneFromServerThenChats() throws Exception {
		signIn(1);
		OnlineServiceActivity service = launch(OnlineServiceActivity.class);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertEquals("正在联系客服…", ((TextView) progress.findViewById(android.R.id.message)).getText().toString());
		await(() -> chatShown(service));
		assertFalse(progress.isShowing());
		assertTrue(ChatClient.getInstance().isLoggedInBefore());
	}

	@Test
	public void userWithHelpdeskNameLogsInDirectlyElseServerErrorCloses() throws Exception {
		signIn(1);
		app.getAppUser().id = 99;
		app.getAppUser().extra = "helper";
		// With extra set the chat is already shown on launch, with no await and no toast.
		OnlineServiceActivity service = launch(OnlineServiceActivity.class);
		assertTrue(chatShown(service));
		assertNull(ShadowToast.getLatestToast());

		loggedOutOfHelpdesk();
		// Without extra, this user with id 99 goes through the server, whose error must close the
		// screen with the toast below.
		app.getAppUser().extra = null;
		OnlineServiceActivity failed = launch(OnlineServiceActivity.class);
		await(() -> failed.isFinishing());
		assertEquals("移动客服暂时不能提供服务", ShadowToast.getTextOfLatestToast());
		assertFalse(chatShown(failed));
	}
}
