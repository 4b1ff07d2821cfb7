/*
 * Loads one page of forums in a single request, using typeid and cid from the launch intent (each
 * defaulting to 0), and shows them in a list. The adapter is only created in the task callback, so
 * the list stays empty until the reply arrives. Favourite actions are wired through the same
 * listener factory the search screen uses.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.widget.ListView;

import com.solrano.lexunbbs.jsonbean.ForumJsonBean;
import com.solrano.sqlt.dyzj.adapter.SearchAdapter;
import com.solrano.sqlt.dyzj.task.GetForumListTask;

/**
 * 一个分类(cid)下的论坛, 或 typeid 1 最新、2 最热、5 我加入的论坛; 点论坛进入 HomeAct
 */
public class ForumListAct extends BaseActivity {

	private ListView phone_ace_list_b2_id;
	private SearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_list_b2);
		backkeyExit = false;
		// The adapter created in the callback is given pool, so initPool has to run before
		// initData starts the request.
		initPool(4);
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText(getIntent().getStringExtra("title"));
		phone_ace_list_b2_id = (ListView) findViewById(R.id.phone_ace_list_b2_id);
	}

	@Override
	protected void initData() {
		super.initData();
		// Always requests page 1; this screen has no paging or refresh.
		new GetForumListTask(act).setParams(getIntent().getIntExtra("typeid", 0), getIntent().getIntExtra("cid", 0), 1)
				.setListener(new GetForumListTask.GetForumListListener() {
					@Override
					public void onOver(ForumJsonBean result) {
						// A null result is shown as a network problem; any result code other than
						// 1 shows the server's msg and stops here.
						if (result == null || result.result != 1) {
							showError(result == null ? "您的网络有问题" : result.msg, true);
							return;
						}
						// There is no return here. The "no forums" message is shown, and an
						// adapter with the empty or null list is still attached.
						if (result.list == null || result.list.size() == 0) {
							showError("这里还没有论坛", false);
						}
						adapter = new SearchAdapter(act, phone_ace_list_b2_id, pool);
						adapter.setType(1);
						adapter.setList(result.list);
						adapter.setStoreForumListener(SearchAct.favListener(ForumListAct.this, adapter));
						phone_ace_list_b2_id.setAdapter(adapter);
					}
				}).exec();
	}
}
