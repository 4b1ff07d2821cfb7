/*
 * Removes a user from a board blacklist on a worker thread and reports the server's answer to the
 * listener. settype chooses the call: type 2 uses BzEditAdo.relaseBlackUser with only the board
 * and user ids, and any other value, including the default 0, uses deleteBlackUser, which also
 * takes the topic id.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BzEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class LetUserRemoveBlackTask extends MyBaseTask {

	private BaseJsonBean result;
	private LetUserRemoveBlackListener listener;
	private int bid;
	private int topicid = 0;
	private int blackuserid = 0;
	private int t;

	public LetUserRemoveBlackTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... arg0) {
		if (t == 2) {
			result = BzEditAdo.relaseBlackUser(bid, blackuserid);
		} else {
			result = BzEditAdo.deleteBlackUser(bid, topicid, blackuserid);
		}
		initBaseResult(result);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		listener.onOver(this.result);
	}

	/**
	 * The arguments are stored in this order: board id, topic id, then the blacklisted user's id
	 * (guestid).
	 */
	public LetUserRemoveBlackTask setparam(int bid, int topic, int guestid) {

		this.bid = bid;
		this.topicid = topic;
		this.blackuserid = guestid;
		return this;
	}

	public LetUserRemoveBlackTask setListener(LetUserRemoveBlackListener listener) {
		this.listener = listener;
		return this;
	}

	public LetUserRemoveBlackTask settype(int tt) {
		t = tt;
		return this;
	}

	public interface LetUserRemoveBlackListener {
		public void onOver(BaseJsonBean result);
	}
}
