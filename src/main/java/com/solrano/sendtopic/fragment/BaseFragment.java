/*
 * Base for the post-type pages. onActivityCreated stores the host activity, then runs initView,
 * initData and initEvent in that order, so subclasses can count on views existing before data is
 * filled in and events are bound. setArticle only stores the article, the open mode and the save
 * listener for subclasses to use; it does nothing else.
 */
package com.solrano.sendtopic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solrano.sendtopic.bean.Article;

/**
 * 发帖各类型页面的基类：onCreateView 载入 view 后依次调 initView、initData、initEvent；
 * save() 通过 fragmentListiner.doSave 交给发帖页保存
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	/**
	 * Implemented by the hosting page to receive the article that a page saves.
	 */
	public interface FragmentListiner {
		void doSave(Article article);
	}

	protected View view;
	protected Activity activity;
	protected Article article;
	// 6 为编辑已有草稿
	protected int opt_intent;
	protected FragmentListiner fragmentListiner;

	/** 发帖页传入要编辑的帖子、打开方式及保存监听 */
	public void setArticle(Article article, int opt_intent, FragmentListiner fragmentListiner) {
		this.article = article;
		this.opt_intent = opt_intent;
		this.fragmentListiner = fragmentListiner;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		initView();
		initData();
		initEvent();
	}

	public abstract void initView();

	public abstract void initData();

	public abstract void initEvent();

	/** 取出输入的内容，isCheck 时检查并提示 */
	public abstract boolean saveCheck(boolean isCheck);

	public abstract boolean save();
}
