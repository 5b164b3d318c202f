/*
 * A text field that shows saved history in a drop-down popup. The popup content is inflated once
 * at construction and filled from HistoryPrefs. Touching the field opens the popup below it.
 * Picking an entry copies its text into the field and closes the popup through
 * HistoryItemListener, and the clear button empties it through HistoryClearListener. The
 * PopupWindow itself is created lazily on the first show and reused after that.
 */
package com.velnevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnevia.umbrella.R;
import com.velnevia.umbrella.storage.HistoryPrefs;

import java.util.List;

public class HistoryEdit extends EditText {
    private Context context;
    private LinearLayout popupContent;
    /**
     * Package-private so HistoryItemListener can dismiss it. It stays null until the first
     * showPopup.
     */
    PopupWindow popup;
    private TextView clearButton;
    private LinearLayout historyList;

    public HistoryEdit(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public HistoryEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HistoryEdit(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Every constructor calls this, so the popup content, the clear handler and the initial
     * history rows exist before the view is first touched.
     */
    private void initView(){
        //初始化popup视图
        popupContent = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_history, null);
        historyList = popupContent.findViewById(R.id.ll_history);
        clearButton = popupContent.findViewById(R.id.tv_history_clear);
        clearButton.setOnClickListener(new HistoryClearListener(this));
        setData(HistoryPrefs.getInstance().getHistory());

    }

    /**
     * Null or empty input removes the popup content's children and dismisses any open popup.
     * Otherwise each entry becomes one padded, clickable TextView, appended to the history list in
     * list order.
     */
    public void setData(List<String> historyDatas) {
        if(historyDatas == null || historyDatas.size() == 0) {
            popupContent.removeAllViews();
            if(popup != null){
                popup.dismiss();
            }
        }else{
            for(int i = 0 ; i < historyDatas.size() ; i ++){
                TextView view = new TextView(context);
                view.setText(historyDatas.get(i));
                view.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setPadding(60, 20, 20, 20);
                view.setOnClickListener(new HistoryItemListener(this, view));

                historyList.addView(view);
            }
        }
    }

    public void showPopup(){
        // There are three cases. If the popup is already showing, nothing happens. If it was
        // created but is hidden, it is shown again. The first call builds it full width and
        // content high, sets it non-focusable so the field keeps input focus, and shows it offset
        // 20 px below the field.
        if(popup != null && popup.isShowing()){

        }else if(popup != null && ! popup.isShowing()){
            popup.showAsDropDown(this, -1, 20);
        }else {
            popup = new PopupWindow(popupContent,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.update();
            popup.setFocusable(false);
            popup.showAsDropDown(this, -1, 20);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN opens the popup. The event still reaches EditText, so normal cursor and
        // focus handling continue.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            showPopup();
        }
        return super.onTouchEvent(event);
    }
}
