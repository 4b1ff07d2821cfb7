/*
 * The topic comes from the launching bundle and is changed in place as actions succeed. The flag
 * buttons, delete, special-topic and main-forum moves all go through manage(), which calls
 * ManageTopicTask and, on success, updates topic, refreshes the labels and broadcasts ACTION.
 * Delete finishes the screen at once; the other actions keep the latest intent in resultIntent for
 * goback. The black-room and release actions only show a message; a saved edit also broadcasts
 * deleoredit 1. showResult is the shared check and message for every reply.
 */
package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.QtClassBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.ZtBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.QtClassJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicContentEditJsonBean;
import com.solrano.lexunbbs.jsonbean.ZtJsonBean;
import com.solrano.sqlt.dyzj.adapter.TuiruZongtanListAdapter;
import com.solrano.sqlt.dyzj.task.GetQtClassTask;
import com.solrano.sqlt.dyzj.task.GetTopicDetailTask;
import com.solrano.sqlt.dyzj.task.GetTopicZitTask;
import com.solrano.sqlt.dyzj.task.LetUserRemoveBlackTask;
import com.solrano.sqlt.dyzj.task.LetUsertoBlackTask;
import com.solrano.sqlt.dyzj.task.ManageTopicTask;
import com.solrano.sqlt.dyzj.task.SaveTopicTask;
import com.solrano.sqlt.dyzj.util.BlackDialogBox;
import com.solrano.sqlt.dyzj.util.CRuntime;
import com.solrano.sqlt.dyzj.util.Msg;

/**
 * 版主管理一个主题: 删除、编辑、精华/置顶/置底/锁定/冻结、入专题、推入总坛、小黑屋。 结果经
 * setResult 交给 DetailAct/ReplyAct(deleoredit 2 删除, 3 状态), 并广播给 HomeAct 的列表。
 */
public class BwManageAct extends BaseActivity {

	/**
	 * Broadcast action for every change sent from here; deleoredit is 1 for an edit, 2 for a
	 * delete and 3 for a state change.
	 */
	public static final String ACTION = "com.solrano.sqlt.deleoredit";

