package com.velnevia.widget;

import android.view.View;
import android.widget.TextView;

/**
 * Copies a clicked history row into the field.
 */
class HistoryItemListener implements android.view.View.OnClickListener {
    final HistoryEdit history;
    final TextView item;

    HistoryItemListener(HistoryEdit history1, TextView textview) {
        history = history1;
        item = textview;
    }

    @Override
    public void onClick(View view) {
        history.setText(item.getText().toString());
        // Rows live only inside the popup, so it already exists by the time one is clicked.
        history.popup.dismiss();
    }
}
