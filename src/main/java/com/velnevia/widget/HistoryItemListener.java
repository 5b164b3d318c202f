/*
 * Click handler for one history row. It copies that row's text into the owning HistoryEdit and
 * dismisses its popup, which already exists whenever rows are visible.
 */
package com.velnevia.widget;

import android.view.View;
import android.widget.TextView;

class HistoryItemListener implements android.view.View.OnClickListener {
    final HistoryEdit history;
    final TextView item;

    HistoryItemListener(HistoryEdit history, TextView item) {
        this.history = history;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        history.setText(item.getText().toString());
        history.popup.dismiss();
    }
}
