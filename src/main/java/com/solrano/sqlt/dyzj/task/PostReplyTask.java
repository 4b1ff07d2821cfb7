/*
 * Posts a reply to a topic through ReplyAdo.doReply on a worker thread and hands the server's
 * result to the listener. The setters fill in topic, board, fid, text, quoted id and user ip
 * before execution; userip defaults to an empty string and quoterid to 0. A successful post whose
 * text contains the literal (img/) makes the worker wait two seconds, which delays the listener
 * callback by that much.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.solrano.lexunbbs.ado.ReplyAdo;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;

public class PostReplyTask extends MyBaseTask {

	private TopicRlyResultJsonBean result;
	private PostReplyOver listener;
	private int topicid;
	private int bid;
	private int fid;
	private String content;
	private long quoterid;
	private String userip = "";

	public PostReplyTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	public PostReplyTask setTopicid(int topicid) {
		this.topicid = topicid;
		return this;
	}

	public PostReplyTask setBid(int bid) {
		this.bid = bid;
		return this;
	}

	public PostReplyTask setFid(int fid) {
		this.fid = fid;
		return this;
	}

	public PostReplyTask setContent(String content) {
		this.content = content;
		return this;
	}

	public PostReplyTask setQuoterid(long quoterid) {
		this.quoterid = quoterid;
		return this;
	}

	public PostReplyTask setUserip(String userip) {
		this.userip = userip;
		return this;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... params) {

		try {

			result = ReplyAdo.doReply(this.topicid, this.bid, this.fid,
					this.content, this.quoterid, this.userip);
			initBaseResult(result);

			if (result != null && result.result == 1) {
				if (judgeIsContainImg(content)) {
					// Only result == 1 leads here, and the pause runs on the worker thread, so it
					// does not block the UI thread.
					Thread.currentThread().sleep(2000);
				}
			}
		} catch (Error e) {

		} catch (Exception e) {

		}

		return null;
	}

	/**
	 * 本方法为回复内容里是否包含图片
	 * 
	 * @param neirong
	 */
	private boolean judgeIsContainImg(String neirong) {
		// Null or empty text returns false before contains is reached, so null content does not
		// throw.
		return !TextUtils.isEmpty(neirong) && neirong.contains("(img/)");
	}

	public PostReplyTask setListener(PostReplyOver _listener) {
		listener = _listener;
		return this;
	}

	public interface PostReplyOver {
		public void onOver(TopicRlyResultJsonBean result);
	}
}
