/*
 * Opens each of the guide screen's eight topic buttons in turn and takes the GuideDetailActivity
 * each one starts. It checks that the detail's list has rows that all render and that the header
 * title is not empty. Collecting the titles in a set and expecting eight distinct ones shows that
 * no two topics open the same list.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Each of the eight guide topics opens its own non-empty list. */
public class GuideTest extends AppTest {

	/** Fails unless the list has rows and each row renders; returns the row count. */
	static int rows(ListView list) {
		int n = list.getAdapter().getCount();
		assertTrue(n > 0);
		for (int i = 0; i < n; i++) {
			// Passing a null convertView makes the adapter build a new row for each position, so
			// every row's binding is exercised.
			assertNotNull(list.getAdapter().getView(i, null, list));
		}
		return n;
	}

	@Test
	public void eachTopicOpensItsList() throws Exception {
		GuideActivity guide = launch(GuideActivity.class);
		int[] topics = { R.id.btn_guide_fee, R.id.btn_guide_deposit, R.id.btn_guide_borrow, R.id.btn_guide_register,
				R.id.btn_guide_certificate, R.id.btn_guide_other, R.id.btn_guide_exception, R.id.btn_guide_record };
		Set<String> titles = new HashSet<>();
		for (int topic : topics) {
			guide.findViewById(topic).performClick();
			// next() launches the started activity as the phone would; it fails if the click
			// started nothing.
			GuideDetailActivity detail = (GuideDetailActivity) next();
			rows((ListView) detail.findViewById(R.id.lv_guidedetail));
			String title = ((TextView) detail.findViewById(R.id.tv_header_title)).getText().toString();
			assertFalse(title.isEmpty());
			titles.add(title);
		}
		// Eight distinct titles for eight topics shows that each topic opened its own list.
		assertEquals(8, titles.size());
	}
}
