/*
 * Shows the user's messages in a list. Without the "update" extra, the list comes from the local
 * MessageStore and is displayed by posting message 500 to this activity's handler. With it,
 * loadMessages asks the server, passing the message id kept in MessagePrefs, and MessageCallback
 * gets the reply. Message 500 builds a new MessageAdapter over the messages field, so that field
 * must be set before 500 is sent.
 */
package com.velnevia.umbrella;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnevia.umbrella.model.MessageInfo;
import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.storage.MessagePrefs;
import com.velnevia.umbrella.storage.MessageStore;
import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.util.DateUtil;

import java.util.List;

/**
 * Activity that displays messages and user's latest message in list form
 */
public class MessageActivity extends BaseActivity {
	// 全局变量
	List<MessageInfo> messages;

	// 控件
	private ListView listView;
	private MessageAdapter adapter;

	private User userInfo;

	private boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initViews();
		titleView.setText("");

		userInfo = ((UmApplication) getApplication()).getAppUser();
		listView = findViewById(R.id.lv_message);
		// Any intent without update=true, such as a plain menu tap, uses stored messages and makes
		// no network call.
		if(getIntent().getBooleanExtra("update", false) == false) {
			messages = MessageStore.getInstance().queryMessages();
			handler.sendEmptyMessage(500);
		}
		else {
			loadMessages();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	/**
	 * 加载更新的消息
	 */
	private void loadMessages() {
		ApiClient.getInstance().fetchMessageRecord(userInfo.id, MessagePrefs.getInstance().getMessageId(), new MessageCallback(this));
	}
	/**
	 * 展示消息列表
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch(msg.what) {
			case 500:
				// A new adapter is built each time, replacing whatever list was shown before.
				adapter = new MessageAdapter(this, messages);
				listView.setAdapter(adapter);
				break;
		}
		super.handleMessage(msg);
	}

	/**
	 * 消息适配器
	 */
	public class MessageAdapter extends BaseAdapter {
		Context context;
		private List<MessageInfo> messages = null;

		public MessageAdapter(Context context, List<MessageInfo> messages) {
			this.context = context;
			this.messages = messages;
		}
		@Override
		public int getCount() {
			// A null list gives a count of 0, so the list view shows nothing instead of failing.
			return messages != null ? messages.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return messages != null ? messages.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView keeps its ViewHolder in the tag, so findViewById runs only
			// when a row is first inflated.
			ViewHolder holder = null;
			MessageInfo messageInfo = (MessageInfo) getItem(position);
			LayoutInflater inflater = LayoutInflater.from(context);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_message, null);
				holder.timeView = convertView.findViewById(R.id.tv_msg_time);
				holder.titleView = convertView.findViewById(R.id.tv_msg_title);
				holder.detailView = convertView.findViewById(R.id.tv_msg_detail);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.timeView.setText(DateUtil.format(messageInfo.getTime()));
			holder.titleView.setText(messageInfo.getTitle());
			holder.detailView.setText(messageInfo.getDetail());
			return convertView;
		}

		class ViewHolder {
			TextView timeView;
			TextView titleView;
			TextView detailView;
		}
	}
}
