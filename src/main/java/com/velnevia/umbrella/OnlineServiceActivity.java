/*
 * Customer-service chat screen built on the Hyphenate helpdesk ChatFragment. onCreate shows a
 * progress dialog, then shows the chat at once if the chat client reports an earlier login, or
 * logs in first. A user with an empty extra gets a token request through the API client; otherwise
 * extra is the login name. showChatFragment dismisses the dialog and adds the fragment, with its
 * service number and options taken from this activity's intent extras.
 */
package com.velnevia.umbrella;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.util.FormatUtil;

/**
 * 在线客服Activity
 */
public class OnlineServiceActivity extends FragmentActivity implements View.OnClickListener {
	// 实例变量
	ProgressDialog progressDialog;
	// 全局变量
	boolean initialized;

	// 控件
	protected TextView headerTitle;
	protected ImageView menuButton;
	private User userInfo;

	String defaultImNumber= "YOUR_KEFU_IM_NUMBER";
	protected ChatFragment chatFragment = null;
	protected String imNumber = defaultImNumber;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_onlineservice);
		this.initHeader();
		headerTitle.setText("");

		userInfo = ((UmApplication) getApplication()).getAppUser();

		// getProgressDialog returns the existing dialog if one has already been made.
		progressDialog = getProgressDialog();
		progressDialog.setMessage(getResources().getString(R.string.is_contact_customer));
		progressDialog.show();
		if(ChatClient.getInstance().isLoggedInBefore()) {
			showChatFragment();
		}
		else {
			loginCustomerService();
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initHeader() {
		headerTitle = this.findViewById(R.id.tv_header_title);
		menuButton = findViewById(R.id.btn_menu);

	}

	/**
	 * 显示在线客服界面
	 */
	final void showChatFragment() {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}

		// The extras are written into the activity's own intent, so the fragment arguments also
		// carry any extras the screen was started with.
		Intent intent = getIntent();
		intent.putExtra("extra_service_im_number", imNumber);
		intent.putExtra("extra_show_nick", true);
		Bundle bundle = new Bundle();
		bundle.putInt("img_selected", 0);
		intent.putExtra("extra_bundle", bundle);

		chatFragment = new ChatFragment();
		chatFragment.setArguments(intent.getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.ll_container, chatFragment).commit();
	}

	/**
	 * 登录在线客服系统
	 */
	private void loginCustomerService() {
		if(FormatUtil.isEmpty(userInfo.extra)) {
			// 当前用户尚未注册环信
			ApiClient.getInstance().genEasemobToken(userInfo.id, userInfo.mobile, new OnlineServiceCallback(this));
		}
		else {
			loginHelpdesk(userInfo.extra, null);
		}
	}
	/**
	 * 登录Hyphenate在线客服系统，未给出密码时使用倒序的用户名
	 */
	 final void loginHelpdesk(String username, String password) {
		if(password == null) {
			// Example: username "abc123" with no password logs in with "321cba".
			password = new StringBuilder(username).reverse().toString();
		}
		ChatClient.getInstance().login(username, password, new HelpdeskLoginCallback(this));
	}

	 /**
	 * 获取进度条对话框
	 */
	private ProgressDialog getProgressDialog() {
		// Made once and reused; touching outside does not close it, and a cancel is handled by
		// OnlineServiceCancelListener.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new OnlineServiceCancelListener(this));
		}
		return progressDialog;
	}
}
