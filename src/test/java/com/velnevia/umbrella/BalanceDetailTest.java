/*
 * Tests the balance detail list. It loads user 1's trade records a page at a time as the list
 * reaches its end, and after the last page it holds a footer entry. User 3, who has no records,
 * gets the empty view instead of the list. BalanceDetailCallback replies are also fed by hand to
 * show that a reply repeating the current page number is dropped while a new page number is
 * appended. Results arrive from worker threads, so each check waits on the main looper.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnevia.umbrella.model.PageInfo;
import com.velnevia.umbrella.model.TradeRecord;

import java.util.Collections;

import org.junit.Test;

/** Balance records page by page, the footer after the last page, the empty view. */
public class BalanceDetailTest extends AppTest {

	@Test
	public void pagesLoadAtListEndThenFooter() throws Exception {
		// User 1 has enough records for more than one page.
		signIn(1);
		BalanceDetailActivity details = launch(BalanceDetailActivity.class);
		ListView list = details.findViewById(R.id.lv_listview);
		await(() -> list.getAdapter().getCount() >= 10);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("借伞消费", ((TextView) row.findViewById(R.id.tv_detail_title)).getText().toString());
		assertEquals("2026-12-14", ((TextView) row.findViewById(R.id.tv_detail_date)).getText().toString());
		// Row 0 shows the record's title, its date without time, and its fee with two decimals.
		assertEquals("4.00", ((TextView) row.findViewById(R.id.tv_detail_fee)).getText().toString());

		// Selecting the last row scrolls to the list end, which asks for the next page.
		list.setSelection(list.getCount() - 1);
		// 13 entries means the twelve records of both pages plus the footer entry, a TradeRecord
		// with no tradeTime at index 12.
		await(() -> list.getAdapter().getCount() == 13);
		assertEquals(2, details.page.pageNum);
		assertNull(((TradeRecord) list.getAdapter().getItem(12)).tradeTime);
		assertEquals(View.GONE, details.findViewById(R.id.tv_detailempty).getVisibility());
	}

	/** No records: the empty view; a repeated page reply is dropped, a new page is taken. */
	@Test
	public void emptyViewAndRepeatedPageDropped() throws Exception {
		// User 3 has no trade records.
		signIn(3);
		BalanceDetailActivity details = launch(BalanceDetailActivity.class);
		ListView list = details.findViewById(R.id.lv_listview);
		// Even with no records the adapter holds one entry once the first page reply has set
		// details.page.
		await(() -> details.page != null && list.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, details.findViewById(R.id.tv_detailempty).getVisibility());
		assertEquals(View.GONE, list.getVisibility());

		PageInfo page = new PageInfo();
		page.pageNum = 1;
		// This reply repeats page 1, the page already held, so it is dropped and the count stays
		// 1.
		new BalanceDetailCallback(details).onSuccessWithData(Collections.singletonList(new TradeRecord()), page);
		// An always-true condition runs the main looper once, so any posted work has run before
		// the assertion.
		await(() -> true);
		assertEquals(1, list.getAdapter().getCount());
		page.pageNum = 2;
		// Page 2 is new, so its single record is appended and details.page moves to 2.
		new BalanceDetailCallback(details).onSuccessWithData(Collections.singletonList(new TradeRecord()), page);
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, details.page.pageNum);
	}
}
