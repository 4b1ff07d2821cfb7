/*
 * Edit screen for a question post with a reward. initData fills title and content, plus the stored
 * reward when opt_intent is 6. It then fetches the user's balance on a background thread, and
 * MyHandler shows it on the UI side. saveCheck copies the form back into article.topicBean and,
 * when asked to check, bounds the reward by fixed limits and the balance. save calls saveCheck
 * without checks and passes the article to fragmentListiner.doSave.
 */
package com.solrano.sendtopic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.ado.UserAdo;
import com.solrano.lexunbbs.jsonbean.StoneJsonBean;
import com.solrano.sendtopic.R;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.view.ToastUtil;

public class AskFragment extends BaseFragment {
	
	
	EditText et_title;
	EditText et_content;
	EditText et_reward_scores;
	TextView tv_my_scores;
	
	
	/**
	 * The balance stays 0 until the fetch succeeds, so a checked save before then fails the
	 * balance rule for any reward that meets the minimum.
	 */
	long user_scrore=0;
	
	
	static final int MSG_INIT_USER_DATA=5;
 
	
	/**
	 * The limits are 10,000,000 and 2,000,000,000 in the stored unit; both products fit in an int.
	 */
	final long scrore_min=1000*10000;
	final long scrore_max=200000*10000;
	
	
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
		view = inflater.inflate(R.layout.ace_post_ask_g9, container, false);
		return view;
	}

	@Override
	public void initView() {
		et_title=(EditText)view.findViewById(R.id.post_edit_title_content_id);
		et_content=(EditText)view.findViewById(R.id.ace_post_edit_content_id);
		et_reward_scores=(EditText)view.findViewById(R.id.ace_post_edit_point_id);
		tv_my_scores=(TextView)view.findViewById(R.id.ace_pose_text_have_point_id);
	}

	@Override
	public void initData() {
		if(opt_intent==6){
			// The stored score is shown raw here, while the balance label is formatted through
			// convertLeBi.
			et_reward_scores.setText(new StringBuilder().append(article.topicBean.score).toString());
		}
		et_title.setText(article.topicBean.title);
		SpannableString ss=EditTextUtil.parseFaceImage(activity, article.topicBean.content);
		et_content.setText(ss);
		// The network call stays off the UI thread. Only a result of 1 updates user_scrore and
		// triggers the label refresh; other results are just logged, and a null bean does nothing.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("initData  "+UserBean.userid);
				StoneJsonBean bean=UserAdo.getStone();
				if(bean!=null){
					System.out.println("bean.errortype: "+bean.result);
				}
				if(bean!=null&&bean.result==1){
					user_scrore=bean.stone;
					handler.sendEmptyMessage(MSG_INIT_USER_DATA);
				}else if(bean!=null){
					System.out.println("  获取失败......MyInfoPageBean...."+bean.msg+"-"+bean.errortype);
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
		article.topicBean.title=et_title.getText().toString().trim();
		article.topicBean.content=et_content.getText().toString().trim();
		try {
			// Example: "15000000" meets the minimum, but with a balance of 12000000 it fails the
			// balance rule; "abc" or an empty field throws and falls into the catch.
			long scrore = Long.parseLong(et_reward_scores.getText().toString().trim());
			System.out.println(scrore+" | "+scrore_min+" | "+scrore_max);
			// The balance is tested before the upper limit, so a reward above both reports the
			// balance message.
			if(isCheck){
				if(scrore<scrore_min){
					ToastUtil.showToast(activity, "奖励乐币必须大于 1千万");
					return false;
				}else if(scrore>user_scrore){
					ToastUtil.showToast(activity, "奖励乐币不能大于："+user_scrore);
					return false;
				}else if(scrore>scrore_max){
					ToastUtil.showToast(activity, "奖励乐币不能大于 2000亿");
					return false;
				}
			}
			// With isCheck false, any value that parses is stored without bounds.
			article.topicBean.score = scrore;
		} catch (Exception e) {
			e.printStackTrace();
			if(isCheck){
				ToastUtil.showToast(activity, "请输入正确的奖励分数");
			}
			// A parse failure stores 0 and returns false even without checks, so save then skips
			// doSave.
			article.topicBean.score = 0;
			return false;
		}

		return true;
		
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
	
	public class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==MSG_INIT_USER_DATA){
				String lebi=StringUtils.convertLeBi(user_scrore)+"万";
				tv_my_scores.setText("您有:"+lebi);
			}
		}
	}
	
	/**
	 * The handler is built in a field initializer with the no-argument constructor, so its
	 * messages run on the looper of the thread that created this fragment.
	 */
	private Handler handler=new MyHandler();
	
}