	/**
	 * Updated in place after each successful action, so labels and later toggles use the current
	 * state.
	 */
	private TopicBean topic;
	/**
	 * Null until a state action succeeds; each success replaces it with a new full snapshot.
	 */
	private Intent resultIntent;
	private Button bwgl_delete_id, bwgl_edit_id, bwgl_good_id, bwgl_top_id, bwgl_bottom_id,
			bwgl_lock_id, bwgl_freeze_id, bwgl_zt_id, bwgl_qt_id, bwgl_black_id, bwgl_release_id, bwgl_delblack_id;
	private ListView bwgl_move_list_id;
	private View topic_edit_layout_id;
	private EditText topic_edit_title_id, topic_edit_content_id;
	private Button topic_edit_save_id;
	private BlackDialogBox blackDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luntan_set_bwgl_page);
		backkeyExit = false;
		initUpperPageData();
		// Read before initView and initData, since initData reads the topic's title and flags.
		topic = (TopicBean) bundle.getSerializable("topic");
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText("版主管理");
		bwgl_delete_id = (Button) findViewById(R.id.bwgl_delete_id);
		bwgl_edit_id = (Button) findViewById(R.id.bwgl_edit_id);
		bwgl_good_id = (Button) findViewById(R.id.bwgl_good_id);
		bwgl_top_id = (Button) findViewById(R.id.bwgl_top_id);
		bwgl_bottom_id = (Button) findViewById(R.id.bwgl_bottom_id);
		bwgl_lock_id = (Button) findViewById(R.id.bwgl_lock_id);
		bwgl_freeze_id = (Button) findViewById(R.id.bwgl_freeze_id);
		bwgl_zt_id = (Button) findViewById(R.id.bwgl_zt_id);
		bwgl_qt_id = (Button) findViewById(R.id.bwgl_qt_id);
		bwgl_black_id = (Button) findViewById(R.id.bwgl_black_id);
		bwgl_release_id = (Button) findViewById(R.id.bwgl_release_id);
		bwgl_delblack_id = (Button) findViewById(R.id.bwgl_delblack_id);
		bwgl_move_list_id = (ListView) findViewById(R.id.bwgl_move_list_id);
		topic_edit_layout_id = findViewById(R.id.topic_edit_layout_id);
		topic_edit_title_id = (EditText) findViewById(R.id.topic_edit_title_id);
		topic_edit_content_id = (EditText) findViewById(R.id.topic_edit_content_id);
		topic_edit_save_id = (Button) findViewById(R.id.topic_edit_save_id);
	}

	@Override
	protected void initData() {
		super.initData();
		((TextView) findViewById(R.id.bwgl_topic_title_id)).setText(topic.title);
		showState();
	}

	private void showState() {
		// A flag of 1 shows the undo label; any other value shows the set label.
		bwgl_good_id.setText(topic.isgood == 1 ? "取消精华" : "设为精华");
		bwgl_top_id.setText(topic.istop == 1 ? "取消置顶" : "置顶");
		bwgl_bottom_id.setText(topic.isbottom == 1 ? "取消置底" : "置底");
		bwgl_lock_id.setText(topic.islock == 1 ? "解除锁定" : "锁定");
		bwgl_freeze_id.setText(topic.isfreezing == 1 ? "解除冻结" : "冻结");
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		View.OnClickListener state = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the button to typeid 1 good, 2 top, 3 bottom, 4 lock; any other button
				// means freeze, 5.
				int typeid = v == bwgl_good_id ? 1 : v == bwgl_top_id ? 2 : v == bwgl_bottom_id ? 3
						: v == bwgl_lock_id ? 4 : 5;
				int old = typeid == 1 ? topic.isgood : typeid == 2 ? topic.istop
						: typeid == 3 ? topic.isbottom : typeid == 4 ? topic.islock : topic.isfreezing;
				// Sends the flipped value: istop 1 gives typeid 2 with value 0; any value other
				// than 1 sends 1.
				manage(typeid, old == 1 ? 0 : 1, null);
			}
		};
		bwgl_good_id.setOnClickListener(state);
		bwgl_top_id.setOnClickListener(state);
		bwgl_bottom_id.setOnClickListener(state);
		bwgl_lock_id.setOnClickListener(state);
		bwgl_freeze_id.setOnClickListener(state);
		bwgl_delete_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final DialogBox dialog = new DialogBox(act, "确定要删除该主题吗");
				dialog.setListener(new DialogBox.OnDialogBoxButtonClick() {
					@Override
					public void onOk() {
						dialog.dialogMiss();
						// Delete is typeid 6 with value 1.
						manage(6, 1, null);
					}

					@Override
					public void onCancel() {
						dialog.dialogMiss();
					}
				});
			}
		});
		bwgl_zt_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetTopicZitTask(act).setForumid(topic.bid).setListener(new GetTopicZitTask.GetTopicZitListener() {
					@Override
					public void onOver(ZtJsonBean result) {
						// A null reply, a null list and an empty list all show the same message.
						if (result == null || result.list == null || result.list.size() == 0) {
							Msg.show(act, "本论坛还没有专题");
							return;
						}
						TuiruZongtanListAdapter adapter = new TuiruZongtanListAdapter(act, result.list, 1);
						adapter.setRZlistener(new TuiruZongtanListAdapter.TopicRuZhuanListener() {
							@Override
							public void onclick(ZtBean bean) {
								// The special-topic id is sent as value, and its name is passed
								// along so manage can store both.
								manage(7, bean.ztid, bean.ztname);
							}
						});
						showMoveList(adapter);
					}
				}).exec();
			}
		});
		bwgl_qt_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetQtClassTask(act).setparam(topic.bid, topic.id).setListener(new GetQtClassTask.GetQtClassListener() {
					@Override
					public void onOver(QtClassJsonBean result) {
						if (result.list == null || result.list.size() == 0) {
							// With an empty list, result 1 means there is nothing to push into;
							// otherwise the server message is shown.
							Msg.show(act, result.result == 1 ? "没有可推入的分类" : result.msg);
							return;
						}
						TuiruZongtanListAdapter adapter = new TuiruZongtanListAdapter(act, result.list);
						adapter.setlistener(new TuiruZongtanListAdapter.TuiruZongtanListener() {
							@Override
							public void onclick(QtClassBean bean) {
								// On success manage sets topic.qt to 1.
								manage(8, bean.qtcid, null);
							}
						});
						showMoveList(adapter);
					}
				}).exec();
			}
		});
		bwgl_black_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				blackDialog = new BlackDialogBox(act);
				blackDialog.setTitle("把 " + topic.nick + " 关进小黑屋");
				// Pre-filled with the topic's forum id; the froumid the dialog returns in onOk is
				// the one sent, even if it was changed.
				blackDialog.setEdittext("" + topic.bid);
				blackDialog.setOnlyNum();
				blackDialog.setListener(new BlackDialogBox.OnDialogBoxButtonClick() {
					@Override
					public void onOk(int froumid, int day, int stone, String moeo) {
						blackDialog.dialogMiss();
						new LetUsertoBlackTask(act).setparam(froumid, topic.id, topic.userid, day, stone, moeo)
								.setListener(new LetUsertoBlackTask.LetUsertoBlackListener() {
									@Override
									public void onOver(BaseJsonBean result) {
										showResult(result, "操作成功");
									}
								}).exec();
					}

					@Override
					public void onCancel() {
						blackDialog.dialogMiss();
					}
				});
			}
		});
		View.OnClickListener unblack = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves both buttons: release sends type 2, deleting the record
				// sends type 1, and the message follows the same choice.
				final boolean release = v == bwgl_release_id;
				new LetUserRemoveBlackTask(act).setparam(topic.bid, topic.id, topic.userid).settype(release ? 2 : 1)
						.setListener(new LetUserRemoveBlackTask.LetUserRemoveBlackListener() {
							@Override
							public void onOver(BaseJsonBean result) {
								showResult(result, release ? "已解除小黑屋" : "已删除小黑屋记录");
							}
						}).exec();
			}
		};
		bwgl_release_id.setOnClickListener(unblack);
		bwgl_delblack_id.setOnClickListener(unblack);
		bwgl_edit_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetTopicDetailTask(act).setTopicid(topic.id).setTopicInfo(topic)
						.setListener(new GetTopicDetailTask.GetTopicDetailListener() {
							@Override
							public void onOver(TopicContentEditJsonBean result, TopicBean info, int itemPos, MyListAct myAct) {
								// showResult with a null ok text shows the network message or the
								// server message.
								if (result == null || result.result != 1) {
									showResult(result, null);
									return;
								}
								// The editor becomes visible only after the current text has
								// arrived.
								topic_edit_title_id.setText(result.title);
								topic_edit_content_id.setText(result.content);
								topic_edit_layout_id.setVisibility(View.VISIBLE);
							}
						}).exec();
			}
		});
		topic_edit_save_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String title = topic_edit_title_id.getText().toString();
				final String content = topic_edit_content_id.getText().toString();
				new SaveTopicTask(act).setParams(topic.id, title, content)
						.setListener(new SaveTopicTask.SaveTopicListener() {
							@Override
							public void onOver(BaseJsonBean result) {
								// A saved edit updates the local title and hides the editor; it
								// broadcasts deleoredit 1 but does not set resultIntent.
								if (showResult(result, "修改成功")) {
									topic.title = title;
									topic_edit_layout_id.setVisibility(View.GONE);
									Intent intent = new Intent(ACTION);
									intent.putExtra("deleoredit", 1);
									intent.putExtra("topcid", topic.id);
									intent.putExtra("topictitle", title);
									// "///" in the content is turned into newlines for the
									// receivers.
									intent.putExtra("topiccontent", content.replace("///", "\n"));
									sendBroadcast(intent);
								}
							}
						}).exec();
			}
		});
	}

	private void showMoveList(TuiruZongtanListAdapter adapter) {
		// Special-topic and main-forum choices share this list; the newer adapter replaces the
		// older one.
		bwgl_move_list_id.setAdapter(adapter);
		bwgl_move_list_id.setVisibility(View.VISIBLE);
	}

	private boolean showResult(BaseJsonBean result, String ok) {
		// Null reply gives the network text; success with an ok text gives that text; anything
		// else, including success with a null ok, gives result.msg.
		boolean success = result != null && result.result == 1;
		Msg.show(act, result == null ? "您的网络有问题" : success && ok != null ? ok : result.msg);
		return success;
	}

	/**
	 * typeid 与 value 见 ManageTopicTask; 成功后更新本地主题, 广播并记下返回给上一页的结果
	 */
	private void manage(final int typeid, final int value, final String ztname) {
		new ManageTopicTask(act).setParams(topic.bid, topic.id, typeid, value)
				.setListener(new ManageTopicTask.ManageTopicListener() {
					@Override
					public void onOver(BaseJsonBean result) {
						if (!showResult(result, "操作成功")) {
							return;
						}
						Intent intent = new Intent(ACTION);
						intent.putExtra("topcid", topic.id);
						// Delete returns at once with RESULT_OK and finishes, after the same
						// CRuntime.delete(classname) call that goback makes.
						if (typeid == 6) {
							intent.putExtra("deleoredit", 2);
							sendBroadcast(intent);
							setResult(RESULT_OK, intent);
							CRuntime.delete(classname);
							finish();
							return;
						}
						if (typeid == 1) topic.isgood = value;
						if (typeid == 2) topic.istop = value;
						if (typeid == 3) topic.isbottom = value;
						if (typeid == 4) topic.islock = value;
						if (typeid == 5) topic.isfreezing = value;
						// ztid takes the chosen id as value and ztname its name.
						if (typeid == 7) {
							topic.ztid = value;
							topic.ztname = ztname;
						}
						if (typeid == 8) topic.qt = 1;
						// The move list is hidden after any successful state change.
						bwgl_move_list_id.setVisibility(View.GONE);
						showState();
						// The full flag set is sent, not only the changed flag; isroll is passed
						// as currently held, and qt is not included.
						intent.putExtra("deleoredit", 3);
						intent.putExtra("isgood", topic.isgood);
						intent.putExtra("istop", topic.istop);
						intent.putExtra("isbottom", topic.isbottom);
						intent.putExtra("islock", topic.islock);
						intent.putExtra("isfreezing", topic.isfreezing);
						intent.putExtra("ztid", topic.ztid);
						intent.putExtra("ztname", topic.ztname);
						intent.putExtra("isroll", topic.isroll);
						sendBroadcast(intent);
						// Kept for goback; the latest success replaces any earlier intent.
						resultIntent = intent;
					}
				}).exec();
	}

	/**
	 * 改过状态时把结果以 RESULT_OK 交回, 否则同 BaseActivity
	 */
	@Override
	protected void goback() {
		// Without a successful state change, the default back behaviour runs and no result is set.
		if (resultIntent == null) {
			super.goback();
			return;
		}
		// Same exit as delete: set the result, call CRuntime.delete(classname), then finish.
		setResult(RESULT_OK, resultIntent);
		CRuntime.delete(classname);
		finish();
	}
}
