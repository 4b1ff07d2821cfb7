/*
 * Sends bid, bname and type to ForumAdo.editFavForum and passes the reply to the listener. Set the
 * fields with setBid, setBname and setType before exec, because doInBackground reads them. If they
 * are not set, bname is an empty string and type is 0. A throw from editFavForum is swallowed and
 * the listener then receives null.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.ForumAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

/**
 * 加入(type 1)/退出(2)圈子, 3 查询是否已加入
 */
public class EditFavForumListTask extends MyBaseTask {

	private BaseJsonBean result;
	private EditFavForumListListener listener;
	private int bid;
	private String bname = "";
	private int type;

	public EditFavForumListTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			listener.onOver(result);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			result = ForumAdo.editFavForum(bid, bname, type);
			initBaseResult(result);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public EditFavForumListTask setBid(int bid) {
		this.bid = bid;
		return this;
	}

	public EditFavForumListTask setBname(String bname) {
		this.bname = bname;
		return this;
	}

	public EditFavForumListTask setType(int type) {
		this.type = type;
		return this;
	}

	public EditFavForumListTask setListener(EditFavForumListListener listener) {
		this.listener = listener;
		return this;
	}

	public interface EditFavForumListListener {
		public void onOver(BaseJsonBean result);
	}
}
