/*
 * Searches either forums or one forum's topics, chosen by the type extra, and shows the results in
 * a SearchAdapter rebuilt for each search. In link mode, a confirm button takes the adapter's
 * selected forum link, stores it under LINK_TO_INSTER and closes the screen. Forum rows also get a
 * join or leave action through favListener, which takes its activity and adapter as parameters
 * instead of using this screen's fields.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sqlt.dyzj.adapter.SearchAdapter;
import com.solrano.sqlt.dyzj.task.EditFavForumListTask;
import com.solrano.sqlt.dyzj.task.SearchForumTask;
import com.solrano.sqlt.dyzj.task.SearchTopicTask;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemConfig;

import java.util.List;

/**
 * 搜索: type 1 论坛(isselecttolink 时选论坛做链接), type 2 本论坛(forumid)的帖子
 */
public class SearchAct extends BaseActivity {

	/** 选论坛插入链接的模式, SearchAdapter 读取 */
	public static boolean isselecttolink = false;

	private int type, forumid;
	private EditText search_key_id;
	private View search_btn_id, search_link_ok_id;
	private ListView search_list_id;
	private SearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_search);
		backkeyExit = false;
		initPool(4);
		type = getIntent().getIntExtra("type", 1);
		forumid = getIntent().getIntExtra("forumid", 0);
		// Set from the extra on every creation and cleared in onDestroy, so the static flag does
		// not stay set after this screen closes.
		isselecttolink = getIntent().getBooleanExtra("isselecttolink", false);
		initView();
		initEvent();
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText(type == 2 ? "搜索帖子" : "搜索论坛");
		search_key_id = (EditText) findViewById(R.id.search_key_id);
		search_btn_id = findViewById(R.id.search_btn_id);
		search_link_ok_id = findViewById(R.id.search_link_ok_id);
		search_list_id = (ListView) findViewById(R.id.search_list_id);
		String hint = getIntent().getStringExtra("hinttext");
		if (!TextUtils.isEmpty(hint)) {
			search_key_id.setHint(hint);
		}
		search_link_ok_id.setVisibility(isselecttolink ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		search_btn_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key is trimmed, so a key of only spaces is rejected in search.
				search(search_key_id.getText().toString().trim());
			}
		});
		search_link_ok_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before any search there is no adapter, which counts as nothing selected.
				String links = adapter == null ? "" : adapter.getSelectForumUrl();
				if (TextUtils.isEmpty(links)) {
					Msg.show(act, "请选择论坛");
					return;
				}
				SystemConfig.putString(act, "LINK_TO_INSTER", links);
				finish();
			}
		});
	}

	private void search(String key) {
		if (TextUtils.isEmpty(key)) {
			Msg.show(act, "请输入关键字");
			return;
		}
		// Type 2 searches topics within forumid; any other type searches forums.
		if (type == 2) {
			new SearchTopicTask(act).setParams(forumid, key, 1, 0).setListener(new SearchTopicTask.SearchTopicListener() {
				@Override
				public void onOver(TopicListJsonBean result) {
					if (showList(result)) {
						setAdapter(result.list);
					}
				}
			}).exec();
		} else {
			new SearchForumTask(act).setParams(key, 1).setListener(new SearchForumTask.SearchForumListener() {
				@Override
				public void onOver(ForumJsonBean result) {
					if (showList(result)) {
						setAdapter(result.list);
					}
				}
			}).exec();
		}
	}

	/**
	 * For a null or failed reply, shows the error view and returns false; only a true result lets
	 * the caller build the adapter.
	 */
	private boolean showList(BaseJsonBean result) {
		if (result == null || result.result != 1) {
			showError(result == null ? "您的网络有问题" : result.msg, true);
			return false;
		}
		hideError();
		return true;
	}

	private void setAdapter(List list) {
		// A null or empty list shows the empty notice, yet the adapter is still rebuilt, so older
		// results disappear.
		if (list == null || list.size() == 0) {
			showError("没有找到相关内容", false);
		}
		adapter = new SearchAdapter(act, search_list_id, pool);
		// Any type other than 2 is handed to the adapter as 1.
		adapter.setType(type == 2 ? 2 : 1);
		adapter.setList(list);
		adapter.setStoreForumListener(favListener(this, adapter));
		search_list_id.setAdapter(adapter);
	}

	/**
	 * 论坛行的收藏框: 未加入的加入, 已加入的退出
	 */
	static SearchAdapter.StoreOkListener favListener(final BaseActivity act, final SearchAdapter adapter) {
		return new SearchAdapter.StoreOkListener() {
			@Override
			public void onclick(final ForumBean forum) {
				// Stops here when the login check fails.
				if (!act.initLogin().isLogin(1)) {
					return;
				}
				// Type 2 is sent for a saved forum (isfav 1) and type 1 otherwise. isfav is
				// flipped only on success, while the message and adapter refresh happen either
				// way.
				new EditFavForumListTask(act).setBid(forum.bid).setBname(forum.bname).setType(forum.isfav == 1 ? 2 : 1)
						.setListener(new EditFavForumListTask.EditFavForumListListener() {
							@Override
							public void onOver(BaseJsonBean result) {
								if (result != null && result.result == 1) {
									forum.isfav = forum.isfav == 1 ? 0 : 1;
								}
								Msg.show(act, result == null ? "您的网络有问题" : result.msg);
								adapter.update();
							}
						}).exec();
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isselecttolink = false;
	}
}
