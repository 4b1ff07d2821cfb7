/*
 * Shows the more screen: a row that opens the app-recommendation screen, and a list of forum
 * classes fetched once in initData. The list is built only after a successful reply, with three
 * locally made entries placed ahead of whatever classes the server returns.
 */
package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solrano.lexunbbs.bean.CircleClassBean;
import com.solrano.lexunbbs.jsonbean.TopicClassJsonBean;
import com.solrano.sqlt.dyzj.adapter.ChooseForumAdapter;
import com.solrano.sqlt.dyzj.task.GetCircleClassTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多: 论坛分类(前三项为最热、最新和我的收藏), 以及应用推荐
 */
public class MoreAct extends BaseActivity {

	private View more_app_id;
	private ListView more_class_list_id;
	private ChooseForumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_new_more);
		backkeyExit = false;
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText("更多");
		more_app_id = findViewById(R.id.more_app_id);
		more_class_list_id = (ListView) findViewById(R.id.more_class_list_id);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		more_app_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(act, SolranoAppAct.class));
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		new GetCircleClassTask(act).setListener(new GetCircleClassTask.GetCircleClassListener() {
			@Override
			public void onOver(TopicClassJsonBean result) {
				// A null result means no reply, so the generic network message is shown; otherwise
				// the server's own msg is used and the list stays empty.
				if (result == null || result.result != 1) {
					showError(result == null ? "您的网络有问题" : result.msg, true);
					return;
				}
				List<CircleClassBean> list = new ArrayList<CircleClassBean>();
				list.add(fixed(-1, "最热论坛"));
				list.add(fixed(-2, "最新论坛"));
				list.add(fixed(-3, "我的收藏"));
				// A missing server list still yields the three fixed rows.
				if (result.list != null) {
					list.addAll(result.list);
				}
				// A new adapter is built for each successful reply rather than updating an
				// existing one.
				adapter = new ChooseForumAdapter(act);
				adapter.setList(list);
				more_class_list_id.setAdapter(adapter);
			}
		}).exec();
	}

	/**
	 * Builds a row that exists only on the client: only cid and classname are set, and every other
	 * field keeps its default.
	 */
	private CircleClassBean fixed(int cid, String classname) {
		CircleClassBean bean = new CircleClassBean();
		bean.cid = cid;
		bean.classname = classname;
		return bean;
	}
}
