/*
 * Lists the user's balance trade records one page at a time and asks for the next page when the
 * list is scrolled to its end. loadPage requests pageSize records from ApiClient through a
 * BalanceDetailCallback given this activity. handleMessage code 500 appends the delivered list to
 * the items list that ItemAdapter shares and reads. The page field, when set, holds the current
 * page number and whether it is the last page; loading and the footer row depend on it.
 */
package com.velnevia.umbrella;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnevia.umbrella.model.PageInfo;
import com.velnevia.umbrella.model.TradeRecord;
import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.util.DateUtil;
import com.velnevia.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailActivity extends BaseActivity implements AbsListView.OnScrollListener {

    User user;
    PageInfo page;
    private List<TradeRecord> items;
    private ItemAdapter adapter;
    private ListView listView;
    private TextView emptyView;
    private final int pageSize = 10;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balancedetail);
        initViews();
        titleView.setText(R.string.balancedetail_title);
        user = ((UmApplication) getApplication()).getAppUser();
        items = new ArrayList<TradeRecord>();
        emptyView = findViewById(R.id.tv_detailempty);
        listView = findViewById(R.id.lv_listview);
        listView.setOnScrollListener(this);
        adapter = new ItemAdapter(this, items);
        listView.setAdapter(adapter);
        loadPage(1);
    }

    private void loadPage(int pageNum) {
        // Skips the request once the last page is known or when pageNum equals the page already
        // held. With page.pageNum 3 and isLastPage false, loadPage(3) returns and loadPage(4)
        // requests.
        if (page != null && (page.isLastPage || page.pageNum == pageNum))
            return;
        ApiClient.getInstance().fetchBalanceRecord(user.getIdText(), pageNum, pageSize,
                new BalanceDetailCallback(this));
    }

    @SuppressWarnings("unchecked")
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 500:
                // An empty or null first page hides the list and shows the empty-text view
                // instead.
                if (page != null && page.pageNum == 1) {
                    if (msg.obj == null || ((List<TradeRecord>) msg.obj).size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
                if (msg.obj != null)
                    items.addAll((List<TradeRecord>) msg.obj);
                // On the last page a blank TradeRecord is appended as a footer marker; getView
                // recognises it by its null tradeTime at the final position.
                if (page.isLastPage)
                    items.add(new TradeRecord());
                adapter.notifyDataSetChanged();
                break;

            case 501:
            case 502:
                handleErrorCode(msg.arg1, (String) msg.obj);
                break;
        }

        // Runs for every message, including the codes handled above.
        super.handleMessage(msg);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            default:
                break;
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Fires when the last row is visible: first 5 plus visible 5 against a total of 10 gives
        // 10 >= 10, so the next page is requested.
        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
            if (page != null && !page.isLastPage) {
                loadPage(page.pageNum + 1);
            }
        }
    }

    private class ItemAdapter extends BaseAdapter {
        Context context;
        private List<TradeRecord> items = null;

        public ItemAdapter(Context context, List<TradeRecord> items) {
            this.context = context;
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A fresh row view is inflated on every call; convertView is never reused.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            TradeRecord item = (TradeRecord) getItem(position);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Only the final row with no tradeTime counts as the footer, which gets its own layout
            // and no text.
            boolean isLast = (position == getCount() - 1) && (item.tradeTime == null);
            convertView = layoutInflater.inflate(
                    isLast ? R.layout.item_balancelast : R.layout.item_balancedetail, null);
            ItemHolder itemHolder = new ItemHolder();
            itemHolder.titleView = convertView.findViewById(R.id.tv_detail_title);
            itemHolder.dateView = convertView.findViewById(R.id.tv_detail_date);
            itemHolder.feeView = convertView.findViewById(R.id.tv_detail_fee);
            convertView.setTag(itemHolder);
            if (!isLast) {
                itemHolder.titleView.setText(item.getDescription());
                itemHolder.dateView.setText(DateUtil.formatDate(item.tradeTime));
                itemHolder.feeView.setText(HttpUtil.hundredthsToString(item.amount) + "");
            }

            return convertView;
        }

        class ItemHolder {
            TextView titleView;
            TextView dateView;
            TextView feeView;
        }
    }

}
