/*
 * Tests CertificationActivity's screens. The step for each user is read from background resource
 * ids: user 3 is on the deposit step and user 2 on the name and ID step. Choosing a payment on the
 * deposit step creates an order and opens the payment page for it. The name and ID step checks its
 * fields before it sends anything. Replies to /certificate are driven through DialogCallback with
 * a shown dialog. A refusal toasts and leaves the user uncertified. Success certifies the app
 * user, finishes the screen and starts the map home.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.widget.DialogHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The step view, the deposit step and its payment, the name and ID step, then the map home. */
public class CertificationTest extends AppTest {

	/**
	 * Reads the drawable resource id the view's background was created from, through Robolectric's
	 * shadow.
	 */
	static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Checks the top background, that every icon before index doing shows step_complete, and that
	 * icon doing shows step_doing. Later icons are not checked. For example, doing = 1 needs
	 * iv_step1 complete and iv_step2 doing.
	 */
	static void assertStep(CertificationActivity cert, int topBg, int doing) {
		View container = cert.findViewById(R.id.ll_step);
		assertEquals(topBg, background(container));
		int[] icons = {R.id.iv_step1, R.id.iv_step2, R.id.iv_step3, R.id.iv_step4};
		for (int i = 0; i < doing; i++)
			assertEquals(R.drawable.step_complete, background(container.findViewById(icons[i])));
		assertEquals(R.drawable.step_doing, background(container.findViewById(icons[doing])));
	}

	@Test
	public void depositStepPaysDepositOrder() throws Exception {
		// User 3 is on step index 1, the step with step2_top_bg.
		signIn(3);
		CertificationActivity cert = launch(CertificationActivity.class);
		assertStep(cert, R.drawable.step2_top_bg, 1);
		ViewGroup labels = cert.findViewById(R.id.rl_text_container);
		// The step labels are added after layout, so the test waits until all four are there.
		await(() -> labels.getChildCount() == 4);
		// A second layout pass must not add labels again; the count stays 4.
		cert.findViewById(R.id.steps_indicator).requestLayout();
		await(() -> true);
		assertEquals(4, labels.getChildCount());
		View deposit = cert.findViewById(R.id.ll_container);
		for (int id : new int[] {R.id.tv_deposit, R.id.rb_fufeitong, R.id.rb_wechatpay, R.id.rb_alipay})
			assertNotNull(deposit.findViewById(id));

		// Choosing that payment and tapping the recharge button creates a type 0 order of 3900 and
		// opens FftpayActivity. Its url ends with the user id and the new order number.
		deposit.findViewById(R.id.rb_fufeitong).performClick();
		deposit.findViewById(R.id.btn_recharge).performClick();
		FftpayActivity pay = (FftpayActivity) next();
		assertEquals(0, cert.order.type);
		assertEquals(3900, cert.order.amount);
		assertTrue(pay.getIntent().getStringExtra("url").endsWith("user_id=3&order_no=" + cert.order.orderNo));
	}

	/** Empty fields and an ID the hidden pattern refuses give their toasts. */
	@Test
	public void nameAndIdStepChecksFields() throws Exception {
		// User 2 is on step index 2, the step with step3_top_bg.
		signIn(2);
		CertificationActivity cert = launch(CertificationActivity.class);
		assertStep(cert, R.drawable.step3_top_bg, 2);
		View next = cert.findViewById(R.id.ll_container).findViewById(R.id.btn_cert_next);
		next.performClick();
		// With both fields empty, tapping next gives the empty-fields toast.
		assertEquals("\u59d3\u540d\u548c\u8eab\u4efd\u8bc1\u90fd\u4e0d\u80fd\u4e3a\u7a7a!", ShadowToast.getTextOfLatestToast());
		((EditText) cert.findViewById(R.id.et_realname)).setText("张三");
		((EditText) cert.findViewById(R.id.et_certid)).setText("11010119900307123X");
		// With both fields filled, this ID still fails the format check and gives the second
		// toast.
		next.performClick();
		assertEquals("\u8eab\u4efd\u8bc1\u683c\u5f0f\u4e0d\u5bf9,\u8bf7\u91cd\u65b0\u8f93\u5165!", ShadowToast.getTextOfLatestToast());
	}

	/** /certificate through DialogCallback: a refusal toasts, success certifies and opens the map home. */
	@Test
	public void certificateReplyCertifiesAndOpensMapHome() throws Exception {
		signIn(3);
		CertificationActivity cert = launch(CertificationActivity.class);
		// A shown dialog with an empty message is what DialogCallback dismisses when the reply
		// comes.
		Dialog refused = DialogHelper.createDialog(cert, "");
		refused.show();
		// An empty ID and name are refused by the server. The dialog closes, the server's message
		// is toasted, and isCertificated stays 0.
		ApiClient.getInstance().submitCertificate(3, "", "", new DialogCallback(cert, refused));
		await(() -> !refused.isShowing() && "认证信息不完整".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, cert.user.isCertificated);

		Dialog loading = DialogHelper.createDialog(cert, "");
		loading.show();
		// Valid details make the callback finish the screen, set isCertificated to 1 on the app
		// user and start MainActivity with showMain true.
		ApiClient.getInstance().submitCertificate(3, "11010119900307123X", "张三", new DialogCallback(cert, loading));
		await(cert::isFinishing);
		assertFalse(loading.isShowing());
		assertEquals(1, app.getAppUser().isCertificated);
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("showMain", false));
	}
}
