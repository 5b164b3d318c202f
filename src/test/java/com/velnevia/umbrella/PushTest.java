/*
 * Builds a Getui transmit payload, hands it to UmIntentService, and checks both the notification
 * the service posts with id 1 and what the app does for each push type. The map home must be
 * running, and top() sets which activity the activity manager reports as foreground, because the
 * rain push starts search only when search is not already on top. Actions are toasts, finishing
 * the QR request screen, or starting trade finish, search or balance screens; the message push
 * only sets the notification's open intent.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.velnevia.umbrella.service.UmIntentService;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A push payload reaches the map home, which acts on its type and posts a notification. */
public class PushTest extends AppTest {

	NotificationManager notifications;

	/**
	 * Replaces the running tasks with a single task whose top activity is the given class.
	 */
	void top(Class<?> type) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, type);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Hands the payload to the push service as Getui does; returns the notification it led to. */
	Notification push(String type, String extra) throws Exception {
		// Every push posts notification id 1, so the old one is cleared first; otherwise the wait
		// below would see the previous push at once.
		notifications.cancelAll();
		// For type "rent" with extra "" this gives
		// {"type":"rent","title":"t-rent","content":"c-rent"}; extra must start with a comma to
		// add keys.
		String json = "{\"type\":\"" + type + "\",\"title\":\"t-" + type + "\",\"content\":\"c-" + type + "\"" + extra + "}";
		Intent intent = new Intent(app, UmIntentService.class).putExtra("gt_message", new GTTransmitMessage(json.getBytes()));
		Robolectric.buildService(UmIntentService.class, intent).create().startCommand(0, 1);
		await(() -> shadowOf(notifications).getNotification(1) != null);
		Notification n = shadowOf(notifications).getNotification(1);
		// The notification text is the payload's content.
		assertEquals("c-" + type, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		return n;
	}

	Intent started() {
		// Takes the next started activity out of the queue, or null when there is none.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The class of the next activity the app starts (from a worker thread too). */
	String awaitStarted() throws Exception {
		// peek leaves the entry queued; started() then consumes it.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		return started().getComponent().getClassName();
	}

	@Test
	public void eachPushTypeActsAndNotifies() throws Exception {
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		signIn(1);
		top(MainActivity.class);
		MainActivity home = launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("showMain", true));
		RequestTradeActivity qr = launch(RequestTradeActivity.class);
		while (started() != null) ;

		// The loop above drained the activities started by the launches, so the null checks below
		// see only starts caused by pushes.
		push("rent", "");
		assertEquals("借伞成功，欢迎使用云篷", ShadowToast.getTextOfLatestToast());
		// The rent push finishes the open QR request screen.
		assertTrue(qr.isFinishing());
		push("rent_reverse", "");
		assertEquals("租伞未取伞，系统不会计费", ShadowToast.getTextOfLatestToast());
		push("return24", "");
		assertEquals("亲爱的伞客，云篷已经陪伴您1天了，不要忘了还哦！", ShadowToast.getTextOfLatestToast());
		// The first three types only show toasts and start nothing.
		assertNull(started());

		// The return push carries return_id and leads, after a wait, to the trade finish screen
		// with a trade extra.
		push("return", ",\"return_id\":1");
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent finish = started();
		assertEquals(TradeFinishActivity.class.getName(), finish.getComponent().getClassName());
		assertTrue(finish.hasExtra("trade"));

		// With the home on top, rain opens search; once search is on top, a second rain starts
		// nothing.
		push("rain", "");
		assertEquals(SearchActivity.class.getName(), awaitStarted());
		top(SearchActivity.class);
		push("rain", "");
		assertNull(started());

		push("bebuy", "");
		assertEquals("亲爱的伞客，云篷租用超时啦，没收您的押金哦。", ShadowToast.getTextOfLatestToast());
		assertEquals(BalanceActivity.class.getName(), awaitStarted());

		// The message push starts no screen; its notification opens the message list with update
		// set to true.
		Notification n = push("message", "");
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("update", false));
		home.finish();
	}
}
