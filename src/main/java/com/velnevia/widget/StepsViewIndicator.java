/*
 * A row of four step icons inflated from a layout. After each layout pass it records one x
 * coordinate per icon and notifies its OnDrawListener, which StepView uses to place labels.
 * setCompletingPosition marks the earlier steps complete and the given step as in progress.
 */
package com.velnevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnevia.umbrella.R;

import java.util.ArrayList;
import java.util.List;

public class StepsViewIndicator extends RelativeLayout{

    /**
     * 80 dp converted to pixels for the current screen density.
     */
    private int indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,80,getResources().getDisplayMetrics());

    private int stepCount = 0;
    private ImageView[] stepImages;
    private List<Float> completedPositions;
    private OnDrawListener drawListener;

    public void setOnDrawListener(OnDrawListener drawListener) {
        this.drawListener = drawListener;
    }

    public interface OnDrawListener{
        public void onDrawComplete();

    }

    public StepsViewIndicator(Context context) {
        this(context,null);
    }

    public StepsViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StepsViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // Fixed at four to match the four image ids looked up below. The image array and the
        // per-layout position loop both use this count.
        stepCount = 4;
        completedPositions = new ArrayList<Float>();
        View v = inflate(getContext(), R.layout.widget_stepsindicator,this);
        stepImages = new ImageView[stepCount];
        stepImages[0] = v.findViewById(R.id.iv_step1);
        stepImages[1] = v.findViewById(R.id.iv_step2);
        stepImages[2] = v.findViewById(R.id.iv_step3);
        stepImages[3] = v.findViewById(R.id.iv_step4);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        completedPositions.clear();
        for(int i = 0 ; i < stepCount ; i ++){
            int[] location = new int[2];
            ImageView child = stepImages[i];
            child.getLocationInWindow(location);

            // The x is the icon's x within this layout, plus 26 px, plus this layout's own x in
            // its parent. For example, an icon at 100 in a layout at 16 gives 142.
            float point = child.getX() + 26.0F + getX();
            // Recorded anew on every layout pass, so the four entries come from the latest layout.
            completedPositions.add(point);
        }

        // The listener fires after every layout pass, so the labels are rebuilt each time.
        if(drawListener != null){
            drawListener.onDrawComplete();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Returns the live list, not a copy. The next layout pass clears and refills it.
     */
    public List<Float> getCompletedXPositions(){
        return completedPositions;
    }





    /**
     * Steps before completingPosition get the complete drawable, and the step at it gets the doing
     * drawable. For example, 2 completes steps 0 and 1 and marks step 2 in progress, while 4
     * completes all four. The valid range is 0 to 4.
     */
    public void setCompletingPosition(int completingPosition){
        for(int i = 0 ; i < completingPosition ; i ++){
            stepImages[i].setBackgroundResource(R.drawable.step_complete);
        }
        if(completingPosition < stepImages.length){
            stepImages[completingPosition].setBackgroundResource(R.drawable.step_doing);
        }
    }
}
