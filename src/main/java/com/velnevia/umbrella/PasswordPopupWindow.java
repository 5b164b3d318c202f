/*
 * Full-width popup that collects a four-digit code on an on-screen keyboard, shown beside a
 * verification image fetched from the server. The constructor builds the views, requests the image
 * and wires the helper listeners. Network callbacks post to handler, which shows the image, toasts
 * errors, or on success sets result to -1 and dismisses the popup. Keyboard taps write into
 * passwordViews through position, and a text watcher is attached to the last slot.
 */
package com.velnevia.umbrella;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.widget.VirtualKeyboardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PasswordPopupWindow extends PopupWindow {
    Activity activity;
    private View contentView;
    /**
     * Four slots that the keyboard listener fills in order, from 0 to 3.
     */
    TextView[] passwordViews;
    ArrayList<Map<String, String>> keyList;
    ImageView verifyImageView;
    private VirtualKeyboardView keyboardView;
    private GridView gridView;
    private ImageView closeButton;
    private ImageView flushButton;
    /**
     * Index of the last filled slot, from -1 when nothing is typed up to 3.
     */
    int position = -1;
    /**
     * Stays 0 until the handler sees that an SMS code was sent, then becomes -1; callers read it
     * through getResult.
     */
    int result = 0;
    String phone;

    /**
     * Created with the field, so it exists before the constructor body requests the image. It is
     * bound to the creating thread's Looper, which that thread must have.
     */
    Handler handler = new PopupHandler(this);

    public PasswordPopupWindow(Activity activity, String phone) {
        super(activity);
        this.activity = activity;
        this.phone = phone;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popwindow_enter_verify, null);
        keyboardView = contentView.findViewById(R.id.virtualKeyboardView);
        closeButton = contentView.findViewById(R.id.img_cancel);
        flushButton = contentView.findViewById(R.id.btn_flushverifyimage);
        gridView = keyboardView.getGridView();
        verifyImageView = contentView.findViewById(R.id.iv_verifyimage);
        // keyList must exist before initKeyboard hands it to the adapter, and passwordViews must
        // be filled before the watcher is attached below.
        initKeyList();
        initPasswordViews(contentView);
        initKeyboard();
        requestVerifyImage();
        flushButton.setOnClickListener(new RefreshVerifyImageListener(this));
        closeButton.setOnClickListener(new PopupCloseListener(this));
        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.pop_add_ainm);
        // An ARGB colour with partial alpha, giving a dimmed backdrop behind the popup.
        ColorDrawable dw = new ColorDrawable(0x66000000);
        this.setBackgroundDrawable(dw);
        passwordViews[3].addTextChangedListener(new PasswordTextWatcher(this));
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    final void requestVerifyImage() {
        ApiClient.getInstance().fetchVerifyImage(new VerifyImageCallback(this), phone);
    }

    final void sendVerifyCode(String phone, String code) {
        // The outcome comes back to handler as message 5 on success, or as message 4 with the
        // error text.
        ApiClient.getInstance().sendVerifyCode(phone, code, new SmsCodeCallback(this));
    }

    public int getResult() {
        return result;
    }

    private void initPasswordViews(View contentView) {
        passwordViews = new TextView[4];
        passwordViews[0] = contentView.findViewById(R.id.tv_pass1);
        passwordViews[1] = contentView.findViewById(R.id.tv_pass2);
        passwordViews[2] = contentView.findViewById(R.id.tv_pass3);
        passwordViews[3] = contentView.findViewById(R.id.tv_pass4);
    }

    private void initKeyList() {
        keyList = new ArrayList<Map<String, String>>();
        // Builds twelve entries for grid positions 0 to 11: digits 1 to 9, an empty key, 0, and a
        // second empty key.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<String, String>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", "");
            }
            keyList.add(map);
        }
    }

    private void initKeyboard() {
        VirtualKeyboardView.KeyboardAdapter keyboardAdapter = new VirtualKeyboardView.KeyboardAdapter(activity, keyList);
        gridView.setAdapter(keyboardAdapter);
        gridView.setOnItemClickListener(new KeyboardItemClickListener(this));
    }
}
