/*
 * Shows and edits the user's notification preferences, each stored as a boolean through
 * SystemConfig under a fixed string key. initData loads all seven values into fields and paints
 * the buttons, and onClick flips one field, repaints its button and writes the new value straight
 * back, so there is no separate save step. The IS_OPEN_MSGINFROM flag acts as a master switch:
 * while it is off, the three receive buttons are made unclickable, show no check icon and have
 * their stored keys forced to false. The four top buttons show their state through setSelected,
 * while the three receive buttons show it through the drawable set by setButtonSelect.
 */
package com.solrano.sqlt.dyzj;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solrano.sqlt.dyzj.util.SystemConfig;

public class SetMssgeInfromAct extends BaseActivity implements
		View.OnClickListener {
	/**
	 * These four buttons show their on or off state only through setSelected.
	 */
	private Button luntan_set_xxts_btn_syts_id;
	private Button luntan_set_xxts_btn_zdts_id;
	private Button luntan_set_xxts_btn_xxtz_id;
	private Button luntan_set_xxts_btn_jcnrts_id;
	// 私信消息提示
	private Button luntan_set_xxts_hyxx_text_id;
	/**
	 * Together with the button above, these three receive buttons show their state through the
	 * right-hand check drawable from setButtonSelect, not through setSelected.
	 */
	private Button luntan_set_xxts_xtxx_text_id;
	private Button luntan_set_xxts_htxx_text_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luntan_set_xxts_page);

		// initView must run first, because initEvent and initData dereference the button fields it
		// assigns.
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		luntan_set_xxts_btn_syts_id = (Button) findViewById(R.id.luntan_set_xxts_btn_syts_id);
		luntan_set_xxts_btn_zdts_id = (Button) findViewById(R.id.luntan_set_xxts_btn_zdts_id);
		luntan_set_xxts_btn_xxtz_id = (Button) findViewById(R.id.luntan_set_xxts_btn_xxtz_id);
		luntan_set_xxts_btn_jcnrts_id = (Button) findViewById(R.id.luntan_set_xxts_btn_jcnrts_id);
		luntan_set_xxts_hyxx_text_id = (Button) findViewById(R.id.luntan_set_xxts_hyxx_text_id);
		luntan_set_xxts_xtxx_text_id = (Button) findViewById(R.id.luntan_set_xxts_xtxx_text_id);
		luntan_set_xxts_htxx_text_id = (Button) findViewById(R.id.luntan_set_xxts_htxx_text_id);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		luntan_set_xxts_btn_syts_id.setOnClickListener(this);
		luntan_set_xxts_btn_zdts_id.setOnClickListener(this);
		luntan_set_xxts_btn_xxtz_id.setOnClickListener(this);
		luntan_set_xxts_btn_jcnrts_id.setOnClickListener(this);
		luntan_set_xxts_hyxx_text_id.setOnClickListener(this);
		luntan_set_xxts_xtxx_text_id.setOnClickListener(this);
		luntan_set_xxts_htxx_text_id.setOnClickListener(this);
	}

	/**
	 * These seven flags mirror the stored SystemConfig values. initData loads them before any
	 * click, and each click writes its flag back, so memory and storage stay equal.
	 */
	private boolean isvoice;// 是否启动声音提示
	private boolean isshock;// 是否启动震动提示
	private boolean ismsginfo;// 是否开启消息通知提示
	private boolean ispushinfo;// 是否开启精彩内容推送

	private boolean isfrendmsg;// 是否接收私信
	private boolean issysmsg;// 是否接收系统消息
	private boolean isreplymsg;// 是否接收回复消息

	@Override
	protected void initData() {
		super.initData();
		// When a key has never been written, the defaults are true for every flag except
		// IS_RECEIVE_SYSTEM_MSG, which defaults to false.
		isvoice = SystemConfig.getBoolean(act, "IS_OPEN_VOICE", true);
		isshock = SystemConfig.getBoolean(act, "IS_OPEN_SHOCK", true);
		ismsginfo = SystemConfig.getBoolean(act,
				"IS_OPEN_MSGINFROM", true);
		ispushinfo = SystemConfig.getBoolean(act,
				"IS_OPEN_WONDERFUL_PUSH", true);
		isfrendmsg = SystemConfig.getBoolean(act,
				"IS_RECEIVE_FRENDIS_MSG", true);
		issysmsg = SystemConfig.getBoolean(act,
				"IS_RECEIVE_SYSTEM_MSG", false);
		isreplymsg = SystemConfig.getBoolean(act,
				"IS_RECEIVE_REPLY_MSG", true);
		// With the master flag off, the three receive flags are cleared in memory and in storage,
		// not just hidden. For example, a stored IS_RECEIVE_FRENDIS_MSG of true becomes false
		// here, so it stays off even after the master is switched back on.
		if (!ismsginfo) {

			luntan_set_xxts_hyxx_text_id.setClickable(false);
			setButtonSelect(luntan_set_xxts_hyxx_text_id, false);

			luntan_set_xxts_xtxx_text_id.setClickable(false);
			setButtonSelect(luntan_set_xxts_xtxx_text_id, false);

			luntan_set_xxts_htxx_text_id.setClickable(false);
			setButtonSelect(luntan_set_xxts_htxx_text_id, false);

			isfrendmsg = false;
			issysmsg = false;
			isreplymsg = false;
			SystemConfig.putBoolean(act,
					"IS_RECEIVE_FRENDIS_MSG", false);
			SystemConfig.putBoolean(act,
					"IS_RECEIVE_SYSTEM_MSG", false);
			SystemConfig.putBoolean(act,
					"IS_RECEIVE_REPLY_MSG", false);
		} else {

			// setClickable(true) undoes an earlier disable by the master switch, and each check
			// icon then follows its stored value.
			luntan_set_xxts_hyxx_text_id.setClickable(true);
			luntan_set_xxts_xtxx_text_id.setClickable(true);
			luntan_set_xxts_htxx_text_id.setClickable(true);

			setButtonSelect(luntan_set_xxts_hyxx_text_id, isfrendmsg);
			setButtonSelect(luntan_set_xxts_xtxx_text_id, issysmsg);
			setButtonSelect(luntan_set_xxts_htxx_text_id, isreplymsg);
		}

		// The top buttons are painted after the branch, so they reflect the loaded values
		// whichever path was taken.
		luntan_set_xxts_btn_syts_id.setSelected(isvoice);
		luntan_set_xxts_btn_zdts_id.setSelected(isshock);
		luntan_set_xxts_btn_xxtz_id.setSelected(ismsginfo);
		luntan_set_xxts_btn_jcnrts_id.setSelected(ispushinfo);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.luntan_set_xxts_btn_syts_id:// 声音提示
			// The flag is flipped, shown and persisted in one step, so leaving the screen at any
			// point keeps the last tap.
			isvoice = isvoice ? false : true;
			luntan_set_xxts_btn_syts_id.setSelected(isvoice);
			SystemConfig.putBoolean(act, "IS_OPEN_VOICE", isvoice);
			break;
		case R.id.luntan_set_xxts_btn_zdts_id:// 振动提示
			isshock = isshock ? false : true;
			luntan_set_xxts_btn_zdts_id.setSelected(isshock);
			SystemConfig.putBoolean(act, "IS_OPEN_SHOCK", isshock);
			break;
		case R.id.luntan_set_xxts_btn_xxtz_id:// 消息通知
			ismsginfo = ismsginfo ? false : true;
			luntan_set_xxts_btn_xxtz_id.setSelected(ismsginfo);

			// This repeats the master-switch cascade from initData so that a live toggle leaves
			// the same state as a fresh load.
			if (!ismsginfo) {

				luntan_set_xxts_hyxx_text_id.setClickable(false);
				setButtonSelect(luntan_set_xxts_hyxx_text_id, false);

				luntan_set_xxts_xtxx_text_id.setClickable(false);
				setButtonSelect(luntan_set_xxts_xtxx_text_id, false);

				luntan_set_xxts_htxx_text_id.setClickable(false);
				setButtonSelect(luntan_set_xxts_htxx_text_id, false);

				isfrendmsg = false;
				issysmsg = false;
				isreplymsg = false;
				SystemConfig.putBoolean(act,
						"IS_RECEIVE_FRENDIS_MSG", false);
				SystemConfig.putBoolean(act,
						"IS_RECEIVE_SYSTEM_MSG", false);
				SystemConfig.putBoolean(act,
						"IS_RECEIVE_REPLY_MSG", false);
			} else {

				// On re-enable, the three icons show the in-memory flags. After a disable these
				// are all false, so every receive option starts unchecked until it is tapped
				// again.
				luntan_set_xxts_hyxx_text_id.setClickable(true);
				luntan_set_xxts_xtxx_text_id.setClickable(true);
				luntan_set_xxts_htxx_text_id.setClickable(true);

				setButtonSelect(luntan_set_xxts_hyxx_text_id, isfrendmsg);
				setButtonSelect(luntan_set_xxts_xtxx_text_id, issysmsg);
				setButtonSelect(luntan_set_xxts_htxx_text_id, isreplymsg);
			}

			// The master key is written after any cascade has already written the three receive
			// keys.
			SystemConfig.putBoolean(act, "IS_OPEN_MSGINFROM",
					ismsginfo);
			break;
		case R.id.luntan_set_xxts_btn_jcnrts_id:// 精彩内容推送
			ispushinfo = ispushinfo ? false : true;
			luntan_set_xxts_btn_jcnrts_id.setSelected(ispushinfo);
			SystemConfig.putBoolean(act, "IS_OPEN_WONDERFUL_PUSH",
					ispushinfo);
			break;
		// This case and the two below are reached only while the master flag is on, because
		// otherwise these buttons were set unclickable and do not deliver clicks.
		case R.id.luntan_set_xxts_hyxx_text_id:// 接收好友信息

			isfrendmsg = isfrendmsg ? false : true;
			setButtonSelect(luntan_set_xxts_hyxx_text_id, isfrendmsg);
			SystemConfig.putBoolean(act, "IS_RECEIVE_FRENDIS_MSG",
					isfrendmsg);

			break;
		case R.id.luntan_set_xxts_xtxx_text_id:// 接收系统消息

			issysmsg = issysmsg ? false : true;
			setButtonSelect(luntan_set_xxts_xtxx_text_id, issysmsg);
			SystemConfig.putBoolean(act, "IS_RECEIVE_SYSTEM_MSG",
					issysmsg);
			break;
		case R.id.luntan_set_xxts_htxx_text_id:// 接收回帖信息

			isreplymsg = isreplymsg ? false : true;
			setButtonSelect(luntan_set_xxts_htxx_text_id, isreplymsg);
			SystemConfig.putBoolean(act, "IS_RECEIVE_REPLY_MSG",
					isreplymsg);

			break;
		}
	}

	/**
	 * Puts the check drawable on the right side of the button when select is true, and clears all
	 * four compound drawables when it is false. setCompoundDrawables draws using the drawable's
	 * bounds, so the bounds are first set to its minimum width and height. Without that step the
	 * icon would not appear.
	 */
	public void setButtonSelect(Button but, boolean select) {
		if (select) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.luntan_xuanzhong_img);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			but.setCompoundDrawables(null, null, drawable, null);
		} else
			but.setCompoundDrawables(null, null, null, null);
	}
}
