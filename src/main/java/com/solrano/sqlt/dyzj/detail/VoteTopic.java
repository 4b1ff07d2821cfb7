/*
 * Renders a vote topic: votelist is shown through VoteItemAdapter, and the vote button sends the
 * chosen item ids with TopicVoteTask. On a successful reply, the returned counts replace votelist,
 * isVoted becomes true, the adapter is rebuilt and the button is hidden.
 */
package com.solrano.sqlt.dyzj.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.solrano.lexunbbs.bean.TopicVoteBean;
import com.solrano.lexunbbs.jsonbean.TopicVoteJsonBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.dyzj.adapter.VoteItemAdapter;
import com.solrano.sqlt.dyzj.task.TopicVoteTask;
import com.solrano.sqlt.dyzj.util.Msg;

public class VoteTopic extends BaseDetail {

	private VoteItemAdapter adapter = null;

	public VoteTopic(Context _context) {
		super(_context);

		// Starts false, so the first adapter is built in unvoted mode.
		this.isVoted = false;
	}

	@Override
	public void run() {
		super.run();

		if (votelist != null && votelist.size() > 0) {

			initAdapter(1);
		} else {

			ace_post_list_vote_id.setVisibility(View.GONE);
		}

		// With no vote items the adapter is never created, so no click handler is attached to the
		// button.
		if (phone_ace_btn_vote_id != null && adapter != null) {
			phone_ace_btn_vote_id.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String itemids = adapter.getCheckBoxValue();

					if (TextUtils.isEmpty(itemids)) {

						Msg.show(context, "请选择投票项目");
					} else {

						LoginHelper lh = new LoginHelper(dact);

						// When the user is not logged in, a prompt is shown and isLogin(1) is
						// called instead of voting.
						if (lh.isLogin()) {
							voteing(itemids);
						} else {

							Msg.show(context, "请先登录");
							lh.isLogin(1);
						}
					}
				}
			});
		}
	}

	/**
	 * 初始化或更新投票数据
	 * 
	 * @param flag
	 *            1 初始化 2 刷新
	 */
	private void initAdapter(int flag) {
		// On refresh, the vote view is cleared before a fresh adapter is attached to it.
		if (flag == 2) {
			ace_post_list_vote_id.clear();

			adapter = null;
		}

		adapter = new VoteItemAdapter(context);

		adapter.setList(votelist);

		adapter.setHasVote(this.isVoted);

		ace_post_list_vote_id.setOrientation(LinearLayout.VERTICAL);
		ace_post_list_vote_id.setAdapterTypeId(2);
		ace_post_list_vote_id.setVisibility(View.VISIBLE);
		ace_post_list_vote_id.setAdapter(adapter);
	}

	private void voteing(String itemids) {
		TopicVoteTask task = new TopicVoteTask(act);
		task.setParams(topic.id, itemids, topic.bid);
		task.setListener(new TopicVoteTask.TopicVoteListener() {

			@Override
			public void onOver(TopicVoteJsonBean result) {
				// Any result other than 1 leaves the state unchanged; the server message is shown
				// either way.
				if (result.result == 1) {

					addVoteNum(result);

					isVoted = true;

					initAdapter(2);

					if (phone_ace_btn_vote_id != null) {
						phone_ace_btn_vote_id.setVisibility(View.GONE);
					}
				}

				Msg.show(context, result.msg);
			}
		}).exec();
	}

	private void addVoteNum(TopicVoteJsonBean result) {
		// An empty returned list keeps the old counts. Otherwise votelist is cleared and refilled
		// in the reply's order.
		if (result == null || result.list.size() > 0) {

			votelist.clear();

			for (TopicVoteBean mo : result.list) {

				votelist.add(mo);
			}

		} else {
			return;
		}
	}
}
