/*
 * Click handler for the history popup's clear button. It empties the shown list through
 * setData(null), then clears the stored history.
 */
package com.velnevia.widget;

import android.view.View;

import com.velnevia.umbrella.storage.HistoryPrefs;

class HistoryClearListener implements View.OnClickListener {
    final HistoryEdit history;

    HistoryClearListener(HistoryEdit history) {
        this.history = history;
    }

    @Override
    public void onClick(View view) {
        history.setData(null);
        HistoryPrefs.getInstance().clearHistory();
    }
}
