/*
 * Opens the map home through MapHomeTest and reads the rent state from the screen: user 1 has an
 * open rental of umbrella UM1013, user 2 has none. renting() and idle() check the visibility of
 * the borrow layout against the borrow button. Buying out asks for confirmation, then returns the
 * home to idle and resets the user's deposit and umbrella status; the return button shows a tip
 * dialog that confirm closes.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** On the map home: rent status, buying out the rented umbrella, the return tip. */
public class RentStatusTest extends AppTest {

	/**
	 * Renting needs a loaded rental, the status layout shown and the borrow button hidden.
	 */
	static boolean renting(MainActivity home) {
		return home.rentOrder != null && home.findViewById(R.id.borrow_layout).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.btn_main_borrow).getVisibility() != View.VISIBLE;
	}

	/**
	 * Idle checks only the views: layout gone and borrow button shown.
	 */
	static boolean idle(MainActivity home) {
		return home.findViewById(R.id.borrow_layout).getVisibility() == View.GONE
				&& home.findViewById(R.id.btn_main_borrow).getVisibility() == View.VISIBLE;
	}

	@Test
	public void openRentalShowsTickingTimerOtherwiseIdle() throws Exception {
		signIn(1);
		MainActivity home = MapHomeTest.openHome();
		await(() -> renting(home));
		assertEquals("UM1013", home.rentOrder.umNo);
		TextView fee = home.findViewById(R.id.rent_tv);
		// Writes "-" and waits for the timer to overwrite it, twice, so the text is proven to be
		// rewritten again and not just set once.
		for (int i = 0; i < 2; i++) {
			fee.setText("-");
			await(() -> !"-".equals(fee.getText().toString()));
		}

		signIn(2);
		assertTrue(idle(MapHomeTest.openHome()));
	}

	@Test
	public void buyOutRefreshesStatusAndAccount() throws Exception {
		signIn(1);
		MainActivity home = MapHomeTest.openHome();
		await(() -> renting(home));
		home.findViewById(R.id.btn_busy_buy).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否以押金买断雨伞?", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		// The wait covers both the view change and the dialog closing, since both follow the
		// server answer.
		await(() -> idle(home) && !dialog.isShowing());
		// The refreshed account has deposit and umbrella status back to 0.
		assertEquals(0, app.getAppUser().depositStatus);
		assertEquals(0, app.getAppUser().umbrellaStatus);
	}

	@Test
	public void returnTipDialogClosesOnConfirm() throws Exception {
		signIn(1);
		MainActivity home = MapHomeTest.openHome();
		await(() -> renting(home));
		home.findViewById(R.id.return_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.confirm_btn).performClick();
		assertFalse(dialog.isShowing());
	}
}
