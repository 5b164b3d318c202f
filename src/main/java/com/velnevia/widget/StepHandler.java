package com.velnevia.widget;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Adds one label per step text once marker positions are known.
 */
class StepHandler extends Handler {
    final StepView stepView;

    StepHandler(StepView stepView2) {
        stepView = stepView2;
    }

    @Override
    public void handleMessage(Message message) {
        List<Float> xpositions = stepView.indicator.getComplectedXPosition();
        if (stepView.stepTexts != null) {
            // Needs no more texts than recorded positions. The labels of an earlier layout are
            // replaced.
            stepView.textContainer.removeAllViews();
            for (int i = 0; i < stepView.stepTexts.size(); i++) {
                TextView textview = new TextView(stepView.getContext());
                String s = stepView.stepTexts.get(i);
                textview.setText(s);
                // Shifts left 20 px per character. Example: a marker at 136 with a 3-character
                // label gives 76.
                textview.setX(xpositions.get(i).floatValue() - (float) (20 * s.length()));
                textview.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                textview.setTextColor(stepView.uncompletedColor);
                stepView.textContainer.addView(textview);
            }

        }
        super.handleMessage(message);
    }
}
