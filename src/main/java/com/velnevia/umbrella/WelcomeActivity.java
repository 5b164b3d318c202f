/*
 * Launch screen that routes by the saved session. needsGuide would lead to GuideActivity. With no
 * saved user, it goes straight to MainActivity with showWelcome false. Otherwise it sends the
 * stored id and token to refreshLogin with WelcomeCallback.
 */
package com.velnevia.umbrella;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (((UmApplication) getApplication()).needsGuide()) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_welcome);
            User user = ((UmApplication) getApplication()).getAppUser();
            if (user == null) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("showWelcome", false);
                startActivity(intent);
                finish();
            } else {
                ApiClient.getInstance().refreshLogin(user.id, user.token, new WelcomeCallback(this));
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Message 1 carries a String in obj; MainActivity is started before the toast is shown
            // and this screen finishes.
            case 1:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("showWelcome", false);
                startActivity(intent);
                Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                finish();
                break;
        }

    }
}
