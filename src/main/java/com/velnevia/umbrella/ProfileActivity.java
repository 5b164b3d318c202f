/*
 * Account screen that shows the application user's masked mobile number, certification state and
 * balance, and routes menu buttons to other screens. Logout first asks for confirmation in a
 * dialog whose OK button is handled by ProfileDialogConfirmListener. When the wallet screen
 * (request 10) returns, the balance is redrawn; request 11 returning RESULT_OK logs out.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.util.FormatUtil;
import com.velnevia.widget.DialogHelper;

/**
 * 账户信息Activity
 */
public class ProfileActivity extends BaseActivity {
	// 实例变量
	User user;

	// 控件
	private TextView usernameView;		// 显示手机号
	private TextView certificateView;	// 显示实名认证状态
	private TextView balanceView;		// 显示账户余额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		user = ((UmApplication) getApplication()).getAppUser();
		initViews();
	}
	/**
	 * 手机号隐藏中间4位
	 */
	String maskMiddle(String src, int pos, int len) {
		// Example: ("13812345678", 3, 4) gives "138****5678". Null comes back as null, and a
		// string shorter than pos + len comes back unchanged.
		if(src == null) return src;
		if(src.length() < pos + len) return src;
		String result = src.substring(0, pos);
		int i = 0;
		while(i < len) {
			result += "*";
			i++;
		}
		result += src.substring(pos + len);
		return result;
	}
	/**
	 * 初始化界面
	 */
	@Override
	public void initViews() {
		super.initViews();
		titleView.setText("");

		usernameView = findViewById(R.id.tv_username);
		usernameView.setText(maskMiddle(user.mobile, 3, 4));
		certificateView = findViewById(R.id.tv_certificate);
		// Only value 1 changes the text and enables the view; other values keep the layout's
		// defaults.
		if(user.isCertificated == 1) {
			certificateView.setText(R.string.certification_state);
			certificateView.setEnabled(true);
		}
		balanceView = findViewById(R.id.tv_balance);
		refreshBalance();
	}

	private void refreshBalance() {
		// Balance is an integer. 1234 is not a multiple of 100, so it is shown as
		// formatDecimal(12.34); 1200 is shown as 12 through integer division.
		if(user.balance % 100 != 0) {
			balanceView.setText(FormatUtil.formatDecimal(user.balance * 0.01) + "");
		}
		else {
			balanceView.setText(user.balance / 100 + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_logout:			// 退出登录
				final AlertDialog logoutDialog = DialogHelper.create(this, R.layout.dialog_confirm);
				logoutDialog.show();
				logoutDialog.findViewById(R.id.btn_ok).setOnClickListener(new ProfileDialogConfirmListener(this, logoutDialog));

				logoutDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						logoutDialog.dismiss();
					}
				});
				break;
			case R.id.btn_mywallet:			// 查看我的钱包
				// Request code 10 is matched in onActivityResult to redraw the balance.
				startActivityForResult(new Intent(this, BalanceActivity.class), 10);
				break;
			case R.id.btn_myschedule:		// 查看行程记录
				startActivity(new Intent(this, TradeRecordActivity.class));
				break;
			case R.id.btn_userguide:		// 查看用户指南
				startActivity(new Intent(this, GuideActivity.class));
				break;
			case R.id.btn_serviceinline:	// 联系在线客服
				startActivity(new Intent(this, OnlineServiceActivity.class));
				break;
			case R.id.btn_about:			// 关于页面
				startActivity(new Intent(this, AboutActivity.class));
				break;
			default:
				super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 10) {
			// The result code is ignored. The balance is read again from the same User object, so
			// it only changes if something updated that object.
			refreshBalance();
		}
		else if(requestCode == 11
				&& resultCode == RESULT_OK) {
			logout();
		}

	}

	/**
	 * 退出登录
	 */
	final void logout() {
		// The server-side logout result is handled by ProfileLogoutCallback.
		ApiClient.getInstance().logout(this.user.id, new ProfileLogoutCallback(this));
	}
}
