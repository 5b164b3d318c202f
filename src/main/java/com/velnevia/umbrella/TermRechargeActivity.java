/*
 * Shows the recharge agreement as a fixed list of rows. loadTerms builds TermItem entries in
 * display order, and TermAdapter renders them, choosing a layout per row from whether the detail
 * is null (a section header) and whether it is the last row. The left icon's background is chosen
 * from fixed positions in that list. The texts live in code, so adding or moving a row shifts the
 * positions that getView tests.
 */
package com.velnevia.umbrella;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnevia.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class TermRechargeActivity extends BaseActivity {
	private ListView termList;
	private TermAdapter termAdapter;
	private List<TermItem> terms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargeterm);

		initViews();

		titleView.setText(R.string.term_recharge_title);

		// loadTerms must run before the adapter is built, because the adapter keeps the list
		// reference it is given; with terms still null it would report no rows.
		loadTerms();

		termList = findViewById(R.id.lv_term);
		termAdapter = new TermAdapter(this, terms);

		termList.setAdapter(termAdapter);
	}

	private void loadTerms() {
		terms = new ArrayList<TermItem>();

		// A detail of "" marks a plain row whose detail line is hidden; a null detail marks a
		// section header.
		terms.add(new TermItem("尊敬的用户，为保障您合法的权益，请您在点击“充值“按钮前，完整、仔细地阅读本《充值协议》"
				+ " （以下简称“本协议”）了解示例企业（以下简称“本公司”）运营的“摩伞”软件的充值，及余额使用规则并避免产生任何误解。"
				+ "当您继续点击“充值”按钮，即视为您已阅读、理解本协议，并同意按照本协议规定执行", ""));
		terms.add(new TermItem("一 定义", null));
		terms.add(new TermItem("充值本金：您通过“摩伞”软件向您已注册的用户账户实际支付的金额。", "账户余额：您的用户账户中显示的金额，包括充值本金。"));
		terms.add(new TermItem("二 账户余额充值方式", null));
		terms.add(new TermItem("目前账户余额充值有三种方式，微信支付，支付宝支付，付费通支付。", ""));
		terms.add(new TermItem("三 账户余额使用说明", null));
		terms.add(new TermItem("3.1", "充值后，账户余额使用不设有效期."));
		terms.add(new TermItem("3.2", "账户余额可用于支付摩伞租赁的费用。"));
		terms.add(new TermItem("3.3", "账户余额不可用于支付押金、转移、提现或转增、也不可做退款。"));
		terms.add(new TermItem("四 特别说明", null));
		terms.add(new TermItem(
				"您完全理解并同意，本公司有权随时修改本协议内容，届时将通过在本公司官网或“摩伞”软件上公布修改后的协议，该公布将被视为本公司已通知用户；"
						+ "同时，本公司也可通过其他适当方式通知用户。如果您选择继续充值即表示您同意并接受修改后的协议并受其约束；"
						+ "如果您不同意我们对本协议的修改，请立即放弃充值或停止使用本服务。", ""));
		// An empty title with a null detail makes a header row with no text before the closing
		// clause.
		terms.add(new TermItem("", null));
		terms.add(new TermItem("在适用法律法规允许的范围内，本协议下充值、及账户余额的使用规则的最终解释权归本公司所有。", ""));
	}

	class TermItem {
		private String title;
		private String detail;

		public TermItem(String title, String detail) {
			this.title = title;
			this.detail = detail;
		}

		public String getTitle() {
			return title;
		}

		public String getDetail() {
			return detail;
		}
	}

	public class TermAdapter extends BaseAdapter {
		private List<TermItem> items = null;

		Context context;

		public TermAdapter(Context context, List<TermItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows instead of failing.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The list never changes after loading, so the position serves as a stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			TermItem item = (TermItem) getItem(position);
			// items without a detail are section headers
			boolean isGroup = (item.detail == null);
			// With the 13 rows loadTerms adds, only position 12 is last and gets item_cell_last.
			boolean isLast = (position == getCount() - 1);
			LayoutInflater inflater = LayoutInflater.from(context);
			View cell;

			// A fresh cell is inflated on every call and convertView is not used, so a row never
			// shows a layout left from another row type.
			if (isGroup) {
				cell = inflater.inflate(R.layout.item_cell_group, null);
			} else {
				cell = inflater.inflate(isLast ? R.layout.item_cell_last : R.layout.item_cell, null);
			}

			ViewHolder vHolder = new ViewHolder();
			vHolder.titleView = cell.findViewById(R.id.tv_term_title);
			vHolder.detailView = cell.findViewById(R.id.tv_term_detail);
			vHolder.iconView = cell.findViewById(R.id.im_left);
			cell.setTag(vHolder);

			// Positions follow loadTerms: body row 0 (the preface) and header 1 get no icon
			// background, body row 2 is the first under a header and gets list_cell_first, body
			// rows 4, 6 to 8 and 10 get list_cell_middle, and the last row keeps what
			// item_cell_last sets.
			if (!isGroup) {
				if (position == 0) {
					vHolder.iconView.setBackground(null);
				} else if (position == 2) {
					vHolder.iconView.setBackgroundResource(R.drawable.list_cell_first);
				} else if (!isLast) {
					vHolder.iconView.setBackgroundResource(R.drawable.list_cell_middle);
				}
			} else if (position == 1) {
				vHolder.iconView.setBackground(null);
			}

			vHolder.titleView.setText(item.getTitle());
			// Header rows never fill a detail, and the null check covers a body layout with no
			// tv_term_detail.
			if (!isGroup && vHolder.detailView != null) {
				// Hiding an empty detail with GONE keeps the row from showing a blank line under
				// its title.
				if (FormatUtil.isEmpty(item.getDetail())) {
					vHolder.detailView.setVisibility(View.GONE);
				} else {
					vHolder.detailView.setVisibility(View.VISIBLE);
					vHolder.detailView.setText(item.getDetail());
				}
			}

			return cell;
		}

		class ViewHolder {
			TextView titleView;
			TextView detailView;
			ImageView iconView;
		}
	};
}
