/*
 * Binds each TopicRlyBean to one row of a reply list. The last entry of its floor list supplies
 * the author, avatar, VIP badge, time, floor number, reward and the reply and set-best buttons,
 * while the earlier entries are drawn as nested quote boxes inside the row's ReplyFloor. The host
 * sets the listeners and the flags (canreply, tk, ismyself, topic, rlycount) through setters, and
 * must call setList before rows are drawn, because setList also gets the inflater. Clicks are
 * forwarded to the listeners. Each bind builds a fresh ReplyFloorAdapter to create the nested
 * floors; floors deeper than ReplyListView.MAX_FLOOR are stacked flat in one layout instead of
 * being nested further.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.dyzj.DetailAct;
import com.solrano.sqlt.dyzj.R;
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
 */
public class ReplyAdapter extends BaseAdapter
{
	private List<TopicRlyBean> list;
	private LayoutInflater mInflater;
	private Context context;
	private ReplyListView listview;
	private ReferenceReply refrlylistener;
	private ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener;
	public void setOnReplyContetClickListener(
			ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener)
	{
		this.onReplyContetClickListener = onReplyContetClickListener;
	}

	private ReplyFloorAdapter.FloorReferenceReply floorrefrlylistener;
	private boolean ismyself = false;
	/**
	 * Compared with TK.QUESTION to decide whether the set-best button appears.
	 */
	private int tk;
	private boolean canreply = true;
	/**
	 * Total reply count, used to number floors in getView.
	 */
	private int rlycount;
	private DetailAct detailAct;
	private TopicBean topic;
	private boolean islogin;

	public void setCanReply(boolean _canreply)
	{
		canreply = _canreply;
	}

	public void setTK(int _tk)
	{
		tk = _tk;
	}

	public void setIsMyself(boolean _ismyself)
	{
		ismyself = _ismyself;
	}
	public void setTopic(TopicBean _topic)
	{
		topic = _topic;
	}

	public ReplyAdapter(Context _context, ReplyListView listview, ExecutorService _pool,
			DetailAct _detailAct)
	{
		this.context = _context;
		detailAct = _detailAct;
		this.listview = listview;
		this.pool = _pool;
		this.ismyself = false;
		this.canreply = true;
		// islogin is read once from UserBean.userid here; only a reply-button click refreshes it
		// later.
		islogin = UserBean.userid > 0;
	}

