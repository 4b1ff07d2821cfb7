/*
 * Edit screen for a resource post with a growing list of attachment slots. The slots live in list
 * and are shown by ResAdapter in resListView. The adapter receives this fragment, its handler and
 * a five-thread pool. A SEL_RES result carries a slot index in the "id" extra and fills that
 * slot's file details. saveCheck rebuilds the article's attachments from the slots that have a
 * localurl, and save forwards the article to fragmentListiner.doSave.
 */
package com.solrano.sendtopic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrano.sendtopic.R;
import com.solrano.sendtopic.adapter.ResAdapter;
import com.solrano.sendtopic.bean.Constant;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sendtopic.util.Util;
import com.solrano.sendtopic.view.ResListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResFragment extends BaseFragment {

	public static final String TAG = "ResFragment";
	EditText et_title;
	EditText et_content;
	LinearLayout btn_addRes;

	ResListView resListView;

	public final int SEL_ARTICLE_TYPE = 5; // 选择文集请求
	public static final int SEL_RES = 6;// 选择资源
	
	public static final int REFESH_LIST=7;

	public ExecutorService pool;

	ResAdapter resAdapter;

	/**
	 * Slot list shared with ResAdapter. Changes are shown by setting the adapter on resListView
	 * again.
	 */
	List<TopicAttachmentBean> list = new ArrayList<TopicAttachmentBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ace_post_accessory_h3_g13_2, container, false);
		return view;
	}

	@Override
	public void initView() {
		et_title = (EditText) view.findViewById(R.id.post_edit_title_content_id);
		et_content = (EditText) view.findViewById(R.id.ace_post_edit_content_id);
		btn_addRes = (LinearLayout) view.findViewById(R.id.ace_post_btn_continue_add_id);
		btn_addRes.setOnClickListener(this);
		resListView = (ResListView) view.findViewById(R.id.ace_post_list_add_att_id);
	}

	@Override
	public void initData() {
		if (opt_intent == 6) {
			Constant.getById(article.topicBean.classid, Constant.gameList);
			// When editing (opt_intent 6), stored attachments move into list and are cleared from
			// the article, so saveCheck can rebuild them without duplicates.
			if (article.adjunctList != null && article.adjunctList.size() > 0) {
				list.addAll(article.adjunctList);
				article.clearAdjunct();
			}
		}
		et_title.setText(article.topicBean.title);
		SpannableString ss = EditTextUtil.parseFaceImage(activity, article.topicBean.content);
		et_content.setText(ss);
		// The pool is created once and reused if initData runs again.
		if (pool == null) {
			pool = Executors.newFixedThreadPool(5);
		}
		// A post with no slots starts with two empty ones.
		if (list.size() <= 0) {
			list.add(new TopicAttachmentBean());
			list.add(new TopicAttachmentBean());
		}
		resAdapter = new ResAdapter(activity, list, handler, pool,this, article.topicBean.classid);

		resListView.setAdapter(resAdapter);
	}

	@Override
	public void initEvent() {
	}
	@Override
	public boolean saveCheck(boolean isCheck) {
		et_title.requestFocus();
		article.topicBean.title = et_title.getText().toString().trim();
		article.topicBean.content = et_content.getText().toString().trim();

		// Attachments are rebuilt from scratch on each call, and slots without a localurl are
		// dropped, so a post with only blank slots saves with no attachments.
		article.clearAdjunct();
		for (TopicAttachmentBean bean : list) {
			System.out.println("save: " + bean.title);
			if (!TextUtils.isEmpty(bean.localurl)) {
				article.add(bean);
			}
		}

		// There are no field checks for this post type, so save always reaches doSave.
		return true;
	}

	@Override
	public void onClick(View v) {
		System.out.println("click....................");
		int id = v.getId();
		if (id == R.id.ace_post_btn_continue_add_id) {
			et_title.requestFocus();
			System.out.println("click........添加附件..........." + list.size());
			// Appends an empty slot and sets the adapter again so the list redraws with it.
			list.add(new TopicAttachmentBean());
			resListView.setAdapter(resAdapter);
			System.out.println("list size:" + list.size());
		}
	}

	public class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A REFESH_LIST message redraws the list; if it has been emptied, one blank slot is
			// put back first.
			if(msg.what==REFESH_LIST){
				if(list.size()<=0){
					list.add(new TopicAttachmentBean());
				}
				resListView.setAdapter(resAdapter);
			}
		}
	}
	
	private Handler handler=new MyHandler();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case SEL_RES:
				System.out.println("res选择返回..........");
				int id = data.getIntExtra("id", -1);
				String url = data.getStringExtra("url");
				long size =data.getLongExtra("size", 0);
				System.out.println("res选择返回..........id:" + id + "----" + url);
				// The "id" extra is a slot index; -1 (missing) or an index past the end is
				// ignored. Example: with 3 slots, id 2 fills the last slot and id 3 is dropped.
				if (id >= 0 && id < list.size()) {
					TopicAttachmentBean bean = list.get(id);
					System.out.println("保存路径..............");
					bean.localurl = url;
					bean.filesize=size;
					// The file type is derived from the URL, and addtime records when the file was
					// picked, in epoch milliseconds.
					bean.exfiletype=Util.getFiletypeByUrl(bean.localurl);
					bean.addtime=new Date().getTime();
					resListView.setAdapter(resAdapter);
				}

				break;
			default:
				break;
			}
		}

		// The superclass is called for every result, including ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean save() {
		if(saveCheck(false)){
			fragmentListiner.doSave(article);
		}else{
			return false;
		}
		return true;
	}
}
