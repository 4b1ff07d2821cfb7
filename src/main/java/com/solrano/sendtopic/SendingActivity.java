/*
 * Runs the outbox: a screen listing stored drafts and unsent posts, plus static methods that queue
 * a post and send it in the background. Queued posts sit in the static sendList and run one after
 * another on a single-thread executor that outlives any activity instance; each run uploads the
 * attachments, waiting on a latch per file, then hands the post to SendHelper or marks it failed.
 * The screen rereads its rows from TopicDAO on resume and on each broadcast, and asks isSending
 * for each row's status and buttons.
 */
package com.solrano.sendtopic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.bean.TopicBean;
import com.solrano.sendtopic.db.TopicDAO;
import com.solrano.sendtopic.db.ado.ArticleAdo;
import com.solrano.sendtopic.send.SendHelper;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.view.ToastUtil;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发件箱：待发、发送失败的帖子和草稿。发送在后台逐篇进行：先传附件（图片先压缩），再由 SendHelper 发帖；
 * sendList 为排队和正在发送的帖子（TopicBean.state 为 1），发送成功的由 SendHelper 移出并删去草稿，
 * 失败的 state 为 3 留在发件箱。每篇发完广播剩余篇数（com.solrano.action.broad.sendsize.yy，isSendSucess 2），
 * 收到 SendHelper 的 com.solrano.action.broadcast.bbs 时刷新列表，收到 com.solrano.action.broad.result 时
 * 还显示服务器的消息
 */
public class SendingActivity extends Activity {
	/**
	 * Guarded by its own monitor because the send thread removes entries while the UI thread reads
	 * and adds them.
	 */
	private static final List<Article> sendList = new ArrayList<Article>();
	/**
	 * One thread, so posts are sent in the order they were queued.
	 */
	private static final ExecutorService sendPool = Executors.newSingleThreadExecutor();

	private List<TopicBean> list = new ArrayList<TopicBean>();

	/** 发送成功后移出发送列表 */
	public static void removeArticle2List(Article article) {
		synchronized (sendList) {
			sendList.remove(article);
		}
	}

	/** 存为待发（state 1）并排队发送 */
	public static void addArticle2List(Context context, final Article article) {
		// Application context, since the queued task may run after the calling activity has
		// finished.
		final Context ctx = context.getApplicationContext();
		article.setArticleState(1);
		ArticleAdo ado = new ArticleAdo(ctx);
		// A positive id means the post already has a stored row, which is updated instead of
		// inserted.
		if (article.topicBean.id > 0) {
			ado.updateDraft(article);
		} else {
			ado.saveDraft(article);
		}
		synchronized (sendList) {
			sendList.add(article);
		}
		SendHelper.sendSizeBroadcast(ctx, new TopicDAO(ctx).isExistSenddingOrDarft(), 1);
		sendPool.execute(new Runnable() {
			public void run() {
				if (upload(ctx, article)) {
					SendHelper.sendArticleContent(ctx, article, 0, null);
				} else {
					article.setArticleState(3);
					new ArticleAdo(ctx).updateDraft2TopicBean(article);
					SendHelper.sendBroadcast(ctx);
				}
				// Runs on both branches, so a post leaves sendList whether or not it was sent.
				removeArticle2List(article);
				SendHelper.sendSizeBroadcast(ctx, new TopicDAO(ctx).isExistSenddingOrDarft(), 2);
			}
		});
	}

	/**
	 * Matches by local draft id; the screen uses it to hide repost and to block edit or delete.
	 */
	static boolean isSending(int id) {
		synchronized (sendList) {
			for (Article a : sendList) {
				if (a.topicBean.id == id) {
					return true;
				}
			}
		}
		return false;
	}

