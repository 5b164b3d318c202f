/*
 * Watches for SMS changes and copies a six-digit code from the newest unread inbox message into an
 * EditText. onChange queries through the activity's managedQuery, so the activity manages the
 * returned cursor. It runs on the Handler given to the constructor, so setText needs that Handler
 * to be on the UI thread. scanInbox walks inbox rows whose address starts with 95 and then closes
 * its cursor.
 */
package com.velnevia.umbrella.sms;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeObserver extends ContentObserver {
	private Cursor cursor = null;
	private Activity activity;
	private String code = "";
	private EditText editText = null;

	public SmsCodeObserver(Activity activity, Handler handler, EditText editText) {
		super(handler);
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		// 查询来自10690的未读短信
		cursor = activity.managedQuery(Uri.parse("content://sms/inbox"),
				new String[] { "_id", "address", "read", "body" },
				"address like ? and read=?",
				new String[] { "10690%", "0" }, "_id desc");
		// Only the first row, the newest by _id, is examined.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			if (cursor.moveToFirst()) {
				String value = cursor.getString(cursor.getColumnIndex("body"));

				// 过滤出验证码
				Pattern p = Pattern.compile("(?<![0-9])([0-9]{6})(?![0-9])");
				Matcher m = p.matcher(value);
				// The lookarounds reject longer digit runs: in "code 123456, ref 1234567" only
				// 123456 matches; with several matches, the last one is left in the field.
				while (m.find()) {
					code = m.group();
					editText.setText(code);
				}
			}
		}
	}
		
	public static void scanInbox(Activity activity) {
	    ContentResolver cr = activity.getContentResolver();
	    String[] projection = new String[] { "body" , "_id", "address", "person",  "date",  "type","read" }; 
	    String where = " address like ?" ; 
	    Cursor cur = cr.query(Uri.parse("content://sms/inbox"), projection, where, new String[]{"95%"}, "_id desc");
	    if (cur == null) {
	          return;
	    } 
	    while (cur.moveToNext()) { 
	          String address = cur.getString(cur.getColumnIndex("address")); 
	          String name = cur.getString(cur.getColumnIndex("person")); 
	          String body = cur.getString(cur.getColumnIndex("body")); 
	          String date = cur.getString(cur.getColumnIndex("date")); 
	          String read = cur.getString(cur.getColumnIndex("read")); 
	          long dateTime = System.currentTimeMillis() - 10 * 1000 * 60;
	          Pattern p = Pattern.compile(" [a-zA-Z0-9]{10}");
	    }      
	    cur.close();
	} 
}