	public void setList(List<TopicRlyBean> _list)
	{
		// Keeps the caller's list reference, so the add and refresh methods change that same list
		// object.
		list = _list;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 设置回贴引用监听器
	 * @param _floorrefrlylistener
	 */
	public void setFloorRefReplyListener(ReplyFloorAdapter.FloorReferenceReply _floorrefrlylistener)
	{
		floorrefrlylistener = _floorrefrlylistener;
	}

	public interface ReferenceReply
	{
		/**
		 * 引用
		 * @param rid
		 */
		public void onClick(long rid);
	}

	public void setRefReplyListener(ReferenceReply _refrlylistener)
	{
		refrlylistener = _refrlylistener;
	}

	public interface AnswerSetBestQues
	{
		/**
		 * 设置最佳答案
		 * @param topicid
		 * @param floorrid
		 */
		public void onClick(int topicid, long floorrid);
	}

	private AnswerSetBestQues answerlistener;

	public void setAnswerSetBestQues(AnswerSetBestQues _answerlistener)
	{
		answerlistener = _answerlistener;
	}

	public interface ReplyUserNick
	{
		/**
		 * 回复人昵称
		 */
		public void onClick(int userid, String nick, String headimg);
	}

	private ReplyUserNick usernicklistener;

	/**
	 * 设置用户昵称点击监听器
	 * @param _usernicklistener
	 */
	public void setUserNickListener(ReplyUserNick _usernicklistener)
	{
		usernicklistener = _usernicklistener;
	}

	public interface ShowHideFloorListener
	{
		public void onClick(TopicRlyBean info, ReplyFloor vg);
	}

	private ShowHideFloorListener showHideFloorListener;

	public void setShowHideFloorListener(ShowHideFloorListener _showHideFloorListener)
	{
		showHideFloorListener = _showHideFloorListener;
	}

	public void setRlyCount(int _rlycount)
	{
		rlycount = _rlycount;
	}

	public void update()
	{
		super.notifyDataSetChanged();
	}

	/**
	 * location must lie in 0..size or List.add throws; none of the add methods redraw, so call
	 * update afterwards.
	 */
	public void add(TopicRlyBean info, int location)
	{
		if(list != null)
		{
			list.add(location, info);
		}
	}

	public void add(TopicRlyBean info)
	{
		if(list != null)
		{
			list.add(info);
		}
	}

	/**
	 * Clears the current list in place, then copies in the new items. If setList was never called,
	 * nothing changes, not even rlycount. A null or empty _list leaves the adapter empty but still
	 * updates rlycount.
	 */
	public void refreshAdapterData(List<TopicRlyBean> _list, int _rlycount)
	{
		if(list != null)
		{
			list.clear();
			rlycount = _rlycount;
			if(_list == null || _list.size() <= 0)
			{
				return;
			}
			for (TopicRlyBean info : _list)
			{
				add(info);
			}
		}
	}

	public void add(List<TopicRlyBean> _list)
	{
		if(_list == null || _list.size() <= 0 || list == null)
		{
			return;
		}
		for (TopicRlyBean info : _list)
		{
			add(info);
		}
	}

	@Override
	public int getCount()
	{
		// Returns 0 until setList is called, so getItem is never reached with a null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public TopicRlyBean getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	ExecutorService pool;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Start time for the two phase timings printed to stdout near the end of the method.
		long st = System.currentTimeMillis();
		final Holder holder;
		// Inflates only when no recycled row is offered, and caches the child views in a Holder
		// kept as the view tag.
		if(convertView == null)
		{
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.phone_ace_comment_item, null);
			holder.totalText = convertView.findViewById(R.id.ace_post_total_text_layout_id);// 帖子根布局
			holder.headImgLayout = convertView.findViewById(R.id.ace_post_img_head_img_layout_id);// 头像根布局
			holder.avatar = (ImageView)convertView.findViewById(R.id.ace_post_img_head_id);// 用户头像
			holder.nick = (TextView)convertView.findViewById(R.id.ace_post_text_nickname_id);// 用户昵称
			holder.rlybtn = convertView.findViewById(R.id.phone_ace_btn_reply_id);// 回复按钮
			holder.setbest = convertView.findViewById(R.id.phone_ace_btn_score_id);// 设置最佳
			holder.getscore = (TextView)convertView.findViewById(R.id.ace_comment_text_score_id);// 获得的币数
			holder.date = (TextView)convertView.findViewById(R.id.ace_pose_comment_time_id);// 回复时间
			holder.floor = (TextView)convertView.findViewById(R.id.ace_pose_comment_floor_id);
			holder.reply = (ReplyFloor)convertView.findViewById(R.id.solrano_text_comment_content_id);// 引用的楼层信息
			holder.vipimg = (ImageView)convertView.findViewById(R.id.vip_img);

			holder.imglayout = convertView.findViewById(R.id.ace_post_layou_pic_id);// 图片根布局
			holder.img1 = (ImageView)convertView.findViewById(R.id.ace_post_shown_pic);
			holder.img2 = (ImageView)convertView.findViewById(R.id.ace_post_shown_pic_two);
			holder.img3 = (ImageView)convertView.findViewById(R.id.ace_post_shown_pic_three);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		TopicRlyBean info = getItem(position);
		if(info != null)
		{
			final List<FloorBean> floorlist = info.floor;
			if(floorlist != null && floorlist.size() > 0)
			{
				// The last floor is the reply itself and gives every author field in this row;
				// addOneReplyView draws the earlier floors as quotes.
				final FloorBean floor = floorlist.get(floorlist.size() - 1);
				final String avatarurl = floor.headimg;// 用户头像
				// 如果有头像
				if(!TextUtils.isEmpty(avatarurl))
				{
					// When SystemUtil says images should not be shown, the whole head layout is
					// hidden instead of loading the avatar.
					final boolean checkShowImgs = SystemUtil.checkIsShowImgs(detailAct, false);
					if(checkShowImgs)// 可以显示图片
					{
						String accurl = avatarurl;
						LoginHelper lhp = new LoginHelper(context);
						// For the logged-in user's own replies, the face comes from LoginHelper
						// rather than from the headimg stored in the reply.
						if(floor.userid == lhp.getUserid())
						{
							accurl = lhp.getUserFace();
						}
						CIM.from(context).displayImage(context, holder.avatar, accurl,
								R.drawable.picture_default_small_img, pool, position, null);
						holder.headImgLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.headImgLayout.setVisibility(View.GONE);
					}
				}
				else
				{
					// 显示默认头像
					holder.avatar.setImageResource(R.drawable.picture_default_small_img);
				}
				// Deleted floors (isdel > 0) get no reply button. Otherwise the canreply check
				// runs after the login check and overwrites it, so visibility ends up depending on
				// canreply alone.
				if(info.floor.get(info.floor.size() - 1).isdel > 0)
				{
					holder.rlybtn.setVisibility(View.GONE);
				}
				else
				{
					// 是否登录
					if(islogin)
					{
						holder.rlybtn.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.rlybtn.setVisibility(View.GONE);
					}
					if(canreply)
					{
						holder.rlybtn.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.rlybtn.setVisibility(View.GONE);
					}
				}
				// 引用回复
				if(canreply && refrlylistener != null && holder.rlybtn != null)
				{
					holder.rlybtn.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								LoginHelper helper = new LoginHelper(detailAct);
								islogin = helper.isLogin(1);
								if(islogin)
								{
									if(detailAct != null)
									{
										detailAct.floorList = floorlist;
									}
									refrlylistener.onClick(floor.rid);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

						}
					});
				}

				// 用户昵称，显示在头像的后面
				holder.nick.setText(floor.nick);
				// 用户的VIP标识
				if(holder.vipimg != null && floor.viprank > 0 && floor.vipimage != null)
				{
					holder.vipimg.setVisibility(View.VISIBLE);
					CIM.from(context).displayImage(context, holder.vipimg, floor.vipimage,
							R.drawable.picture_default_small_img, pool, position, null);
				}
				else if(holder.vipimg != null)
				{
					holder.vipimg.setVisibility(View.GONE);
				}
				holder.date.setText(floor.writetime);
				// Replies from this address show the total count; others are numbered counting
				// down from rlycount, e.g. rlycount 20 at position 3 gives "17楼", or, oldest
				// first (ordertype 1), up from 1 as in Reply2Adapter.
				if(floor.ip.equals("8.5.2.7"))
					holder.floor.setText(new StringBuilder(String.valueOf(rlycount)).append("楼")
							.toString());
				else
					holder.floor.setText(new StringBuilder(String.valueOf(DetailAct.detail.ordertype == 1 ? position + 1 : rlycount - position))
							.append("楼").toString());
				// Rewards show in units of 10000 with integer division, e.g. stone 25000 gives
				// "获2w" and 9000 gives "获0w". stone wins over gamevalue when both are positive.
				if(floor.stone > 0)
				{
					holder.getscore.setText("获" + floor.stone / 10000 + "w");
					holder.getscore.setVisibility(View.VISIBLE);
				}
				else if(floor.gamevalue > 0)
				{
					holder.getscore.setText("获" + floor.gamevalue / 10000 + "w");
					holder.getscore.setVisibility(View.VISIBLE);
				}
				else
					holder.getscore.setVisibility(View.GONE);
				// 是发帖人并且帖子类型为问答帖
				if(ismyself && tk == TK.QUESTION)
				{
					holder.setbest.setVisibility(View.VISIBLE);
					if(answerlistener != null)
					{
						final Holder holder1 = holder;
						holder.setbest.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if(topic != null && floor != null)
								{
									if(detailAct != null)
									{
										DetailAct.scoreText = holder1.getscore;
										DetailAct.initialScore = floor.gamevalue;
									}
									answerlistener.onClick(topic.id, floor.rid);
								}
							}
						});
					}
				}
				else
				{
					holder.setbest.setVisibility(View.GONE);
				}
				// 设置用户信息点击事件
				if(usernicklistener != null)
				{
					View.OnClickListener lis = new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							usernicklistener.onClick(floor.userid, floor.nick, floor.headimg);
						}
					};
					holder.avatar.setOnClickListener(lis);
					holder.totalText.setOnClickListener(lis);
				}

				// 图片处理
				holder.imglayout.setVisibility(View.GONE);
				long detille = System.currentTimeMillis() - st;
				System.out.println("---加载回复第" + (position + 1) + "层，创建回复人资料时间：" + detille + "ms");
				st = System.currentTimeMillis();
				addOneReplyView(info, holder.reply);
				detille = System.currentTimeMillis() - st;
				System.out.println("---加载回复第" + (position + 1) + "层，创建回复楼层时间：" + detille + "ms");
			}
		}
		return convertView;
	}

	/**
	 * Does nothing unless the bean has at least one floor and a container is given. With a single
	 * floor only the content is added. With n floors, floors 0..n-2 become nested boxes added at
	 * the top of replyFloor, and the last floor's content follows them.
	 */
	public void addOneReplyView(TopicRlyBean bean, ReplyFloor replyFloor)
	{
		if(bean != null && bean.floor != null && bean.floor.size() > 0 && replyFloor != null)
		{
			List<FloorBean> floorlist = bean.floor;
			final int floorsize = floorlist.size();
			FloorBean floor = floorlist.get(floorsize - 1);
			ReplyFloorAdapter floorAdapter = null;
			if(floorsize > 1)// 有楼中楼
			{
				// A new floor adapter is made on every bind, sharing this adapter's pool and
				// listeners.
				floorAdapter = new ReplyFloorAdapter(detailAct, context, pool);
				floorAdapter.setShowHideListener(showHideFloorListener);// 设置显示所有楼层的监听器
				floorAdapter.setList(bean);
				floorAdapter.setFloorRefReplyListener(floorrefrlylistener);// 设置楼中楼请回复的监听器
				floorAdapter.setFloorContainer(replyFloor);
				floorAdapter.setOnReplyContetClickListener(onReplyContetClickListener);

				ViewGroup vg_cur = null;
				ViewGroup vg_last = null;
				LinearLayout misslayout = null;
				for (int i = 0; i <= floorsize - 2; i++)
				{
					// Passing no convert view makes the floor adapter inflate a fresh row for each
					// floor.
					View v = floorAdapter.getView(i, null, null);
					ViewGroup tmp = (ViewGroup)v;
					if(tmp == null)
						continue;

					// Depth counted from the outermost box: i = n-2 gives 0 and i = 0 gives n-2.
					// Example: with n = 5 and a MAX_FLOOR of 2, i = 0 (depth 3) goes into
					// misslayout, i = 1 (depth 2) takes misslayout as its first child, and i = 2
					// and i = 3 each wrap the box before them.
					int cur_sub = floorsize - 2 - i;
					boolean ismaxfloor = cur_sub >= ReplyListView.MAX_FLOOR ? true : false;
					if(ismaxfloor && misslayout == null)
					{
						misslayout = new LinearLayout(context);
						misslayout.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						misslayout.setLayoutParams(ppp);
					}

					// Every box except the outermost gets a margin of
					// SystemUtil.getDimension(context, 2.0f) on each side, so it sits inset inside
					// its parent box.
					if(i != floorsize - 2)
					{
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						int padding = (int)SystemUtil.getDimension(context, 2.0f);
						params.setMargins(padding, padding, padding, padding);
						tmp.setLayoutParams(params);
					}

					// At depth exactly MAX_FLOOR, the flat misslayout becomes the child that this
					// floor's box wraps.
					if(ismaxfloor && (cur_sub) == ReplyListView.MAX_FLOOR)
					{
						vg_last = misslayout;
					}

					if(ismaxfloor && cur_sub != ReplyListView.MAX_FLOOR)
					{
						misslayout.addView(tmp, misslayout.getChildCount());
					}
					else
					{
						// Each shallower box takes the previous box as its first child, so the
						// older floors end up nested inside the newer ones.
						vg_cur = tmp;
						if(vg_last != null)
							vg_cur.addView(vg_last, 0);
						vg_last = vg_cur;
					}
					System.out.println("最高楼层 : " + i);
				}

				// The outermost box goes in at index 0, so it sits above the reply content that
				// createContentView appends afterwards.
				if(vg_cur != null && replyFloor != null)
				{
					replyFloor.addView(vg_cur, 0);
					int padding = (int)SystemUtil.getDimension(context, 5.0f);
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params1.setMargins(padding, padding, 0, 0);
					replyFloor.setLayoutParams(params1);
				}
			}

			// 创建回复内容
			if(floor.contentList != null && floor.contentList.size() > 0)
			{
				// Falls back to the literal "title" when no topic has been set.
				String title = "title";
				if(topic != null)
					title = topic.title;
				// floorsize - 1 is the index of the reply's own floor, which is passed along with
				// the bean and the content-click listener.
				DetailHelper.createContentView(pool, context, title, floor.contentList, replyFloor,
						null, onReplyContetClickListener, floorsize - 1, bean);
			}
		}
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	class Holder
	{
		ImageView avatar;
		TextView nick;
		View rlybtn;
		View setbest;
		TextView getscore;
		TextView date;
		TextView floor;
		ReplyFloor reply;
		ImageView vipimg;
		View totalText;
		View headImgLayout;

		View imglayout;
		ImageView img1;
		ImageView img2;
		ImageView img3;
	}
}
