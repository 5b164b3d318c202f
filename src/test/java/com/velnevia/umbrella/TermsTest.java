/*
 * Opens the terms of service from the login screen and the recharge agreement from the recharge
 * screen, and checks each one's header title and list rows.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The terms of service (from login) and the recharge agreement (from recharge) list their rows. */
public class TermsTest extends AppTest {

	static String title(BaseActivity a) {
		return ((TextView) a.findViewById(R.id.tv_header_title)).getText().toString();
	}

	@Test
	public void termsOfServiceAndRechargeAgreementList() throws Exception {
		launch(LoginActivity.class).findViewById(R.id.tv_serviceitem).performClick();
		TermServiceActivity terms = (TermServiceActivity) next();
		assertEquals(app.getString(R.string.term_service_title), title(terms));
		GuideTest.rows((ListView) terms.findViewById(R.id.lv_term));

		// The login-screen half runs with no session; user 2 is signed in only before the recharge
		// half.
		signIn(2);
		launch(RechargeActivity.class).findViewById(R.id.tv_serviceitem).performClick();
		TermRechargeActivity agreement = (TermRechargeActivity) next();
		assertEquals(app.getString(R.string.term_recharge_title), title(agreement));
		GuideTest.rows((ListView) agreement.findViewById(R.id.lv_term));
	}
}
