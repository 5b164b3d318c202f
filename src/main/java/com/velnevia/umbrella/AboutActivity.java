/*
 * Shows the app's version on an about screen and offers logout behind a confirmation dialog.
 * onCreate sets the layout, reads the application's current user and fills the title and version
 * views. onClick sends the logout button to showLogoutDialog and passes every other id to the base
 * class. The dialog's OK and cancel buttons each get a listener object that is handed this
 * activity and the dialog.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnevia.umbrella.model.User;
import com.velnevia.util.HttpUtil;
import com.velnevia.widget.DialogHelper;

public class AboutActivity extends BaseActivity {
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        user = ((UmApplication) getApplication()).getAppUser();
        String appName = getResources().getString(R.string.app_name);
        titleView.setText(R.string.about_title);

        String versionName = HttpUtil.getVersionName(this);
        TextView versionView = findViewById(R.id.tv_version);
        versionView.setText(versionName + "");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                showLogoutDialog();
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * 显示退出对话框
     */
    private void showLogoutDialog() {
        // The dialog is shown before its buttons are looked up, so that its layout is in place
        // when findViewById runs below.
        final AlertDialog dialog = DialogHelper.createDialog(this, R.layout.dialog_confirm);
        dialog.show();

        View.OnClickListener clickListener = new LogoutClickListener(this, dialog);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(clickListener);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(
                new AboutDialogDismissListener(this, dialog));
    }

}
