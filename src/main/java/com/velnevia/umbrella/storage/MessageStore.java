/*
 * Persists notification messages in the SQLite table tblMessage through a singleton. init opens a
 * writable database once and ignores later calls, and getInstance returns null before init.
 * Messages are inserted from MessageInfo objects, read back newest first as MessageInfo lists, and
 * deleted in bulk when their type is not 0.
 */
package com.velnevia.umbrella.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnevia.umbrella.model.MessageInfo;
import com.velnevia.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageStore {
    private static MessageStore instance = null;
    MessageDbHelper dbHelper;
    private SQLiteDatabase database;

    public static void init(Context context) {
        if(instance == null) {
            instance = new MessageStore(context);
        }
    }

    public static MessageStore getInstance() {
        return instance;
    }

    private MessageStore(Context context) {
        this.dbHelper = new MessageStore.MessageDbHelper(context);
        // The writable handle is opened once and kept for the store's lifetime; the first open on
        // a new database runs onCreate.
        this.database = this.dbHelper.getWritableDatabase();
    }

    public List<MessageInfo> queryMessages() {
        List<MessageInfo> messages = new ArrayList<>();
        // Only rows whose userid equals "0" come back, sorted by the stored time text, newest
        // first.
        Cursor cursor = this.database.query("tblMessage", new String[]{"id", "type", "title", "detail", "time", "keep"}, "userid=?",
                new String[]{"0"}, null, null, "time desc");
        if(cursor != null) {
            while(cursor.moveToNext()) {
                MessageInfo msg = new MessageInfo();
                msg.setId(cursor.getInt(0));
                msg.setType(cursor.getInt(1));
                msg.setTitle(cursor.getString(2));
                msg.setDetail(cursor.getString(3));
                // Columns are read by position, so this order must match the projection: id, type,
                // title, detail, time, keep.
                msg.setTime(cursor.getString(4));
                msg.setKeep(cursor.getInt(5));
                messages.add(msg);
            }
            cursor.close();
        }

        return messages;
    }

    public boolean deleteNonSystemMessages() {
        // Deletes every row whose type is not 0 and reports whether any row was removed.
        int affected = this.database.delete("tblMessage", "type<>0", null);
        return affected > 0;
    }

    public boolean insertMessage(MessageInfo message) {
        ContentValues values = new ContentValues();
        values.put("type", message.getType());
        values.put("title", message.getTitle());
        values.put("detail", message.getDetail());
        // id is assigned by autoincrement, and keep is not written, so it stays null.
        values.put("userid", message.getUserId());
        // Stored as sortable text that DateUtil.parse reads back; a null time is stored as "".
        values.put("time", DateUtil.formatDateTime(message.getTime()));
        long rowId = this.database.insert("tblMessage", "null", values);
        // SQLiteDatabase.insert returns -1 on failure, so true means a row was added.
        return rowId != -1L;
    }

    private static class MessageDbHelper extends SQLiteOpenHelper {
        private long lastRowId = -1L;
        private final Context context;

        MessageDbHelper(Context context) {
            // Opens the database file umbrella.db at schema version 1; onUpgrade is empty, so
            // raising the version leaves the table as it is.
            super(context, "umbrella.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE tblMessage (id INTEGER primary key autoincrement,type INTEGER,title TEXT,detail TEXT,userid Text,time DATETIME DEFAULT CURRENT_TIMESTAMP,keep INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
