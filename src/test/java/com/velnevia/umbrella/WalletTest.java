/*
 * Drives the wallet screen for three cases: refunding user 1's deposit through the confirm dialog
 * and then paying it again through checkout, sending user 3 to certification from the same button,
 * and opening details and recharge.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.velnevia.umbrella.model.Order;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The wallet shows balance and deposit, refunds and pays the deposit, opens details and recharge. */
public class WalletTest extends AppTest {

	@Test
	public void refundThenPayDepositOpensCheckout() throws Exception {
		signIn(1);
		BalanceActivity wallet = launch(BalanceActivity.class);
		TextView deposit = wallet.findViewById(R.id.btn_back_deposit);
		assertEquals("10", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
		assertEquals(wallet.getString(R.string.balance_deposit_return), deposit.getText().toString());
		assertTrue(wallet.findViewById(R.id.btn_pay_balance).isEnabled());

		// The deposit button's label and action follow the user's deposit state: while a deposit
		// is held it asks to refund, and after the refund it starts a deposit payment.
		deposit.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_ok).performClick();
		await(() -> wallet.user.depositStatus == 0);
		assertFalse(confirm.isShowing());
		assertEquals(wallet.getString(R.string.balance_deposit_recharge), deposit.getText().toString());
		// Recharge is disabled while no deposit is held.
		assertFalse(wallet.findViewById(R.id.btn_pay_balance).isEnabled());

		deposit.performClick();
		CheckoutActivity checkout = (CheckoutActivity) next();
		Order order = checkout.order;
		assertEquals(0, order.type);
		// Order type 0 is the deposit; its amount is in hundredths, so 3900 shows as 39.
		assertEquals(3900, order.amount);
		assertEquals(1, order.id);
		assertEquals("39", ((TextView) checkout.findViewById(R.id.tv_checkout_orderamount)).getText().toString());
		// Checkout is started for a result with request code 11.
		assertEquals(11, shadowOf(wallet).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void notCertifiedUserGoesToCertification() throws Exception {
		// User 3 is expected to be uncertified, so the deposit button leads to certification.
		signIn(3);
		BalanceActivity wallet = launch(BalanceActivity.class);
		wallet.findViewById(R.id.btn_back_deposit).performClick();
		assertTrue(next() instanceof CertificationActivity);
	}

	@Test
	public void detailsAndRechargeOpen() throws Exception {
		signIn(1);
		BalanceActivity wallet = launch(BalanceActivity.class);
		wallet.findViewById(R.id.tv_header_right).performClick();
		assertTrue(next() instanceof BalanceDetailActivity);
		wallet.findViewById(R.id.btn_pay_balance).performClick();
		assertTrue(next() instanceof RechargeActivity);
	}
}
