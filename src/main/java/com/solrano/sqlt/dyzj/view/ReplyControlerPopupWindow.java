/*
 * Pop-up menu over a reply whose four buttons report to a listener. The constructor inflates the
 * menu and then calls initVis, which creates the PopupWindow and finds the buttons, and then
 * initEvents, which wires the clicks. The fluent setters only store flags, and showPopInUp applies
 * them to button visibility and text each time it shows the window, so the setters must run before
 * showing.
 */
package com.solrano.sqlt.dyzj.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrano.sqlt.dyzj.R;

/**
 * 长按回复内容时弹出的菜单：回复、删除、加精（已加精时为取消加精）、复制。
 * type 2 为回复楼层：有删除权（candel 1）且楼层未删除（Isndel 0）时显示删除，有加精权（cangood 1）时显示加精。
 */
public class ReplyControlerPopupWindow extends BasePopuWindow {

	public interface ReplyControlerPopupWindowListener {
		public void onclick_reply();

		public void onclick_delet();

		public void onclick_addgood(int isgood);

		public void onclick_copy();
	}

	private int type;
	private ReplyControlerPopupWindowListener listener;
	private View trigger;
	private TextView reply_menu_reply, reply_menu_delete, reply_menu_good, reply_menu_copy;
	private int candel = 0, cangood = 0, isgood = 0, isdel = 0;

	public ReplyControlerPopupWindow(int type, Activity act, ReplyControlerPopupWindowListener listener, View trigger) {
		this.type = type;
		this.act = act;
		this.listener = listener;
		this.trigger = trigger;
		contentView = LayoutInflater.from(act).inflate(R.layout.lxsq_reply_menu_lsit, null);
		initVis();
		initEvents();
	}

	@Override
	protected void initVis() {
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty background drawable is set together with outside-touchable and focusable, so a
		// touch outside the menu or the back key can close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		reply_menu_reply = (TextView) contentView.findViewById(R.id.reply_menu_reply);
		reply_menu_delete = (TextView) contentView.findViewById(R.id.reply_menu_delete);
		reply_menu_good = (TextView) contentView.findViewById(R.id.reply_menu_good);
		reply_menu_copy = (TextView) contentView.findViewById(R.id.reply_menu_copy);
	}

	@Override
	protected void initEvents() {
		// With no listener, no click handlers are attached and the buttons do nothing.
		if (listener == null) {
			return;
		}
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.reply_menu_reply) {
					listener.onclick_reply();
				} else if (id == R.id.reply_menu_delete) {
					listener.onclick_delet();
				} else if (id == R.id.reply_menu_good) {
					// isgood is read at click time, so a value set through Isgood after
					// construction is the one the callback receives.
					listener.onclick_addgood(isgood);
				} else if (id == R.id.reply_menu_copy) {
					listener.onclick_copy();
				}
			}
		};
		reply_menu_reply.setOnClickListener(click);
		reply_menu_delete.setOnClickListener(click);
		reply_menu_good.setOnClickListener(click);
		reply_menu_copy.setOnClickListener(click);
	}

	/** 是否有删除权，1 有 */
	public ReplyControlerPopupWindow candel(int candel) {
		this.candel = candel;
		return this;
	}

	/** 是否有加精权，1 有 */
	public ReplyControlerPopupWindow cangood(int cangood) {
		this.cangood = cangood;
		return this;
	}

	/** 是否已加精，1 是 */
	public ReplyControlerPopupWindow Isgood(int isgood) {
		this.isgood = isgood;
		return this;
	}

	/** 楼层是否已删除，1 是 */
	public ReplyControlerPopupWindow Isndel(int isdel) {
		this.isdel = isdel;
		return this;
	}

	/**
	 * 在 anchor 处显示：where 为 1 时在它上方，2 时在它下方。
	 */
	public void showPopInUp(TextView anchor, int where) {
		// Only type 2 can show delete and good, and both flags start at 0, so they stay hidden
		// until the setters grant them; the visibility of reply and copy is not touched.
		reply_menu_delete.setVisibility(type == 2 && candel == 1 && isdel != 1 ? View.VISIBLE : View.GONE);
		reply_menu_good.setVisibility(type == 2 && cangood == 1 ? View.VISIBLE : View.GONE);
		reply_menu_good.setText(isgood == 1 ? "取消加精" : "加精");
		View v = anchor != null ? anchor : trigger;
		// UNSPECIFIED passed as a whole spec means size 0 with no limit, which gives the menu's
		// natural height for the offset below.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// showAsDropDown places the window under v, so moving it up by v's height plus the menu
		// height puts it above. Example: v at 40 px and a menu of 120 px give yoff -160, so the
		// menu's top sits 120 px above v's top. Any where other than 1 shows the menu below.
		int yoff = where == 1 ? -(v.getHeight() + contentView.getMeasuredHeight()) : 0;
		popupWindow.showAsDropDown(v, 0, yoff);
	}
}
