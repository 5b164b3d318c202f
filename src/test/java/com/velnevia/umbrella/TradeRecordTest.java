/*
 * Checks the trip list of a user with trips: the first page's rows and formatting, the second page
 * loaded by scrolling to the end, and a reload that replaces the list with page one. Then, for a
 * user without trips, it checks the empty view and how replies for an already-shown page are
 * handled.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnevia.umbrella.model.PageInfo;
import com.velnevia.umbrella.model.Rental;

import java.util.Collections;

import org.junit.Test;

/** Trips page by page with times, length, fee and state; the open rental is left out. */
public class TradeRecordTest extends AppTest {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tripsListedPageByPage() throws Exception {
		signIn(1);
		TradeRecordActivity trips = launch(TradeRecordActivity.class);
		ListView list = trips.findViewById(R.id.lv_traderecord);
		await(() -> list.getAdapter().getCount() >= 9);
		Rental first = (Rental) list.getAdapter().getItem(0);
		assertEquals("UM1011", first.umNo);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2026-12-14", text(row, R.id.tv_starttime));
		assertEquals("归还时间：2026-12-14", text(row, R.id.tv_returntime));
		assertEquals("时长：03时32分", text(row, R.id.tv_timerange));
		assertEquals("费用：4.00元", text(row, R.id.tv_fee));
		assertEquals("已还伞", text(row, R.id.tv_status));

		// Selecting the last row asks for the next page, and its rows are appended, bringing the
		// list from 9 to 12.
		list.setSelection(list.getCount() - 1);
		await(() -> list.getAdapter().getCount() == 12);
		assertEquals(2, trips.pageState.pageNum);
		assertEquals("UM1000", ((Rental) list.getAdapter().getItem(11)).umNo);
		assertEquals(View.GONE, trips.findViewById(R.id.tv_tradeempty).getVisibility());

		trips.reload();
		// Waiting for exactly 9 rows shows that the reload replaces the 12 rows rather than adding
		// page one to them.
		await(() -> trips.pageState != null && list.getAdapter().getCount() == 9);
		assertEquals(1, trips.pageState.pageNum);
		assertEquals("UM1011", ((Rental) list.getAdapter().getItem(0)).umNo);
	}

	/** No trips: the empty view; a repeated page reply is dropped, a new page is taken. */
	@Test
	public void emptyViewAndRepeatedPageDropped() throws Exception {
		signIn(3);
		TradeRecordActivity trips = launch(TradeRecordActivity.class);
		ListView list = trips.findViewById(R.id.lv_traderecord);
		await(() -> trips.pageState != null && list.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, trips.findViewById(R.id.tv_tradeempty).getVisibility());

		PageInfo page = new PageInfo();
		page.pageNum = 1;
		// A reply for page 1, the page already in place, is dropped, so the empty list stays at 0
		// rows; a reply for page 2 is appended.
		new TradeRecordCallback(trips).onSuccessWithData(Collections.singletonList(new Rental()), page);
		await(() -> true);
		assertEquals(0, list.getAdapter().getCount());
		page.pageNum = 2;
		new TradeRecordCallback(trips).onSuccessWithData(Collections.singletonList(new Rental()), page);
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals(2, trips.pageState.pageNum);
	}
}
