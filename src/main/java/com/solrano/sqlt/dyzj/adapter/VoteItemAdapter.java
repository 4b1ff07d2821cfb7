/*
 * Shows a vote's options: before voting each one is a checkbox, and after voting each shows its
 * count, percentage and a progress bar. checked remembers the ticked option ids apart from the
 * views, and getCheckBoxValue turns them into the id string. setHasVote switches between the two
 * displays and redraws.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TopicVoteBean;
import com.solrano.sqlt.dyzj.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 投票项：未投票时每项是一个可勾选的选项，投过票后显示每项的票数和所占比例。
 */
public class VoteItemAdapter extends BaseAdapter {
	private Context context;
	private List<TopicVoteBean> list = new ArrayList<TopicVoteBean>();
	private boolean hasVote = false;
	/**
	 * Holds ids, not positions, so ticks survive redraws. setList does not clear it.
	 */
	private final Set<Integer> checked = new LinkedHashSet<Integer>();

	public VoteItemAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<TopicVoteBean> _list) {
		list = _list == null ? new ArrayList<TopicVoteBean>() : _list;
		notifyDataSetChanged();
	}

	public void setHasVote(boolean hasVote) {
		this.hasVote = hasVote;
		notifyDataSetChanged();
	}

	/** 勾选的投票项ID，以逗号分隔；没有勾选时为空串 */
	public String getCheckBoxValue() {
		StringBuilder sb = new StringBuilder();
		// Ids come out in list order, not tick order, and ticked ids missing from the current list
		// are skipped. For example, ids 3, 5 and 8 with 8 and 3 ticked give "3,8".
		for (TopicVoteBean bean : list) {
			if (checked.contains(bean.id)) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(bean.id);
			}
		}
		return sb.toString();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TopicVoteBean bean = list.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		// convertView is ignored and a fresh view is inflated each time, since the two states use
		// different layouts.
		if (!hasVote) {
			View v = inflater.inflate(R.layout.phone_ace_post_vote_item_before, null);
			CheckBox box = (CheckBox) v.findViewById(R.id.phone_ace_vote_item_check);
			box.setText(bean.title);
			// Restores the tick from checked before the listener is attached, so this call does
			// not change the set.
			box.setChecked(checked.contains(bean.id));
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						checked.add(bean.id);
					} else {
						checked.remove(bean.id);
					}
				}
			});
			return v;
		}
		// The total is summed over all options on every getView call.
		int total = 0;
		for (TopicVoteBean b : list) {
			total += b.votecount;
		}
		// Integer division rounds down, so with 1, 1 and 1 votes each option shows 33%. A zero
		// total shows 0% instead of dividing by zero.
		int percent = total > 0 ? bean.votecount * 100 / total : 0;
		View v = inflater.inflate(R.layout.phone_ace_post_vote_item_finish, null);
		((TextView) v.findViewById(R.id.phone_ace_vote_item_title)).setText(bean.title);
		((TextView) v.findViewById(R.id.phone_ace_vote_item_count)).setText(bean.votecount + "票（" + percent + "%）");
		((ProgressBar) v.findViewById(R.id.phone_ace_vote_item_progress)).setProgress(percent);
		return v;
	}
}
