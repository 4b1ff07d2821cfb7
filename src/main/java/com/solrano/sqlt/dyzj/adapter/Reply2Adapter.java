/*
 * Turns a list of TopicRlyBean replies into list rows for the reply screen hosted by ReplyAct. In
 * each reply's floor list, the last FloorBean is the reply the row shows, and the earlier entries
 * are quoted floors shown with it. Chained setters configure flags, the topic and listeners before
 * use; setList must run before any getView call. getView binds a recycled Holder and wires clicks
 * to the supplied listener interfaces. Up to four quoted floors go into fixed slots; beyond five
 * floors, nested Reply2FloorAdapter views are built by addOneReplyView. Rows also read and write
 * state on the host ReplyAct and static fields on DetailAct.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.dyzj.DetailAct;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.ReplyAct;
import com.solrano.sqlt.dyzj.detail.TK;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.DetailHelper;
import com.solrano.sqlt.dyzj.util.SystemUtil;
import com.solrano.sqlt.dyzj.view.ReplyFloor;
import com.solrano.sqlt.dyzj.view.ReplyListView;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 回复列表适配器
 * 
 */
public class Reply2Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list reference itself, so add and refreshAdapterData change that same
	 * list in place.
	 */
	private List<TopicRlyBean> list/* 当前贴的回复内容列表 */;
	private ReferenceReply2 refrlylistener2/* 跳到回复 再回复功能所用监听器 */;
	private AnswerSetBestQues2 answerlistener2/* 设置最佳答案监听器 */;
	private ReplyUserNick2 usernicklistener2/* 点击进入用户信息监听器 */;
	private ShowHideFloorListener2 showHideFloorListener2/* 适配器中 显示或隐藏 楼层监听器 */;
	private ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener;
	private Reply2FloorAdapter.FloorReferenceReply2 floorrefrlylistener2/* 跳到楼层回复 再回复功能所用监听器 */;
	private TopicBean topic/* 当前贴对象 */;
	/**
	 * islogin starts from UserBean.userid > 0 in the constructor and can be overridden with
	 * setIslogin.
	 */
	private boolean ismyself/* 是否是自己的帖子 */, canreply/* 是否可以回复 */, islogin/* 是否登录 */;
	/**
	 * tk is compared with TK.QUESTION to decide the best-answer button; rlycount is the base for
	 * the floor number shown on each row.
	 */
	private int tk/* 当前贴类型 */, rlycount/* 回复总数量 */, tc;
	/**
	 * Overwritten on every bind from repact.baseDetail.ordertype, so the last bound row decides
	 * its value.
	 */
	private int orders = 0; /* 顺序倒序 */
	final int MAX_FLOOR = 2;
	private ExecutorService pool;/* 线程池 */
	private Activity act;
	private ReplyAct repact;

	/**
	 * The activity must be a ReplyAct, since it is cast here; by default the post is not the
	 * user's own and replying is allowed.
	 */
	public Reply2Adapter(Activity _act, ExecutorService _pool) {
		this.act = _act;
		this.repact = (ReplyAct) _act;
		this.pool = _pool;
		this.ismyself = false;
		this.canreply = true;
		this.islogin = UserBean.userid > 0;

	}

	/* 设置是否能回复 */
	public Reply2Adapter setCanReply(boolean _canreply) {
		canreply = _canreply;
		return this;
	}

	/* 设置当前贴是否是自己的帖子 */
	public Reply2Adapter setIsMyself(boolean _ismyself) {
		ismyself = _ismyself;
		return this;
	}

	/* 设置是否登录 */
	public Reply2Adapter setIslogin(boolean _islogin) {
		islogin = _islogin;
		return this;
	}

	/* 设置 当前贴的类型 */
	public Reply2Adapter setTK(int _tk) {
		tk = _tk;
		return this;
	}

	/* 设置当前贴对象 */
	public Reply2Adapter setTopic(TopicBean _topic) {
		topic = _topic;
		return this;
	}

	/* 设置需要显示的内容列表 */
	public Reply2Adapter setList(List<TopicRlyBean> _list) {
		// The inflater is created here, not in the constructor, so getView relies on setList
		// having been called first.
		this.list = _list;
		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return this;
	}

	/* 设置跳到回复 再回复功能所用监听器 */
	public Reply2Adapter setRefReplyListener(ReferenceReply2 refrlylistener2) {
		this.refrlylistener2 = refrlylistener2;
		return this;
	}

	/* 设置跳到楼回复 再回复功能所用监听器 */
	public void setFloorRefReplyListener(Reply2FloorAdapter.FloorReferenceReply2 _floorrefrlylistener2) {
		// Unlike the other setters this returns void and cannot be chained; the listener is handed
		// on to Reply2FloorAdapter in addOneReplyView.
		this.floorrefrlylistener2 = _floorrefrlylistener2;
	}

	/* 设置最佳答案监听器 */
	public Reply2Adapter setAnswerSetBestQues(AnswerSetBestQues2 _answerlistener2) {
		this.answerlistener2 = _answerlistener2;
		return this;
	}

	/* 回复内容点击监听器 */
	public void setOnReplyContetClickListener(ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener) {
		// Passed to every DetailHelper.createContentView call, for both quoted floors and the
		// reply itself.
		this.onReplyContetClickListener = onReplyContetClickListener;
	}

	/* 设置点击了哪个用户的监听器 */
	public Reply2Adapter setUserNickListener(ReplyUserNick2 _usernicklistener2) {
		this.usernicklistener2 = _usernicklistener2;
		return this;
	}

	/* 设置显示或隐藏楼层监听器 */
	public Reply2Adapter setShowHideFloorListener(ShowHideFloorListener2 _showHideFloorListener2) {
		this.showHideFloorListener2 = _showHideFloorListener2;
		return this;
	}

	/* 设置回复总数量 */
	public Reply2Adapter setRlyCount(int _rlycount) {
		this.rlycount = _rlycount;
		return this;
	}

	/* 刷新适配器数据 */
	public void update() {
		// None of the add or refresh methods notify the view, so callers use this after changing
		// data.
		super.notifyDataSetChanged();
	}

	/* 刷新适配器数据 */
	public void refreshAdapterData(List<TopicRlyBean> _list, int _rlycount) {
		// Does nothing, not even update rlycount, when setList has not supplied a list; otherwise
		// it empties the list and re-adds each new item without notifying.
		if (list != null) {
			list.clear();
			rlycount = _rlycount;
			if (_list != null && _list.size() > 0) {
				for (TopicRlyBean info : _list) {
					add(info);
				}
			}
		}
	}

	/* add */
	public void add(TopicRlyBean info, int location) {
		// List.add with an index beyond the current size throws IndexOutOfBoundsException.
		if (list != null)
			list.add(location, info);
	}

	/* add */
	public void add(TopicRlyBean info) {
		if (list != null)
			list.add(info);
	}

	/* add */
	public void add(List<TopicRlyBean> _list) {
		// A null or empty input, or no list yet, leaves the data unchanged.
		if (_list != null && _list.size() > 0) {
			if (list != null) {
				for (TopicRlyBean info : _list) {
					add(info);
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Reports zero until setList provides a list, so the list view asks for no rows before
		// then.
		return list == null ? 0 : list.size();
	}

	@Override
	public TopicRlyBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across inserts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are looked up once per inflated row and cached through setTag; recycled rows reuse
		// the Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.phone_ace_comment_item_reply, null);
			holder.totalText = convertView.findViewById(R.id.ace_post_total_text_layout_id);
			holder.headImgLayout = convertView.findViewById(R.id.ace_post_img_head_img_layout_id);
			holder.avatar = (ImageView) convertView.findViewById(R.id.ace_post_img_head_id);// 头像

			holder.nick = (TextView) convertView.findViewById(R.id.ace_post_text_nickname_id);// 昵称
			holder.rlybtn = convertView.findViewById(R.id.phone_ace_btn_reply_id);// 回复按钮
			holder.setbest = convertView.findViewById(R.id.phone_ace_btn_score_id);// 最佳答案按钮
			holder.getscore = (TextView) convertView.findViewById(R.id.ace_comment_text_score_id);// 获取游戏币
			holder.date = (TextView) convertView.findViewById(R.id.ace_pose_comment_time_id);// 时间
			holder.floor = (TextView) convertView.findViewById(R.id.ace_pose_comment_floor_id);// 楼层
			holder.reply = (ReplyFloor) convertView.findViewById(R.id.solrano_text_comment_content_id);// 回复内容
			holder.vipimg = (ImageView) convertView.findViewById(R.id.vip_img);// vip图标
			holder.imglayout = convertView.findViewById(R.id.ace_post_layou_pic_id);
			holder.img1 = (ImageView) convertView.findViewById(R.id.ace_post_shown_pic);// 图片
			holder.img2 = (ImageView) convertView.findViewById(R.id.ace_post_shown_pic_two);// 图片
			holder.img3 = (ImageView) convertView.findViewById(R.id.ace_post_shown_pic_three);// 图片

			holder.floorLayout = (LinearLayout) convertView.findViewById(R.id.solrano_text_comment_content_id_floor);// 楼层布局
			holder.floorLayout = (LinearLayout) convertView.findViewById(R.id.solrano_text_comment_content_id_floor);// 楼层布局
			// Exactly four quoted-floor slots exist, matching the four layouts and the array size
			// in Holder.
			holder.replyFloor[0] = new FloorHolder();
			holder.replyFloor[0].floorLyaout = (LinearLayout) convertView.findViewById(R.id.ace_layout_floor_one);
			holder.replyFloor[0].floorLyaout_content = (LinearLayout) convertView.findViewById(R.id.ace_layout_floor_one_f);
			holder.replyFloor[1] = new FloorHolder();
			holder.replyFloor[1].floorLyaout = (LinearLayout) convertView.findViewById(R.id.ace_layout_floor_two);
			holder.replyFloor[1].floorLyaout_content = (LinearLayout) convertView.findViewById(R.id.ace_layout_floor_two_f);
			holder.replyFloor[2] = new FloorHolder();
			holder.replyFloor[2].floorLyaout = (LinearLayout) convertView.findViewById(R.id.ace_layout_floor_three);
			holder.replyFloor[2].floorLyaout_content = (LinearLayout) convertView.findViewById(R.id.ace_layout_floor_three_f);
			holder.replyFloor[3] = new FloorHolder();
			holder.replyFloor[3].floorLyaout = (LinearLayout) convertView.findViewById(R.id.ace_layout_floor_four);
			holder.replyFloor[3].floorLyaout_content = (LinearLayout) convertView.findViewById(R.id.ace_layout_floor_four_f);

			// init needs floorLyaout_content set first, because it searches inside that layout.
			for (int i = 0; i < 4; i++)
				holder.replyFloor[i].init();

			holder.floorMore = (LinearLayout) convertView.findViewById(R.id.ace_layout_floor_more_yy);
			holder.floorMore.setClickable(true);
			// Hidden by default; only the four-floor case below makes it visible.
			holder.floorMore.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		TopicRlyBean info = this.getItem(position);
		if (info != null) {
			System.out.println("--getview--" + (rlycount - position) + "层");
			System.out.println("--getview--info-" + (info.floor == null ? 0 : info.floor.size()) + "子层数量");
		}
		if (info != null) {
			final List<FloorBean> floorlist = info.floor;
			Log.e("replyAdapter", "floorlist.size: " + (floorlist == null ? 0 : floorlist.size()));
			// A reply with no floors returns before anything in the row is bound.
			if (floorlist == null || floorlist.size() == 0)
				return convertView;

			int floorsize = floorlist.size();
			// The last entry is the reply this row displays; every earlier entry is a quoted
			// floor.
			final FloorBean floor = floorlist.get(floorsize - 1);
			String avatarurl = floor.headimg;
			if (!TextUtils.isEmpty(avatarurl)) {
				// When SystemUtil.checkIsShowImgs says images are off, the whole avatar area is
				// hidden instead of loading.
				if (SystemUtil.checkIsShowImgs(act, false)) {
					LoginHelper lhp = new LoginHelper(act);
					// For the logged-in user's own reply, the locally stored face replaces the URL
					// from the server.
					if (floor.userid == lhp.getUserid()) {
						avatarurl = lhp.getUserFace();
					}
					CIM.from(act).displayImage(act, holder.avatar, avatarurl, R.drawable.picture_default_small_img, pool, position, null);
					holder.headImgLayout.setVisibility(View.VISIBLE);
				} else {
					holder.headImgLayout.setVisibility(View.GONE);
				}
			} else {
				holder.avatar.setImageResource(R.drawable.picture_default_small_img);
			}

			/* 回复按钮 */
			if (info.floor.get(info.floor.size() - 1).isdel > 0)
				holder.rlybtn.setVisibility(View.GONE);
			else {
				// Whether the reply is deleted is checked first; a deleted reply hides the button
				// regardless of the flags below.
				if (islogin) {
					holder.rlybtn.setVisibility(View.VISIBLE);
				} else {
					holder.rlybtn.setVisibility(View.GONE);
				}
				// This check runs after the login check and overrides it: logged out with canreply
				// true still ends VISIBLE.
				if (canreply) {
					holder.rlybtn.setVisibility(View.VISIBLE);
				} else {
					holder.rlybtn.setVisibility(View.GONE);
				}
			}
			// The host's floorList is set just before the callback so ReplyAct knows which reply
			// chain is being answered.
			if (canreply) {
				if (holder.rlybtn != null && refrlylistener2 != null)// 回复按钮点击
					holder.rlybtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (repact != null)
								repact.floorList = floorlist;
							refrlylistener2.onClick(floor.rid);
						}
					});
			}
			holder.nick.setText(floor.nick);// 昵称
			if (holder.vipimg != null && floor.viprank > 0 && floor.vipimage != null) {
				holder.vipimg.setVisibility(View.VISIBLE);
				CIM.from(act).displayImage(act, holder.vipimg, floor.vipimage, R.drawable.picture_default_small_img, pool, position, null);// vip标志
			} else if (holder.vipimg != null) {
				holder.vipimg.setVisibility(View.GONE);
			}
			holder.date.setText(floor.writetime);// 日期

			int cpos;
			// When the floor's ip equals this fixed value, the label shows rlycount itself instead
			// of a position-based number.
			if (floor.ip.equals("8.5.2.7"))
				cpos = rlycount;
			else {
				// For ordertype 0 numbers count down: rlycount 20 gives 20楼 at position 0 and 17楼
				// at position 3; any other value gives position + 1, so 1楼 and 4楼.
				orders = repact.baseDetail.ordertype;
				if (orders == 0)
					cpos = rlycount - position;
				else
					cpos = position + 1;
			}

			holder.floor.setText(cpos + "楼");
			/* 获得的游戏币 */
			if (floor.stone > 0) {
				// stone wins over gamevalue, and integer division drops the remainder: 25000 shows
				// 获2w, and 9999 shows 获0w.
				holder.getscore.setText("获" + (floor.stone / 10000) + "w");
				holder.getscore.setVisibility(View.VISIBLE);
			} else if (floor.gamevalue > 0) {
				holder.getscore.setText("获" + (floor.gamevalue / 10000) + "w");
				holder.getscore.setVisibility(View.VISIBLE);
			} else {
				holder.getscore.setVisibility(View.GONE);
			}
			/* 设置最佳答案按钮 */
			if (ismyself == true && tk == TK.QUESTION) {
				// Shown only when the post is the user's own and its type is TK.QUESTION.
				holder.setbest.setVisibility(View.VISIBLE);
				if (answerlistener2 != null)
					holder.setbest.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (topic != null && floor != null) {
								// The row's score view and starting gamevalue are stored
								// statically before the callback so the best-answer handling can
								// reach this row.
								DetailAct.scoreText = holder.getscore;
								DetailAct.initialScore = floor.gamevalue;
								answerlistener2.onClick(topic.id, floor.rid);
							}
						}
					});
			} else {
				holder.setbest.setVisibility(View.GONE);
			}
			// 点击昵称或头像
			OnClickListener lis = null;
			// The avatar and the nickname area share one listener, which reports the reply's
			// author.
			if (usernicklistener2 != null) {
				lis = new OnClickListener() {
					@Override
					public void onClick(View v) {
						usernicklistener2.onClick(floor.userid, floor.nick, floor.headimg);
					}
				};
				holder.avatar.setOnClickListener(lis);
				holder.totalText.setOnClickListener(lis);
			}
			holder.imglayout.setVisibility(View.GONE);
			// Content views are appended on each bind, so the container is emptied first to drop a
			// recycled row's content.
			holder.reply.removeAllViews();
			long start = System.currentTimeMillis();

			// Five floors or fewer use the fixed slots; more than five switch to nested views
			// inside holder.reply.
			if (floorsize > 1) {
				/* 添加子层 */
				holder.floorLayout.setVisibility(View.VISIBLE);// 盖楼容器
				holder.reply.setVisibility(View.VISIBLE);// 内容
				holder.floorMore.setVisibility(View.GONE);// 显示更多

				if (floorsize > 5) {// 超过5层时使用嵌套视图方式
					holder.floorLayout.setVisibility(View.GONE);// 盖楼容器
					addOneReplyView(info, holder.reply);
				} else if (floorsize == 5) {
					holder.replyFloor[0].setVisiable(true);
					holder.replyFloor[1].setVisiable(true);
					holder.replyFloor[2].setVisiable(true);
					holder.replyFloor[3].setVisiable(true);
					for (int i = 0; i < 4; i++) {
						Log.i("5 reply floor", "i:" + i);
						FloorBean f1 = floorlist.get(i);
						holder.replyFloor[3 - i].setText(f1.nick, "", f1.floornum);
						holder.replyFloor[3 - i].floorContent.removeAllViews();

						if (f1.contentList != null && f1.contentList.size() > 0 && holder.replyFloor[3 - i].floorContent != null) {
							removeInerAllViews(holder.replyFloor[3 - i].floorContent);
							DetailHelper.createContentView(pool, act, "", f1.contentList, holder.replyFloor[3 - i].floorContent, null,
									onReplyContetClickListener, i, info);
						}
						Log.i("5 reply floor", "i:" + i);
					}
				} else {
					// With four floors, entries 0 to 2 fill slots 2 to 0, and slot 3 is hidden.
					if (floorsize >= 4) {// 4个楼层 显示3个回复 可能需要更多按钮
						holder.replyFloor[0].setVisiable(true);
						holder.replyFloor[1].setVisiable(true);
						holder.replyFloor[2].setVisiable(true);
						holder.replyFloor[3].setVisiable(false);
						for (int i = 0; i < 3; i++) {
							int i2 = floorlist.size() - i - 2;
							Log.i("4 reply floor", "i:" + i);
							FloorBean f1 = floorlist.get(i);
							holder.replyFloor[2 - i].setText(f1.nick, "", f1.floornum);
							holder.replyFloor[2 - i].floorContent.removeAllViews();

							if (f1.contentList != null && f1.contentList.size() > 0 && holder.replyFloor[2 - i].floorContent != null) {
								removeInerAllViews(holder.replyFloor[2 - i].floorContent);
								DetailHelper.createContentView(pool, act, "", f1.contentList, holder.replyFloor[2 - i].floorContent, null,
										onReplyContetClickListener, i, info);
							}
							Log.i("4 reply floor", "i:" + i);
						}
						// The more button appears only for exactly four floors whose third entry's
						// floornum is not 3; it hands the row's views to showHideFloorListener2.
						if (floorlist.size() == 4 && floorlist.get(2).floornum != 3) {
							OnClickListener lis1 = new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (showHideFloorListener2 != null) {
										showHideFloorListener2.onClick(holder.floorMore, info, holder.reply, holder.floorLayout);
									}
								}
							};
							holder.floorMore.setVisibility(View.VISIBLE);
							holder.floorMore.setClickable(true);
							holder.floorMore.setOnClickListener(lis1);
						}
					} else if (floorsize >= 3) {// 3个楼层 显示两个回复
						holder.replyFloor[0].setVisiable(true);
						holder.replyFloor[1].setVisiable(true);
						holder.replyFloor[2].setVisiable(false);
						holder.replyFloor[3].setVisiable(false);
						for (int i = 0; i < 2; i++) {
							int i2 = floorlist.size() - i - 2;
							Log.i("3 reply floor", "i:" + i);
							FloorBean f1 = floorlist.get(i);
							holder.replyFloor[1 - i].setText(f1.nick, "", f1.floornum);
							holder.replyFloor[1 - i].floorContent.removeAllViews();

							if (f1.contentList != null && f1.contentList.size() > 0 && holder.replyFloor[1 - i].floorContent != null) {
								removeInerAllViews(holder.replyFloor[1 - i].floorContent);
								DetailHelper.createContentView(pool, act, "", f1.contentList, holder.replyFloor[1 - i].floorContent, null,
										onReplyContetClickListener, i, info);
							}

							Log.i("3 reply floor", "i:" + i);
						}
					} else {// 2个楼层 显示一个回复
						// With two floors, the single quoted entry goes into slot 0 and the
						// content index passed is floorsize - 2, which is 0.
						if (floorsize >= 2) {
							holder.replyFloor[0].setVisiable(true);
							holder.replyFloor[1].setVisiable(false);
							holder.replyFloor[2].setVisiable(false);
							holder.replyFloor[3].setVisiable(false);
							FloorBean f1 = floorlist.get(0);
							holder.replyFloor[0].setText(f1.nick, "", f1.floornum);

							if (f1.contentList != null && f1.contentList.size() > 0 && holder.replyFloor[0].floorContent != null) {
								removeInerAllViews(holder.replyFloor[0].floorContent);
								DetailHelper.createContentView(pool, act, "", f1.contentList, holder.replyFloor[0].floorContent, null,
										onReplyContetClickListener, floorsize - 2, info);
							}
						}
					}
				}
			} else {
				holder.floorLayout.setVisibility(View.GONE);// 盖楼容器
			}
			Log.i(" floor.contentlist", "position:" + position);
			// The reply's own content is appended after any nested views added above, with index
			// floorsize - 1 marking it as the last floor.
			if (floor.contentList != null && floor.contentList.size() > 0 && holder.reply != null) {
				DetailHelper.createContentView(pool, act, "", floor.contentList, holder.reply, null, onReplyContetClickListener,
						floorsize - 1, info);
			}

			System.out.println("-----盖楼耗时-楼层--" + cpos + "--耗时--" + (System.currentTimeMillis() - start) + "ms");
		}

		return convertView;
	}

	/**
	 * Builds the nested view chain for the quoted floors, which are every entry except the last.
	 * cur_sub is a floor's distance from the newest quoted floor. Floors farther than
	 * ReplyListView.MAX_FLOOR are stacked flat in one vertical misslayout. The floor exactly at
	 * that distance receives misslayout as its first child, and each newer floor then wraps the
	 * previous one at index 0. The outermost view, the newest quoted floor, is finally put at the
	 * top of replyFloor.
	 */
	public void addOneReplyView(TopicRlyBean bean, ReplyFloor replyFloor) {
		if (bean != null && bean.floor != null && bean.floor.size() > 0 && replyFloor != null) {
			ViewGroup vg_cur = null;
			ViewGroup vg_last = null;
			ViewGroup misslayout = null;
			final List<FloorBean> floorlist = bean.floor;
			int floorsize = floorlist.size();
			FloorBean bean1 = floorlist.get(floorsize - 1);
			if (floorsize > 1) {
				Reply2FloorAdapter floorAdapter = new Reply2FloorAdapter(act, pool);
				floorAdapter.setList(bean);
				floorAdapter.setFloorRefReplyListener(floorrefrlylistener2);
				floorAdapter.setFloorContainer(replyFloor);
				floorAdapter.setOnReplyContetClickListener(onReplyContetClickListener);

				// startsub is the index of the newest quoted floor; with seven floors it is 5, and
				// i runs 0 to 5.
				int startsub = floorsize - 2;
				for (int i = 0; i <= startsub; i++) {
					View v = floorAdapter.getView(i, null, null);
					ViewGroup tmp = (ViewGroup) v;
					if (tmp != null) {
						boolean ismaxfloor = false;
						int cur_sub = startsub - i;
						if (cur_sub >= ReplyListView.MAX_FLOOR) {
							ismaxfloor = true;
						}
						// misslayout is created on the first floor over the limit; when startsub
						// is below the limit it stays null and only plain nesting happens.
						if (ismaxfloor && misslayout == null) {
							misslayout = new LinearLayout(act);
							((LinearLayout) misslayout).setOrientation(LinearLayout.VERTICAL);
							((LinearLayout) misslayout).setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						}
						// Each inner view gets a margin of SystemUtil.getDimension(act, 2.0F) on
						// every side; the outermost view keeps its own params.
						if (i != startsub) {
							LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							int margin = (int) SystemUtil.getDimension(act, 2.0F);
							params.setMargins(margin, margin, margin, margin);
							tmp.setLayoutParams(params);
						}
						if (ismaxfloor && cur_sub == ReplyListView.MAX_FLOOR) {
							vg_last = misslayout;
						}
						if (ismaxfloor && cur_sub != ReplyListView.MAX_FLOOR) {
							misslayout.addView(tmp, misslayout.getChildCount());
						} else {
							vg_cur = tmp;
							if (vg_last != null) {
								vg_cur.addView(vg_last, 0);
							}
							vg_last = vg_cur;
						}
						System.out.println("最高楼层 : " + i);
					}
				}

				// The outer container gets a margin of SystemUtil.getDimension(act, 5.0F) on the
				// left and top only.
				if (vg_cur != null && replyFloor != null) {
					replyFloor.addView(vg_cur, 0);
					int margin = (int) SystemUtil.getDimension(act, 5.0F);
					LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					params.setMargins(margin, margin, 0, 0);
					replyFloor.setLayoutParams(params);
				}

			}
		}
	}

	/* 添加回复点击事件监听器 */
	public interface ReferenceReply2 {
		/**
		 * Receives the rid of the row's last floor when its reply button is clicked.
		 */
		public void onClick(long rid);
	}

	/**
	 * Cached per row view; replyFloor holds the four quoted-floor slots filled in getView.
	 */
	class Holder {
		View headImgLayout;
		View totalText;

		// 内容
		ImageView avatar;
		TextView nick;
		View rlybtn;
		View setbest;
		TextView getscore;// 获取游戏币
		TextView date;
		TextView floor;
		ReplyFloor reply;
		ImageView vipimg;// vip图标

		// 图片
		View imglayout;
		ImageView img1;
		ImageView img2;
		ImageView img3;

		// 添加子楼层
		ViewGroup floorLayout;// 整个楼层View
		ViewGroup floorMore;// 更多
		FloorHolder[] replyFloor = new FloorHolder[4]; // 子楼层
	}

	/**
	 * Wraps one quoted-floor slot: floorLyaout toggles visibility, and the inner views come from
	 * floorLyaout_content.
	 */
	class FloorHolder {
		LinearLayout floorLyaout;// 一个楼层显示布局 包括昵称、楼层、内容
		LinearLayout floorLyaout_content;// 楼层信息
		TextView nickName;// 昵称
		TextView floorId;
		LinearLayout floorContent;

		/**
		 * Leaves the inner views null when floorLyaout_content was not found.
		 */
		public void init() {
			if (floorLyaout_content != null) {
				nickName = (TextView) floorLyaout_content.findViewById(R.id.reply_floor_nickname);
				floorId = (TextView) floorLyaout_content.findViewById(R.id.reply_floor_id);
				floorContent = (LinearLayout) floorLyaout_content.findViewById(R.id.reply_floor_content);
			}
		}

		/**
		 * Hides with GONE, so a hidden slot takes no space in the layout.
		 */
		public void setVisiable(boolean show) {
			if (floorLyaout != null) {
				if (show) {
					floorLyaout.setVisibility(View.VISIBLE);
				} else {
					floorLyaout.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Writes the nickname and blanks the floor label; any exception, such as one from an inner
		 * view that was not found, is printed rather than thrown.
		 */
		public void setText(String nickname, String content, int id) {
			try {
				nickName.setText(nickname);// 昵称
				floorId.setText("");// 楼层
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* 添加回复跳楼中的回复点击事件监听器 */
	public interface ReferenceReply3 {
		public void onClick(long rid);
	}

	/* 设置最佳答案监听器 */
	public interface AnswerSetBestQues2 {
		/**
		 * Called with the topic id and the rid of the row's last floor.
		 */
		public abstract void onClick(int tid, long rid);
	}

	/* 设置点击了哪个用户的监听器 */
	public interface ReplyUserNick2 {
		/**
		 * Receives the author id, nickname and avatar URL of the row's last floor.
		 */
		public void onClick(int userid, String nick, String headimg);
	}

	/* 设置显示或隐藏楼层监听器 */
	public interface ShowHideFloorListener2 {
		/**
		 * Given the more button, the reply bean, the reply container and the quoted-floor layout,
		 * so the receiver can change what the row shows.
		 */
		public void onClick(ViewGroup floorMore, TopicRlyBean bean, ReplyFloor reply, ViewGroup floorLayout);
	}

	/**
	 * Any exception from removeAllViews is printed and swallowed so binding continues.
	 */
	private void removeInerAllViews(ViewGroup viewGroup) {
		try {
			viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
