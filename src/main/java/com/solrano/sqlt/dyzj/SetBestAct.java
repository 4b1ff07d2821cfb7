/*
 * Lets the user award score to a reply as the best answer for a topic, with the topic, reply and
 * remaining score passed in through the intent. The entered amount must be above zero before
 * SetBaseTask is run with topicid, rlyid and that amount. When the task reports result 1 and a
 * positive stone, that stone value goes back to the caller as RESULT_OK. The screen shows the
 * task's message and closes whatever the outcome.
 */
package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.common.utils.UConvert;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;
import com.solrano.sqlt.dyzj.task.SetBaseTask;
import com.solrano.sqlt.dyzj.util.Msg;

/**
 * 悬赏最佳页
 * 
 */
public class SetBestAct extends BaseActivity {
	/** 悬赏按钮 */
	private Button phone_ace_btn_reward_id;
	/** 分数输入文本 */
	private EditText set_best_score;
	/** 总分数文本 */
	private TextView set_best_hasscore;

	/** 帖子ID */
	private int topicid;

	/** 回复ID **/
	private long rlyid;
	/** 总分数 **/
	private long score ;
	/** 来源页面标识 */
	private String fromactkey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_post_score_c7_1);
		backkeyExit = false;
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		Intent intent =  getIntent();
		if (intent != null) {
			topicid = intent.getIntExtra("topicid", 0);
			rlyid = intent.getLongExtra("rlyid", 0);
			// The remaining score the caller passes in, used only for the label in initData; it
			// defaults to 0.
			score = intent.getLongExtra("score", 0);
			fromactkey = intent.getStringExtra("actkey");
		}
		phone_ace_btn_reward_id = (Button) findViewById(R.id.phone_ace_btn_reward_id);
		set_best_score = (EditText) findViewById(R.id.phone_ace_edit_fraction_id);
		set_best_hasscore = (TextView) findViewById(R.id.phone_ace_post_score_text_id);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		phone_ace_btn_reward_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				giveScore();
			}
		});
	}
	
	private void giveScore(){
		long giveScore = UConvert.ToLong(set_best_score.getText().toString());
		// Zero, negative or non-positive converted input is refused before any task runs, and the
		// screen stays open.
		if(giveScore <=0){
			Msg.show(context, "请输入奖励分数");
			return;
		} 
		SetBaseTask setBaseTask = new SetBaseTask(act);
		setBaseTask.setContext(context).setParams(topicid, rlyid, giveScore);
		setBaseTask.setListener(new SetBaseTask.SetBaseListener() {
			@Override
			public void onOver(TopicRlyResultJsonBean bean) {
				// Only this case sets RESULT_OK with the returned stone; on any other outcome the
				// caller gets no result data.
				if(bean.result == 1 && bean.stone > 0){
					Msg.show(context, bean.msg);
					Intent intent = new Intent();
					intent.putExtra("stone", bean.stone);
					setResult(RESULT_OK , intent);
				}else {
					Msg.show(context, bean.msg);
				}
				// Runs after the message on both paths, so a failed award also closes the screen.
				finish();
			}
		}).exec();
	}

	@Override
	protected void initData() {
		super.initData();
		// Shows the score passed in by the caller; it is not refreshed after an award.
		set_best_hasscore.setText("此贴还剩余乐币:" + (score));
		headtitle.setText(context.getString(R.string.ace_text_price_money));
	}
}