	/** 上传还没传的附件，全部成功才返回 true */
	static boolean upload(Context ctx, Article article) {
		SendHelper.yasuoPic(ctx, article);
		for (TopicAttachmentBean bean : article.adjunctList) {
			// Status 2 files were uploaded on an earlier try and their URLs saved, so a resend
			// only uploads the rest; e.g. with three files where the second fails, the first stays
			// 2 and the next attempt starts at the second.
			if (bean.status == 2) {
				continue;
			}
			// 压缩过的图片传压缩后的文件
			String path = TextUtils.isEmpty(bean.httpprevurl) ? bean.localurl : bean.httpprevurl;
			// One-element array so the anonymous callback can hand its result back to this waiting
			// thread.
			final UploadResult[] result = new UploadResult[1];
			final CountDownLatch done = new CountDownLatch(1);
			// A separate executor per file, shut down in finally once the wait ends.
			ExecutorService pool = Executors.newSingleThreadExecutor();
			CSolranoUpLoad.getInstance(ctx, new UploadCallback() {
				public void callback(UploadResult r) {
					// Callbacks with isok 0 are ignored and keep the wait going; the first
					// non-zero one releases it.
					if (r.isok != 0) {
						result[0] = r;
						done.countDown();
					}
				}
			}, pool).AddUploadFile(new File(path), StringUtils.isPicFile(path) ? "图片" : "附件", 106, UserBean.userid);
			try {
				done.await();
			} catch (InterruptedException e) {
				// An interrupted wait counts as a failed upload of the whole post.
				return false;
			} finally {
				pool.shutdown();
			}
			// Only isok 1 counts as success; any other non-zero value stops here and fails the
			// post.
			if (result[0].isok != 1) {
				return false;
			}
			bean.httpurl = result[0].actpath;
			bean.httpprevurl = result[0].prevpath;
			bean.status = 2;
			// Saved per file, so finished uploads survive a later failure.
			new ArticleAdo(ctx).updateAttachment(bean);
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ace_post_outbox_g3);
		((TextView) findViewById(R.id.phone_act_head_title_text_id)).setText("发件箱");
		findViewById(R.id.phone_act_head_imbtn_back_id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.ace_post_list_out_box_id);
		listView.setEmptyView(findViewById(R.id.ace_post_comment_list_empty));
		listView.setAdapter(adapter);
		IntentFilter filter = new IntentFilter("com.solrano.action.broadcast.bbs");
		filter.addAction("com.solrano.action.broad.result");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up changes made while another screen was in front, such as an
		// edited draft.
		load();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void load() {
		list.clear();
		list.addAll(new TopicDAO(this).getDraftTopicList());
		adapter.notifyDataSetChanged();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// SendHelper's result of one post carries the server's message
			if (!TextUtils.isEmpty(intent.getStringExtra("msg"))) {
				ToastUtil.showToast(SendingActivity.this, intent.getStringExtra("msg"));
			}
			load();
		}
	};

	private BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return list.get(position).id;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.ace_post_out_box_item, parent, false);
			final TopicBean bean = list.get(position);
			// Outside sendList a row shows as draft only for state 0; any other stored state,
			// including a 1 with no queued entry, shows as failed.
			final boolean sending = isSending(bean.id);
			((TextView) row.findViewById(R.id.ace_outbox_send_file_name_id)).setText(bean.title);
			((TextView) row.findViewById(R.id.ace_outbox_send_state_id)).setText(sending ? "正在发送…"
					: bean.state == 0 ? "草稿" : "发送失败");
			row.findViewById(R.id.ace_outbox_send_progress_bar_id).setVisibility(sending ? View.VISIBLE : View.GONE);
			// Hidden while queued, so a post in sendList is not offered for a second queue entry.
			row.findViewById(R.id.ace_outbox_btn_repost_id).setVisibility(sending ? View.GONE : View.VISIBLE);
			row.findViewById(R.id.ace_outbox_btn_edit_id).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Checked again at click time because the row may have been drawn before the
					// post was queued.
					if (isSending(bean.id)) {
						ToastUtil.showToast(SendingActivity.this, getString(R.string.tip_sending_no_edit));
						return;
					}
					startActivity(new Intent(SendingActivity.this, WriteTopicActivity.class).putExtra("id", bean.id));
				}
			});
			row.findViewById(R.id.ace_outbox_btn_repost_id).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reloads the full post with its attachments from the database and queues it;
					// load then redraws the row as sending.
					addArticle2List(SendingActivity.this, ArticleAdo.getById(SendingActivity.this, bean.id));
					load();
				}
			});
			row.findViewById(R.id.ace_outbox_btn_repost_delete_btn_id).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (isSending(bean.id)) {
						ToastUtil.showToast(SendingActivity.this, getString(R.string.tip_sending_no_del));
						return;
					}
					new TopicDAO(SendingActivity.this).delNewDraftTopic(bean.id);
					// Broadcasts the outbox state after the delete, with the same flag 1 used when
					// saving or queuing.
					SendHelper.sendSizeBroadcast(SendingActivity.this,
							new TopicDAO(SendingActivity.this).isExistSenddingOrDarft(), 1);
					load();
				}
			});
			return row;
		}
	};
}
