/*
 * Loads up to 60 interest tags and shows them three to a row; each tag opens FilterResAct for
 * recommended posts with that tag. The adapter is attached in initView while rows is still empty.
 * initData's task then regroups the reply into rows and calls notifyDataSetChanged. getView binds
 * each row's tags to the three TextViews and stores each InterestTagBean as its view's tag, which
 * tagClick reads back on tap.
 */
package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.InterestTagBean;
import com.solrano.lexunbbs.jsonbean.InterestTagJsonBean;
import com.solrano.sqlt.dyzj.bean.MutiInterestTagBean;
import com.solrano.sqlt.dyzj.task.GetXingQuTagTask;
import com.solrano.sqlt.dyzj.util.SqltConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣标签, 每行三个; 点标签看带这个标签的推荐帖子(FilterResAct, recommend_tag)
 */
public class XinQuTagAct extends BaseActivity {

	private static final int ROW_TAGS = 3;
	/**
	 * There is one view id per slot in a row. Its length must match ROW_TAGS, since getView
	 * indexes it from 0 to ROW_TAGS - 1.
	 */
	private static final int[] TAG_IDS = { R.id.xingqu_tag_item1_id, R.id.xingqu_tag_item2_id, R.id.xingqu_tag_item3_id };
	private ListView listview;
	private List<MutiInterestTagBean> rows = new ArrayList<MutiInterestTagBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_recommend_xingqu_tag_main);
		backkeyExit = false;
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText(getIntent().getStringExtra("title"));
		listview = (ListView) findViewById(R.id.xingqu_tag_list_id);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		super.initData();
		// Asks for the first page of 60 tags for the typeid from the intent, or 0 if there is
		// none.
		new GetXingQuTagTask(act).setTypeid(getIntent().getIntExtra("typeid", 0)).setPageindex(1).setPagesize(60)
				.setTotal(0).setListener(new GetXingQuTagTask.GetXingQuTagTaskListener() {
					@Override
					public void onOver(InterestTagJsonBean result) {
						if (result == null || result.result != 1) {
							showError(result == null ? "您的网络有问题" : result.msg, true);
							return;
						}
						// Old rows are dropped first, so a reload does not append to earlier
						// results.
						rows.clear();
						if (result.list != null) {
							for (InterestTagBean tag : result.list) {
								// A new row starts when there is none yet or the last one is full,
								// so 7 tags give rows of 3, 3 and 1.
								if (rows.isEmpty() || rows.get(rows.size() - 1).tagBeanList.size() == ROW_TAGS) {
									rows.add(new MutiInterestTagBean());
								}
								rows.get(rows.size() - 1).tagBeanList.add(tag);
							}
						}
						adapter.notifyDataSetChanged();
					}
				}).exec();
	}

	private View.OnClickListener tagClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The view's tag was set to its InterestTagBean in getView.
			String tag = ((InterestTagBean) v.getTag()).tag;
			Intent intent = new Intent(act, FilterResAct.class);
			intent.putExtra("title", tag);
			intent.putExtra("type", SqltConstants.TYPE_TOPIC_LIST);
			intent.putExtra("recommend_tag", tag);
			startActivity(intent);
		}
	};

	private BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return rows.size();
		}

		public MutiInterestTagBean getItem(int position) {
			return rows.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.community_recommend_xingqu_tag_list_item, null);
			}
			List<InterestTagBean> tags = getItem(position).tagBeanList;
			for (int i = 0; i < ROW_TAGS; i++) {
				TextView tv = (TextView) convertView.findViewById(TAG_IDS[i]);
				if (i < tags.size()) {
					tv.setText(tags.get(i).tag);
					tv.setTag(tags.get(i));
					tv.setOnClickListener(tagClick);
					tv.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the empty slots' space, so the tags of a
					// short last row stay in their columns. This branch also hides slots left
					// visible by a recycled row.
					tv.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
	};
}
