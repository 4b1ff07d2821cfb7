/*
 * Edit screen for a blessing post that pays coins to repliers. The form holds a total amount, a
 * per-reply amount, a limit text and a checkbox, stored in topicBean.score, rlyscore, voteContent
 * and votenums. Amounts are typed in units of 10,000 and stored multiplied by 10,000. As in
 * AskFragment, initData loads the fields and fetches the balance on a background thread that hands
 * off to MyHandler. saveCheck copies the form back and validates, and save forwards to
 * fragmentListiner.doSave when saveCheck(false) passes.
 */
package com.solrano.sendtopic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.StoneJsonBean;
import com.solrano.sendtopic.R;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.view.ToastUtil;

/**
 * 祝福楼类型
 * 
 */
public class BlessingFragment extends BaseFragment {

	EditText et_title;
	EditText et_content;
	EditText et_one_reply_score;
	EditText et_all_reward_scores;
	EditText et_limit;
	CheckBox is_check;

	/**
	 * Balance in the stored unit; it stays 0 until the background fetch succeeds.
	 */
	long user_scrore;

	TextView tv_my_scores; // 你的乐币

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
		view = inflater.inflate(R.layout.ace_community_send_coins, container, false);
		return view;
	}

	@Override
	public void initView() {
		et_title = (EditText) view.findViewById(R.id.post_edit_title_content_id);
		et_content = (EditText) view.findViewById(R.id.ace_post_edit_content_id);
		et_one_reply_score = (EditText) view.findViewById(R.id.ace_post_edit_add_point_id);
		et_all_reward_scores = (EditText) view.findViewById(R.id.ace_post_edit_add_point_id_all);
		tv_my_scores = (TextView) view.findViewById(R.id.ace_pose_text_have_point_id);
		et_limit = (EditText) view.findViewById(R.id.post_edit_limit_id);
		is_check = (CheckBox) view.findViewById(R.id.community_check_competence_id);
	}

	@Override
	public void initData() {
		if (opt_intent == 6) {
			// Stored amounts are divided by 10,000 to show them in the typed unit.
			et_all_reward_scores.setText(String.valueOf(article.topicBean.score / 10000));
			et_one_reply_score.setText(String.valueOf(article.topicBean.rlyscore / 10000));
		}
		et_title.setText(article.topicBean.title);
		et_limit.setText(article.topicBean.voteContent);
		// votenums works as a flag: 1 checks the box, any other value leaves it unchecked.
		is_check.setChecked(article.topicBean.votenums == 1);
		SpannableString ss = EditTextUtil.parseFaceImage(activity, article.topicBean.content);
		et_content.setText(ss);

		new Thread(new Runnable() {

			@Override
			public void run() {
				System.out.println("initData  " + UserBean.userid);
				StoneJsonBean bean = UserAdo.getStone();
				if (bean != null) {
					System.out.println("bean.errortype: " + bean.result);
				}
				if (bean != null && bean.result == 1) {
					user_scrore = bean.stone;
					handler.sendEmptyMessage(MSG_INIT_USER_DATA);
				} else if (bean != null) {
					System.out.println("  获取失败......MyInfoPageBean...." + bean.msg + "-" + bean.errortype);
				}
			}
		}).start();
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
		System.out.println("click....................");
	}

	@Override
	public boolean saveCheck(boolean isCheck) {
		article.topicBean.title = et_title.getText().toString().trim();
		article.topicBean.content = et_content.getText().toString().trim();
		article.topicBean.voteContent = et_limit.getText().toString().trim();

		System.out.println("is_check  " + is_check.isChecked());
		// Only 1 or 0 is ever written back.
		if (is_check.isChecked()) {
			article.topicBean.votenums = 1;
		} else {
			article.topicBean.votenums = 0;
		}

		// A bad total does not return at once. Without checks, the save goes on with score 0. With
		// checks, the first rule below rejects it, provided the per-reply field parses.
		int all_scrore = 0;
		try {
			all_scrore = Integer.parseInt(et_all_reward_scores.getText().toString().trim());
			// Example: a typed 1500 is stored as 15,000,000.
			article.topicBean.score = all_scrore * 10000;

		} catch (Exception e) {
			e.printStackTrace();
			if (isCheck) {
				ToastUtil.showToast(activity, "请输入正确的派币数");
			}
			article.topicBean.score = 0;
		}

		try {
			int reply_one_scrore = Integer.parseInt(et_one_reply_score.getText().toString().trim());
			System.out.println(all_scrore + "  - " + reply_one_scrore);
			if (isCheck) {
				// These rules compare the typed values, in units of 10,000, against the limits: a
				// total of 1000 to 200000 (10,000,000 to 2,000,000,000) and a per-reply value of
				// 10 to 1000. user_scrore, the balance, is compared with the total scaled back.
				if (all_scrore <= 0 || reply_one_scrore <= 0) {
					ToastUtil.showToast(activity, "回复派币和总派币必须都大于0");
					return false;
				} else if (all_scrore < 1000) {
					ToastUtil.showToast(activity, "总派币不能小于 1千万");
					return false;
				} else if (all_scrore * 10000L > user_scrore) {
					ToastUtil.showToast(activity, "总派币不能大于：" + user_scrore);
					return false;
				} else if (all_scrore > 20 * 10000) {
					ToastUtil.showToast(activity, "总派币不能大于 20亿");
					return false;
				} else if (reply_one_scrore > all_scrore) {
					ToastUtil.showToast(activity, "回复派币必须小于总乐币");
					return false;
				} else if (reply_one_scrore > 1000 || reply_one_scrore < 10) {
					ToastUtil.showToast(activity, "回复派币为：10万-1000万");
					return false;
				}
			}
			article.topicBean.rlyscore = reply_one_scrore * 10000;
		} catch (Exception e) {
			e.printStackTrace();
			if (isCheck) {
				ToastUtil.showToast(activity, "请输入正确的派币数");
			}
			article.topicBean.rlyscore = 0;
			// Unlike the total, a bad per-reply value always returns false, so save skips doSave.
			return false;
		}

		return true;

	}

	@Override
	public boolean save() {
		if (saveCheck(false)) {
			fragmentListiner.doSave(article);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Built in a field initializer, so messages are handled on the looper of the thread that
	 * created the fragment.
	 */
	private Handler handler = new MyHandler();

	static final int MSG_INIT_USER_DATA = 5;

	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_INIT_USER_DATA) {
				String lebi = StringUtils.convertLeBi(user_scrore) + "万";
				tv_my_scores.setText("可用乐币:" + lebi);
			}
		}
	}
}
