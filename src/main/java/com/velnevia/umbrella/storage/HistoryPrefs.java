/*
 * Keeps a most-recent-first list of up to 10 strings in a private preferences file, loads it once
 * in the constructor and mirrors it in memory. init must run before getInstance, which otherwise
 * throws NullPointerException. addHistory and clearHistory change the list and write through with
 * commit.
 */
package com.velnevia.umbrella.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class HistoryPrefs {
    private static HistoryPrefs instance;
    private  final String itemKeyPrefix = "his";
    private  final String countKey = "hdr";
    private final int  maxSize = 10;

    private SharedPreferences prefs = null;

    private SharedPreferences.Editor editor;
    private Context context;
    private List<String> history = new ArrayList<String>();
    private int count = 0;
    private HistoryPrefs(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("Umbrella.history", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();

        this.count = this.prefs.getInt(countKey, 0);

        // Entries are stored as his0..his9; the first empty one ends the list
        for (int i = 0; i < maxSize; i++) {
            String item = this.prefs.getString(itemKeyPrefix + Integer.toString(i), "");
            if(item.isEmpty()) {
                break;
            }

            history.add(item);
        }
    }

    public static void init(Context context) {
        instance = new HistoryPrefs(context);
    }

    public static HistoryPrefs getInstance() {
        if (instance == null) {
            throw new NullPointerException(
                    "NOT INIT sphelper,please call init in app first");
        }
        return instance;
    }

    /**
     * Returns the live list, so changes made by a caller are written out by the next addHistory.
     */
    public List<String> getHistory() { return  history; }

    /**
     * Puts the item first (once), keeps the newest maxSize and writes them as his0.. with the count.
     */
    public void addHistory(String item) {
        // Removing first keeps each item once: with [a,b,c], adding b gives [b,a,c].
        history.remove(item);
        history.add(0, item);
        // At most one extra entry exists here, so removing index maxSize trims the list back to
        // 10.
        if (history.size() > maxSize) {
            history.remove(maxSize);
        }
        for (int i = 0; i < history.size(); i++) {
            editor.putString(itemKeyPrefix + Integer.toString(i), history.get(i));
        }
        editor.putInt(countKey, history.size());
        editor.commit();
    }

    public void clearHistory(){
        history.clear();
        // A cleared editor removes every key in the file on commit, the count included.
        editor.clear();
        editor.commit();
    }

}
