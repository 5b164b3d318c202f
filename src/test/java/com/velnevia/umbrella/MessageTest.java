package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnevia.umbrella.model.MessageInfo;
import com.velnevia.umbrella.storage.HistoryPrefs;
import com.velnevia.umbrella.storage.MessagePrefs;
import com.velnevia.umbrella.storage.MessageStore;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Stored messages listed newest first with their times; with update, the user's messages fetched and stored. */
public class MessageTest extends AppTest {

	/** MessageStore keeps its first database for the whole run: each test here gets its own, the next test a new one. */
	@After
	public void dropStore() throws Exception {
		Field f = MessageStore.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Before
	public void freshStore() throws Exception {
		dropStore();
		MessageStore.init(app);
	}

	static MessageInfo message(int type, String title, String time) {
		MessageInfo m = new MessageInfo();
		m.setType(type);
		m.setTitle(title);
		m.setDetail(title);
		m.setTime(time);
		return m;
	}

	static void store(int type, String title, String time) {
		MessageStore.getInstance().insertMessage(message(type, title, time));
	}

	/** Shown rows as "time title". */
	static String rows(MessageActivity a) {
		ListView list = a.findViewById(R.id.lv_message);
		ListAdapter adapter = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			sb.append(((TextView) row.findViewById(R.id.tv_msg_time)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.tv_msg_title)).getText()).append(';');
		}
		return sb.toString();
	}

	@Test
	public void storedMessagesListedNewestFirst() throws Exception {
		store(1, "b", "2026-12-01 09:30:00");
		store(0, "c", "2026-12-10 18:05:00");
		store(1, "a", "2025-01-02 07:00:00");
		MessageActivity messages = launch(MessageActivity.class);
		assertEquals("2026-12-10 18:05 c;2026-12-01 09:30 b;2025-01-02 07:00 a;", rows(messages));
	}

	/** Each update with something new replaces the stored set with the user's whole set; one with nothing new keeps it. */
	@Test
	public void updatesStoreAndListTheUsersMessages() throws Exception {
		signIn(1);
		Intent update = new Intent(app, MessageActivity.class).putExtra("update", true);
		MessageActivity first = launch(MessageActivity.class, update);
		await(() -> ((ListView) first.findViewById(R.id.lv_message)).getAdapter() != null);
		assertEquals("2026-12-15 08:00 降雨提醒;2026-12-09 07:15 余额充值成功;2026-11-02 10:00 欢迎使用;", rows(first));

		server.addMessage(1, "还伞成功", "2026-12-16 09:00:00");
		MessageActivity second = launch(MessageActivity.class, update);
		await(() -> ((ListView) second.findViewById(R.id.lv_message)).getAdapter() != null);
		assertEquals("2026-12-16 09:00 还伞成功;2026-12-15 08:00 降雨提醒;2026-12-09 07:15 余额充值成功;2026-11-02 10:00 欢迎使用;", rows(second));
		assertEquals(4, MessagePrefs.getInstance().getMessageId());

		MessageActivity third = launch(MessageActivity.class, update);
		await(() -> ((ListView) third.findViewById(R.id.lv_message)).getAdapter() != null);
		assertEquals(rows(second), rows(third));
	}

	/** A max id of 0 deletes the non-system rows, keeps type 0 and inserts nothing. */
	@Test
	public void maxIdZeroClearsNonSystemMessagesOnly() throws Exception {
		store(0, "system", "2026-12-01 09:30:00");
		store(1, "old", "2026-12-02 09:30:00");
		MessageActivity messages = launch(MessageActivity.class);
		new MessageCallback(messages).onSuccessWithData(Collections.singletonList(message(1, "new", "2026-12-03 09:30:00")), 0);
		await(() -> ((ListView) messages.findViewById(R.id.lv_message)).getAdapter().getCount() == 1);
		assertEquals("2026-12-01 09:30 system;", rows(messages));
		assertEquals(0, MessagePrefs.getInstance().getMessageId());
	}

	/** History loads his0.. up to the first empty entry, at most 10; clearing empties list and file. */
	@Test
	public void historyPrefsLoadAndClear() {
		SharedPreferences prefs = app.getSharedPreferences("Umbrella.history", 0);
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0; i < 12; i++)
			editor.putString("his" + i, "place" + i);
		editor.commit();
		HistoryPrefs.init(app);
		assertEquals(10, HistoryPrefs.getInstance().getHistory().size());
		assertEquals("place9", HistoryPrefs.getInstance().getHistory().get(9));

		prefs.edit().remove("his2").commit();
		HistoryPrefs.init(app);
		assertEquals(2, HistoryPrefs.getInstance().getHistory().size());
		HistoryPrefs.getInstance().clearHistory();
		assertTrue(HistoryPrefs.getInstance().getHistory().isEmpty());
		assertTrue(prefs.getAll().isEmpty());
	}
}
