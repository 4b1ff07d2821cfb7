/*
 * Adds a user to a board blacklist through BzEditAdo.addBlackUser on a worker thread and passes
 * the server's bean to the listener. setparam must supply the request values before execution; any
 * value left unset is sent as 0, or as null for memo.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;

import com.solrano.lexunbbs.ado.BzEditAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class LetUsertoBlackTask extends MyBaseTask {

	private BaseJsonBean result;
	private LetUsertoBlackListener listener;
	private int bid;
	private int topicid = 0;
	private int blackuserid = 0;
	private int days=0;
	private long blackstone=0;
	private String memo;
	
	public LetUsertoBlackTask(Activity act) {
		super(act);
	}

	@Override
	protected String doInBackground(String... arg0) {
		 result = BzEditAdo.addBlackUser( bid, topicid,blackuserid,days,blackstone,memo );
		initBaseResult(result);
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		listener.onOver(this.result);
	}

	/**
	 * guestid becomes the blacklisted user id; days, blackstone and memo are forwarded unchanged.
	 */
	public LetUsertoBlackTask setparam(int bid, int topic, int guestid,int days,long blackstone,String memo) {

		this.bid = bid;
		this.topicid = topic;
		this.blackuserid = guestid;
		this.days = days;
		this.blackstone = blackstone;
		this.memo= memo;
		return this;
	}

	public LetUsertoBlackTask setListener(LetUsertoBlackListener listener) {
		this.listener = listener;
		return this;
	}

	public interface LetUsertoBlackListener {
		public void onOver(BaseJsonBean result);
	}
}
