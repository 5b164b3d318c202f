/*
 * A step progress widget: a row of step icons with text labels beneath. Callers chain setSteps,
 * setCurrentStep and the color setters. Each time the indicator finishes a layout pass it calls
 * onDrawComplete, which posts a message so StepHandler rebuilds the labels against the freshly
 * recorded icon positions.
 */
package com.velnevia.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnevia.umbrella.R;

import java.util.List;

public class StepView extends LinearLayout implements StepsViewIndicator.OnDrawListener{

    StepsViewIndicator indicator;
    RelativeLayout textContainer;
    private int currentStep;
    List<String> stepTexts;
    /**
     * Field initializers run after the superclass constructor, so getResources is already
     * available here.
     */
    int uncompletedColor = getResources().getColor(R.color.uncompleted_text_color);
    private int completedColor = getResources().getColor(android.R.color.white);
    /**
     * Built with this view so StepHandler can read indicator, textContainer, stepTexts and
     * uncompletedColor directly.
     */
    Handler handler = new StepHandler(this);


    public StepView(Context context) {
        this(context,null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_stepsview, this);

        indicator = mRootView.findViewById(R.id.steps_indicator);
        indicator.setOnDrawListener(this);
        textContainer = mRootView.findViewById(R.id.rl_text_container);
        // Cleared at start so the container holds only labels that StepHandler adds.
        textContainer.removeAllViews();
    }

    /**
     * Only stores the list. Labels appear on the next indicator layout pass, not immediately.
     */
    public StepView setSteps(List<String> stepTexts){
        this.stepTexts = stepTexts;
        return  this;
    }

    /**
     * Passes the step straight to the indicator, which restyles the icons. See
     * setCompletingPosition for the allowed range.
     */
    public StepView setCurrentStep(int currentStep){
        this.currentStep = currentStep;
        indicator.setCompletingPosition(currentStep);
        return this;
    }

    public StepView setUncompletedColor(int color){
        this.uncompletedColor = color;
        return  this;
    }

    public StepView setCompletedColor(int color){
        completedColor = color;
        return this;
    }

    @Override
    public void onDrawComplete() {
        // Posting rather than adding labels inline defers the container changes until the current
        // layout pass has returned.
        handler.sendEmptyMessage(0);
    }
}
