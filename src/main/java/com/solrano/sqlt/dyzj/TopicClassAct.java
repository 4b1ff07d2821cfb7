/*
 * Shows one forum's topic classes as a list of names and opens FilterResAct for the tapped class.
 * onCreate reads forumid, then runs initView, initEvent and initData in that order, so the list
 * view exists before its click listener and adapter are attached. GetTopicClassTask fills list,
 * and the adapter's names are built from list in the same order, so a tapped position indexes
 * straight into list.
 */
package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrano.lexunbbs.bean.CircleClassBean;
import com.solrano.lexunbbs.jsonbean.TopicClassJsonBean;
import com.solrano.sqlt.dyzj.task.GetTopicClassTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛(forumid)的主题分类; 点一个分类看它的帖子(FilterResAct, parentid 为分类id)
 */
public class TopicClassAct extends BaseActivity {

	private int forumid;
	private ListView listview;
	private List<CircleClassBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_list_b2);
		backkeyExit = false;
		// forumid falls back to 0 when the intent carries none. The same value is sent to the task
		// and to each FilterResAct launch.
		forumid = getIntent().getIntExtra("forumid", 0);
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText(getIntent().getStringExtra("title"));
		listview = (ListView) findViewById(R.id.phone_ace_list_b2_id);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CircleClassBean bean = list.get(position);
				Intent intent = new Intent(act, FilterResAct.class);
				intent.putExtra("forumid", forumid);
				intent.putExtra("title", bean.classname);
				// The class id travels under the key parentid, alongside the forumid and the class
				// name as title.
				intent.putExtra("parentid", bean.cid);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		new GetTopicClassTask(act).setForumid(forumid).setListener(new GetTopicClassTask.GetTopicClassListener() {
			@Override
			public void onOver(TopicClassJsonBean result) {
				// A null reply is reported as a network problem, and any result other than 1 shows
				// the server's msg. Either way the method returns before list is assigned.
				if (result == null || result.result != 1) {
					showError(result == null ? "您的网络有问题" : result.msg, true);
					return;
				}
				// A missing list becomes empty, so the empty message is shown and an empty adapter
				// is still set.
				list = result.list == null ? new ArrayList<CircleClassBean>() : result.list;
				if (list.size() == 0) {
					showError("本论坛还没有分类", false);
				}
				List<String> names = new ArrayList<String>();
				for (CircleClassBean bean : list) {
					names.add(bean.classname);
				}
				listview.setAdapter(new ArrayAdapter<String>(act, R.layout.phone_ace_special_topic_item_b3, names));
			}
		}).exec();
	}
}
