/*
 * Stores one message id in the "Umbrella" preferences file behind a singleton; init must run
 * before getInstance, which otherwise throws NullPointerException.
 */
package com.velnevia.umbrella.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class MessagePrefs {
	private static MessagePrefs instance;


	private SharedPreferences prefs = null;

	private SharedPreferences.Editor editor;
	private Context context;

	private MessagePrefs(Context context) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences("Umbrella", Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}

	public static void init(Context context) {
		instance = new MessagePrefs(context);
	}

	public static MessagePrefs getInstance() {
		if (instance == null) {
			throw new NullPointerException(
					"NOT INIT sphelper,please call init in app first");
		}
		return instance;
	}

	public void setMessageId(int value) {
		// Goes through getInstance, so the write lands in the current singleton's file, and commit
		// saves it synchronously.
		getInstance().editor.putInt("message_id", value);
		getInstance().editor.commit();
	}

	public int getMessageId() {
		// Returns 0 until an id has been stored.
		return getInstance().prefs.getInt("message_id", 0);
	}
}
