/*
 * Activity showing one conversation. onCreate reads receiveId, builds the adapter and calls
 * load(null) for the first page, and the send button calls load with the trimmed text. load does
 * the network work on a background thread. It then, on the UI thread, replaces the list with page
 * 1, merges the other party's message text and scrolls to the last row. The send button stays
 * disabled for the whole round trip, so a second tap can't start another send until the first
 * finishes.
 */
package com.solrano.msglib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.common.user.UserBean;
import com.solrano.msglib.adapter.MessageBaseAdapter;
import com.solrano.msglib.bean.InboxBean;
import com.solrano.msglib.bean.MessagePageBean;
import com.solrano.msglib.data.MessageOperate;
import com.solrano.msglib.view.MessageBaseItem;
import com.solrano.msglib.view.Utils;
import com.solrano.sqlt.dyzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一位用户的私信（extras receiveName、receiveId）：显示最新一页，自己发的用 message_list_item_send，
 * 对方的用 message_manual_list_item；发送后重新取最新一页
 */
public class MessageDetailAct extends Activity {
	private int receiveId;
	private ListView listView;
	private EditText editText;
	private View sendBtn;
	private List<InboxBean> list = new ArrayList<InboxBean>();
	private MessageListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_main);
		// Defaults to 0 when the extra is missing, and that value is then used as-is in every
		// request.
		receiveId = getIntent().getIntExtra("receiveId", 0);
		((TextView) findViewById(R.id.phone_act_head_title_text_id)).setText(getIntent().getStringExtra("receiveName"));
		findViewById(R.id.phone_act_head_imbtn_back_id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.message_list_id);
		adapter = new MessageListAdapter(this);
		listView.setAdapter(adapter);
		editText = (EditText) findViewById(R.id.message_send_edit_id);
		sendBtn = findViewById(R.id.message_send_btn_id);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// trim turns an all-space message into an empty string, which load still sends.
				load(editText.getText().toString().trim());
			}
		});
		load(null);
	}

	/** 发送 content（为 null 时只取消息）后取最新一页 */
	private void load(final String content) {
		sendBtn.setEnabled(false);
		new Thread(new Runnable() {
			public void run() {
				MessageOperate op = new MessageOperate(MessageDetailAct.this);
				// If the send fails, its result is shown and nothing is refetched; after a
				// successful send, or with no send, page 1 is fetched. For example, content "hi"
				// with errortype 0 is sent, then page 1 is loaded and the box is cleared.
				final MessagePageBean sent = content == null ? null : op.sendMessage(receiveId, content);
				final MessagePageBean pb = sent != null && sent.errortype > 0 ? sent
						: op.getMessageList(UserBean.userid, receiveId, 1);
				runOnUiThread(new Runnable() {
					public void run() {
						sendBtn.setEnabled(true);
						// The box is cleared only after a successful send, even if the following
						// fetch fails, so the text of a failed send stays in the box.
						if (sent != null && sent.errortype == 0) {
							editText.setText("");
						}
						// On any error the old list is left as it was.
						if (pb.errortype > 0) {
							Toast.makeText(MessageDetailAct.this, pb.msg, Toast.LENGTH_SHORT).show();
							return;
						}
						list.clear();
						if (pb.list != null) {
							list.addAll(pb.list);
						}
						// 对方的私信由 MessageDetaiItem 显示，它只认 html 图片形式的表情
						for (InboxBean b : list) {
							// For example, content "a" with content2 "b" becomes
							// Utils.dealFaceToHtml("ab") and content2 is emptied; each load gets
							// fresh beans from the server, so the merge runs once per bean.
							if (b.senderid != UserBean.userid) {
								b.content = Utils.dealFaceToHtml(b.content + b.content2);
								b.content2 = "";
							}
						}
						adapter.notifyDataSetChanged();
						// Scrolls to the last row of the refreshed list.
						listView.setSelection(list.size() - 1);
					}
				});
			}
		}).start();
	}

	/**
	 * Inner class, so it reads the activity's list directly; its getCount and getItem replace the
	 * base class's empty defaults.
	 */
	class MessageListAdapter extends MessageBaseAdapter {
		MessageListAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		/** 每次新建行：bindView 只往行里添加内容 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InboxBean item = list.get(position);
			// The layout depends on the sender, so convertView is not reused, since its layout may
			// belong to the other kind of row.
			MessageBaseItem view = (MessageBaseItem) mLayoutInflater.inflate(
					item.senderid == UserBean.userid ? R.layout.message_list_item_send : R.layout.message_manual_list_item,
					parent, false);
			view.setmUserId(UserBean.userid);
			view.setmActivity(MessageDetailAct.this);
			// bindView also gets the message just before this one, and the first row gets null.
			view.bindView(item, position > 0 ? list.get(position - 1) : null);
			return view;
		}
	}
}
