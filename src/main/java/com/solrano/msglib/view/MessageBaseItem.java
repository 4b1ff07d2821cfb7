/*
 * Abstract LinearLayout for one row of a message list that is also its own click listener;
 * subclasses supply the setters, the binding of a message with the one before it, and the photo
 * view.
 */
package com.solrano.msglib.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrano.msglib.bean.InboxBean;

/**
 * 私信列表中一条消息的视图基类
 */
public abstract class MessageBaseItem extends LinearLayout implements View.OnClickListener {
	/**
	 * Set by both constructors, so subclasses can use it from construction on.
	 */
	protected Context mContext;

	public MessageBaseItem(Context context) {
		super(context);
		mContext = context;
	}

	public MessageBaseItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public abstract void setmUserId(int mUserId);

	public abstract void setmActivity(Activity mActivity);

	/** 绑定一条消息，preItem 为上一条（没有则为 null） */
	public abstract void bindView(InboxBean item, InboxBean preItem);

	public abstract ImageView getPhotoView();
}
