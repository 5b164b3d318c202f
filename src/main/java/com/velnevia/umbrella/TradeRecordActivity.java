/*
 * Shows the user's trade records as a paged list. onCreate wires the list and requests page 1.
 * handleMessage takes page results as message 500, appends them to records and refreshes the
 * adapter, while 501 and 502 report errors. Scrolling to the end asks for the next page until
 * pageState marks the last page. The adapter draws each Rental from records with buy or rental
 * wording, and reload starts over from page 1.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnevia.umbrella.model.PageInfo;
import com.velnevia.umbrella.model.Rental;
import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.util.DateUtil;
import com.velnevia.util.HttpUtil;
import com.velnevia.widget.DialogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradeRecordActivity extends BaseActivity implements OnScrollListener {
    /**
     * Page size sent with every fetchTradeRecord call.
     */
    private final int pageSize = 10;

    User user;
    private ListView listView;
    private TextView emptyView;
    private TradeRecordAdapter adapter;

    /**
     * Rows shown by the adapter; only handleMessage adds to it and reload clears it.
     */
    private List<Rental> records;
    /**
     * Paging state of the last result; while it is null, loadPage requests whatever page it is
     * given.
     */
    PageInfo pageState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traderecord);

        initViews();
        titleView.setText(R.string.trade_title);
        user = ((UmApplication)getApplication()).getAppUser();
        // records must exist before the adapter is set, since getCount reads it.
        records = new ArrayList<Rental>();
        emptyView = findViewById(R.id.tv_tradeempty);
        listView = findViewById(R.id.lv_traderecord);
        // The activity itself is the scroll listener that drives paging.
        listView.setOnScrollListener(this);
        adapter = new TradeRecordAdapter(this);
        listView.setAdapter(adapter);

        loadPage(1);
    }

    private void loadPage(int pageNum) {
        // Fetches when nothing is loaded yet, or when more pages remain and the page differs from
        // the current one; e.g. with pageState at page 3 and not last, loadPage(4) fetches, while
        // loadPage(3), or any call once the last page is in, does nothing.
        if (pageState==null || (!pageState.isLastPage && pageState.pageNum!=pageNum)) {
            ApiClient.getInstance().fetchTradeRecord(user.getIdText(), 360, 2, pageNum, pageSize, new TradeRecordCallback(this));
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what)
        {
            case 500:
                // The empty view replaces the list only when page 1 came back null or empty and
                // pageState is already set; an empty later page keeps the list.
                if (pageState!=null && pageState.pageNum==1 && (msg.obj==null || ((List<Rental>)msg.obj).size()==0)) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                if (msg.obj != null) {
                    for (Rental record : (List<Rental>)msg.obj) {
                        // Rentals with tradeState 1 are left out of the list.
                        if (record.tradeState != 1) {
                            records.add(record);
                        }
                    }
                }
                // Called even when nothing was added, so the list redraws after each result.
                adapter.notifyDataSetChanged();
                break;
            case 501:
            case 502:
                handleErrorCode(msg.arg1, (String)msg.obj);
                break;
        }
        super.handleMessage(msg);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
            case OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // True once the last visible row reaches the end of loaded rows; e.g. first 5 plus 6
        // visible makes 11 of 11, which asks for pageState.pageNum + 1.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && pageState!=null && !pageState.isLastPage) {
            loadPage(pageState.pageNum+1);
        }
    }

    public class TradeRecordAdapter extends BaseAdapter {
        Context context;
        final TradeRecordActivity activity = TradeRecordActivity.this;

        public TradeRecordAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count reads records directly, so every change to it needs notifyDataSetChanged.
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private void setCellBackground(ImageView icon, int position) {
            // Picks the cell art by position: with 3 rows, row 0 gets first, row 1 middle and row
            // 2 last; a single row gets the one-row art.
            if (getCount() == 1)
                icon.setBackgroundResource(R.drawable.list_cell_one);
            else if (position == 0)
                icon.setBackgroundResource(R.drawable.list_cell_first);
            else if (position == getCount() - 1)
                icon.setBackgroundResource(R.drawable.list_cell_last);
            else
                icon.setBackgroundResource(R.drawable.list_cell_middle);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Rental record = (Rental)getItem(position);
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewHolder holder;
            View row = convertView;
            // A recycled row keeps its ViewHolder in the tag; a new row is inflated and its child
            // views are looked up once.
            if (row == null) {
                row = inflater.inflate(R.layout.item_traderecord, null);
                holder = new ViewHolder();
                holder.icon = row.findViewById(R.id.iv_left);
                holder.startTime = row.findViewById(R.id.tv_starttime);
                holder.returnTime = row.findViewById(R.id.tv_returntime);
                holder.timeRange = row.findViewById(R.id.tv_timerange);
                holder.fee = row.findViewById(R.id.tv_fee);
                holder.status = row.findViewById(R.id.tv_status);
                holder.contract = row.findViewById(R.id.tv_contract);
                row.setTag(holder);
            } else {
                holder = (ViewHolder)row.getTag();
            }

            // Fields below are set on each call because a recycled row still holds the previous
            // record's values.
            setCellBackground(holder.icon, position);

            // tradeState 2 marks a buy: it switches the time and fee labels and hides the
            // duration.
            boolean isBuy = (record.tradeState == 2);
            holder.startTime.setText(DateUtil.formatDate(record.rentTime));
            String timeTitle = context.getResources().getString(isBuy ? R.string.trade_buytime : R.string.trade_returntime);
            holder.returnTime.setText(timeTitle+DateUtil.formatDate(record.returnTime));

            int tradeLength = record.tradeLength;
            if (record.tradeState == 1) {
                Date now = new Date();
                long nowTime = now.getTime();
                tradeLength = (int)((nowTime-record.rentTime.getTime())/1000/60);
            }
            holder.timeRange.setVisibility(isBuy ? View.GONE : View.VISIBLE);
            if (!isBuy) {
                // tradeLength is split as minutes: 1565 gives 26 hours and 5 minutes, then 1 day
                // and 2 hours, printed with the day pattern as 01, 02, 05; below 24 hours the day
                // part is dropped.
                int hours = tradeLength / 60;
                int minutes = tradeLength % 60;
                int days = hours / 24;
                hours = hours % 24;
                String rangeTitle = context.getResources().getString(R.string.trade_range);
                if (days > 0) {
                    holder.timeRange.setText(rangeTitle + String.format("%02d天%02d时%02d分", days, hours, minutes));
                } else {
                    holder.timeRange.setText(rangeTitle + String.format("%02d时%02d分", hours, minutes));
                }
            }

            // A nonzero fee is formatted by HttpUtil.hundredthsToString after the buy or rental
            // fee label.
            if (record.fee != 0) {
                String feeTitle = context.getResources().getString(isBuy ? R.string.trade_buyfee : R.string.trade_fee);
                holder.fee.setText(feeTitle + HttpUtil.hundredthsToString(record.fee) + "元");
            } else if (record.tradeState != 1) {
                if (isBuy)
                    holder.fee.setText(context.getResources().getString(R.string.trade_buyfee) + HttpUtil.hundredthsToString(3900) + "元");
                else
                    holder.fee.setText(context.getResources().getString(R.string.trade_fee) + "0元");
            }
            holder.status.setText(record.getStateText());

            // The contract view is set visible or gone on each call so a recycled row does not
            // keep it from an earlier record.
            if (record.tradeState == 1) {
                holder.contract.setVisibility(View.VISIBLE);
                holder.contract.setOnClickListener(new TradeBuyListener(this, record));
            } else {
                holder.contract.setVisibility(View.GONE);
            }

            Log.i("Umbrella", "getView "+position+"/"+getCount()+":"+record.umNo);

            return row;
        }

        /**
         * Child views of one row, found once per inflated row and kept in its tag.
         */
        class ViewHolder {
            ImageView icon;
            TextView startTime;
            TextView returnTime;
            TextView timeRange;
            TextView fee;
            TextView status;
            TextView contract;
        }
    }


    /**
     * Empties the list and redraws, then clears pageState so loadPage(1) passes its null check and
     * paging starts over.
     */
    final void reload() {
        records.clear();
        adapter.notifyDataSetChanged();
        pageState = null;
        loadPage(1);
    }

    void showBuyDialog(Rental trade) {
        AlertDialog dialog = DialogHelper.createDialog(this, R.layout.dialog_buyumbrella);
        dialog.show();
        // Buttons are found after show(); OK hands the trade and dialog to TradeConfirmListener,
        // while Cancel goes to TradeDialogDismissListener.
        View btn = dialog.findViewById(R.id.btn_ok);
        btn.setOnClickListener(new TradeConfirmListener(this, trade, dialog));
        btn = dialog.findViewById(R.id.btn_cancel);
        btn.setOnClickListener(new TradeDialogDismissListener(this, dialog));
    }
}
