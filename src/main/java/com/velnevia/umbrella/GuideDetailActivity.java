/*
 * Shows a help page whose title and list of entries depend on the button id that launched it.
 * onCreate reads the "viewId" extra, and loadContent maps that id to a title string and a list of
 * GuideItem title/content pairs. showContent then sets the title and binds a new GuideAdapter to
 * the list view. The adapter inflates a row per position, uses a separate layout for the last row,
 * picks a background for the first and middle rows, and hides the detail text when an item's
 * content is empty.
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

import java.util.ArrayList;
import java.util.List;

public class GuideDetailActivity extends BaseActivity {

	private ListView listView;

	private GuideAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guidedetail);

		initViews();
		// The list view has to be found before loadContent runs, because showContent binds the
		// adapter to it.
		listView = findViewById(R.id.lv_guidedetail);

		// If the extra is absent, the fee guide is shown.
		int viewId = getIntent().getIntExtra("viewId", R.id.btn_guide_fee);

		loadContent(viewId);
	}

	/**
	 * The result is always true, and onCreate ignores it.
	 */
	private boolean loadContent(int viewId) {
		List<GuideItem> items = new ArrayList<GuideDetailActivity.GuideItem>();
		// For an id that matches no case, titleId stays 0 and the item list stays empty.
		int titleId = 0;
		switch (viewId) {
		case R.id.btn_guide_record:
			titleId = R.string.string_guide_record;
			// Single-entry sections put their whole text in the title slot and leave content
			// empty, so the row shows only the title and its detail view is hidden.
			items.add(new GuideItem(
					"查看账户的交易记录，包含订单的租借时间，消费金额，还伞状态等数据信息；", ""));
			break;
		case R.id.btn_guide_borrow:
			titleId = R.string.string_guide_borrow;
			items.add(new GuideItem("1.1", "借伞成功后，在计时页面点击我要买伞，进行购买。"));
			items.add(new GuideItem("1.2", "购买成功后将免除本次借伞的租赁费用，同时扣除押金。"));
			break;
		case R.id.btn_guide_deposit:
			titleId = R.string.string_guide_deposit;
			items.add(new GuideItem(
					"1.1",
					"押金为使用摩伞的保证金，押金的额度为39元。如果您账户当前没有支付押金，则不能用伞。"));
			items.add(new GuideItem("1.2", "目前缴纳押金有三种方式，微信支付，支付宝支付，付费通支付。"));
			items.add(new GuideItem("1.3", "充值押金请进入个人中心，找到“我的钱包”，点击“充押金”。"));
			items.add(new GuideItem(
					"1.4",
					"押金的退还：特别提示：用户可随时申请退还押金（“退款”），摩伞收到您的退款申请后会在3个工作日内办理退款手续，但退款到账时间会根据您选择的支付方式所对应的银行或第三方支付的处理流程不同而有所差别；通常情况下，退款到账需要1-7个工作日。同时，请您谅解并理解，鉴于押金是您使用摩伞服务的前提条件之一，如您选择退款，您将无法用伞；同时，您账户内的优惠券及免费租伞天数也将在押金退款成功后自动被清零。\r\n"
							+ "退款操作：如您希望申请退还押金，请点击【我的钱包】页面下方“退押金”字样后，确认退款即可"));
			break;
		case R.id.btn_guide_register:
			titleId = R.string.string_guide_register;
			// Entries with empty content show just their numbered title; the detail view is set to
			// GONE in getView.
			items.add(new GuideItem("1.1", ""));
			items.add(new GuideItem(
					"1.2",
					"关于短信验证码\r\n"
							+ "未收到短信，请检查接受短信验证的手机是否安装了有短信拦截功能相关的软件（如手机卫士，手机管家等），若有安装，请前往进入相关软件，允许接受来自摩伞软件的短信，操作完成后再次重试。"));
			items.add(new GuideItem("1.3", "不支持注册手机号更换"));
			break;
		case R.id.btn_guide_certificate:
			titleId = R.string.string_guide_certificate;
			items.add(new GuideItem("1.1", ""));
			items.add(new GuideItem("1.2", ""));
			items.add(new GuideItem("1.3", "不支持港澳台及海外用户认证"));
			items.add(new GuideItem("1.4", "身份信息一经提交不作任何修改"));
			break;
		case R.id.btn_guide_fee:
			titleId = R.string.string_guide_fee;
			items.add(new GuideItem(
							"活动期间，租伞首个24小时内免费，超过24小时按一天2元人民币收费，直至还伞成功，超过7个自然日未还伞算自动购伞。（扣除押金）",
							""));
			break;
		case R.id.btn_guide_other:
			titleId = R.string.string_guide_other;
			items.add(new GuideItem(
					"1.1",
					"如何扫码借伞\r\n"
							+ "打开“摩伞app”点击扫码借伞，手机放置终端机扫描口后，雨伞自动解锁，请在绿灯闪烁的伞槽及时取伞。"));
			items.add(new GuideItem(
					"1.2",
					"如何正确还伞\r\n"
							+ "雨伞使用结束后，将伞放置在空闲的伞槽，5秒左右终端机提示还伞成功且app发送还伞通知，还伞结束。"));
			break;
		case R.id.btn_guide_exception:
			titleId = R.string.string_guide_exception;
			items.add(new GuideItem(
					"1.1",
					"不能正常开锁\r\n请检查您的设备网络是否正常，若网络正常，请提交问题反馈，我们将尽快检修"));
			items.add(new GuideItem("1.2", "不能正常落锁\r\n锁扣若不能正常关闭上锁，请更换伞槽落锁"));
			items.add(new GuideItem("1.3", "落锁成功后，不结束计费"));
			break;

		default:
			break;
		}

		showContent(titleId, items);

		return true;
	}

	/**
	 * A new adapter is created on every call, so the list shows exactly the given items.
	 */
	private void showContent(int titleId, List<GuideItem> items) {
		titleView.setText(titleId);

		adapter = new GuideAdapter(this, items);
		listView.setAdapter(adapter);
	}

	/**
	 * Plain title/content pair; getView reads content both directly and through its getter.
	 */
	class GuideItem {
		private String title;
		private String content;

		public GuideItem(String title, String content) {
			this.title = title;
			this.content = content;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

	}

	public class GuideAdapter extends BaseAdapter {
		private List<GuideItem> items = null;
		Context context;

		public GuideAdapter(Context context, List<GuideItem> objects) {
			this.context = context;
			this.items = objects;
		}

		@Override
		public int getCount() {
			// A null list yields zero rows, and getItem then returns null.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return items != null ? items.get(arg0) : null;
		}

		@Override
		public long getItemId(int arg0) {
			// The row id is simply the position.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			{
				GuideItem item = (GuideItem) getItem(position);

				// A null content leaves the detail view as the layout defines it, while an empty
				// string hides it explicitly.
				boolean noContent = (item.content == null);
				// With 3 items, position 2 is the last row.
				boolean isLast = position == this.getCount() - 1;

				int resId = isLast ? R.layout.item_cell_last : R.layout.item_cell;

				// The row is inflated without a parent, so layout parameters from the list are not
				// applied at inflation.
				View view = LayoutInflater.from(context).inflate(resId, null);

				ItemViewHolder holder = new ItemViewHolder();
				holder.titleView = view.findViewById(R.id.tv_term_title);
				holder.detailView = view.findViewById(R.id.tv_term_detail);
				holder.iconView = view.findViewById(R.id.im_left);

				view.setTag(holder);

				// Background choice: a single-row list gets list_cell_one; the first of several
				// rows gets list_cell_first; middle rows get list_cell_middle; the last row keeps
				// whatever its own layout sets. With 3 items this gives first, middle, then the
				// last row untouched.
				if (position == 0) {
					int imId = getCount() == 1 ? R.drawable.list_cell_one : R.drawable.list_cell_first;
					holder.iconView.setBackgroundResource(imId);
				} else if (!isLast) {
					holder.iconView.setBackgroundResource(R.drawable.list_cell_middle);
				}

				holder.titleView.setText(item.getTitle());
				// The detail view may be missing from the inflated layout, so it is null-checked
				// before use.
				if (!noContent && holder.detailView != null) {
					if (com.velnevia.util.FormatUtil.isEmpty(item.getContent())) {
						holder.detailView.setVisibility(View.GONE);
					} else {
						holder.detailView.setVisibility(View.VISIBLE);
						holder.detailView.setText(item.getContent());
					}
				}

				return view;
			}
		}

		/**
		 * Holds the row's title, detail and icon views; it is stored as the row's tag.
		 */
		class ItemViewHolder {
			TextView titleView;
			TextView detailView;
			ImageView iconView;
		}
	}
}
