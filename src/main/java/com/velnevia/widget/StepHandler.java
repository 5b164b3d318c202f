/*
 * Places step labels after the indicator finishes a layout pass. It runs when StepView posts a
 * message from onDrawComplete, and it adds one label per step text in the text container at the
 * indicator's recorded x positions.
 */
package com.velnevia.widget;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

class StepHandler extends Handler {
    final StepView stepView;

    StepHandler(StepView stepView) {
        this.stepView = stepView;
    }

    @Override
    public void handleMessage(Message message) {
        List<Float> xPositions = stepView.indicator.getCompletedXPositions();
        if (stepView.stepTexts != null) {
            // Needs no more texts than recorded positions. The labels of an earlier layout are
            // replaced.
            stepView.textContainer.removeAllViews();
            for (int i = 0; i < stepView.stepTexts.size(); i++) {
                TextView label = new TextView(stepView.getContext());
                String text = stepView.stepTexts.get(i);
                label.setText(text);
                // Each label shifts left by 20 px per character. For example, a 3-character text
                // at x 200 is placed at 140.
                label.setX(xPositions.get(i) - 20 * text.length());
                label.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Every label gets uncompletedColor, read at message time, so a later
                // setUncompletedColor applies on the next pass.
                label.setTextColor(stepView.uncompletedColor);
                stepView.textContainer.addView(label);
            }

        }
        super.handleMessage(message);
    }
}
