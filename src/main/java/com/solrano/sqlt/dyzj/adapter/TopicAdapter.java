/*
 * Binds a list of topic records to reusable forum-list rows: title, counts, author, relative reply
 * time, label icons, optional short content and up to several thumbnails. setList installs the
 * backing list and the inflater, and must come before any row is drawn; the add methods append
 * only topics whose id is not already indexed in topicIdMap. Each inflated row keeps a Holder
 * whose click handlers read the topic currently bound to that row, so recycled views always act on
 * the right item. The image helpers created per row are also kept in homeListItemBeanList so
 * startLoadLimitItems can load images for the visible range.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexunbbs.jsonbean.FileListAllJsonBean;
import com.solrano.lexungallery.activity.PhotoDetilActivity;
import com.solrano.lexungallery.entity.infoBean;
import com.solrano.sqlt.dyzj.BaseApplication;
import com.solrano.sqlt.dyzj.DetailAct;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.bean.HomeListItemBean;
import com.solrano.sqlt.dyzj.bean.ItemImgBean;
import com.solrano.sqlt.dyzj.bean.ItemImgBeanOnclickListener;
import com.solrano.sqlt.dyzj.task.GetTopicAttachTask;
import com.solrano.sqlt.dyzj.util.SqltConstants;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 话题列表的适配器
 */
public class TopicAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference and changed in place by add, remove and edit calls.
	 */
	private List<TopicBean> list = null;
	/**
	 * Maps a topic id to its index in list; add checks it to skip duplicate ids.
	 */
	private Map<Integer,Integer> topicIdMap = new HashMap<Integer,Integer>(); //话题ID做KEY
	private Activity act;
	private ListView listview;
	private ExecutorService pool;
	private LayoutInflater mInflater;
	private Resources resources=null;
	/**
	 * Maps typeflag codes to the type label shown beside the title; codes not in the map hide the
	 * label.
	 */
	private Map<Integer, String> topictypeMap; // 话 题 类 型

	
	private String toutiaoName="";//自己总坛的头条名字
	private float imgHeightScale = 0.8f;//图片高宽比
	/**
	 * Index 0 is the maximum width and index 1 the maximum height, both in pixels, handed to every
	 * HomeListItemBean.
	 */
	private int[] maxItemSize;//显示图片最大宽高（0为宽,1为高）
	
	/**
	 * Holds one image helper per inflated row view, not per topic, because recycled views reuse
	 * their helper.
	 */
	private List<HomeListItemBean> homeListItemBeanList = new ArrayList<HomeListItemBean>();//帖子列表所有需要显示的item的图片
	private Map<String,Integer> ItemImgResMap = null;//内部图片控件的id
	
	/**
	 * isShowImg already holds its field initializer (true) here, since field initializers run
	 * before the constructor body. Sizes are computed with type still 0; setType recomputes them.
	 */
	public TopicAdapter(Activity _act, ListView _listview,
			ExecutorService _pool) {
		act = _act;
		listview = _listview;
		resources = act.getResources();
		pool = _pool;
		
		topictypeMap = new HashMap<Integer, String>();

		topictypeMap.put(2, "图片");
		topictypeMap.put(31, "图片");
		topictypeMap.put(3, "附件");
		topictypeMap.put(4, "附件");
		topictypeMap.put(5, "附件");
		topictypeMap.put(6, "附件");
		topictypeMap.put(32, "附件");
		topictypeMap.put(7, "提问");
		topictypeMap.put(8, "派币");
		topictypeMap.put(9, "隐藏");
		topictypeMap.put(11, "投票");

		// 图片的最大宽高
		maxItemSize = getItemImgMaxSize();
		//图片控件内部id
		ItemImgResMap = getItemImgResMap();
		isShowImg = SystemUtil.checkIsShowImgs(_act, isShowImg);
	}

	private RecommentOnClickListener recommentOnClickListener;

	public TopicAdapter setRecommentOnClickListener(
			RecommentOnClickListener recommentOnClickListener) {
		this.recommentOnClickListener = recommentOnClickListener;
		return this;
	}

	private void addTopicToMap(List<TopicBean> _list) {

	}

	/**
	 * 设置列表内容
	 * 
	 * @param _list
	 */
	public void setList(List<TopicBean> _list) {
		list = _list;
		// The inflater is only created here, so getView needs setList to have been called first.
		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The index map is rebuilt from scratch, so ids from an earlier list are forgotten; a null
		// entry gets no id, and a repeated id keeps the later index.
		this.topicIdMap.clear();
		if (_list != null && _list.size() > 0) {
			for (int i = 0; i < _list.size(); i++) {
				TopicBean tb = _list.get(i);
				if (tb != null) {
					topicIdMap.put(tb.id, i);
				}
			}
		}
	}
	/**
	 * Updates the flags on every entry whose id matches, then redraws.
	 */
	public void edittopicforcid(int topcid, int isgood, int istop, int isbottom,
			int islock, int isfreezing) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == topcid) {
				list.get(i).isgood = isgood;
				list.get(i).istop = istop;
				list.get(i).isbottom = isbottom;
				list.get(i).islock = islock;
				list.get(i).isfreezing = isfreezing;
			}
		}
		notifyDataSetChanged();
	}
	
	public void removeforcid(int topcid) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == topcid) {
				list.remove(i);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the index of the last matching entry, or 0 when no entry has that id.
	 */
	public int editforcid(int topcid, String title, String content) {
		int pos = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == topcid) {
				list.get(i).title = title;
				list.get(i).content = content;
				pos = i;
			}
		}
		notifyDataSetChanged();
		return pos;
	}
	
	/**
	 * Re-reads the show-images setting before redrawing, so a change in that setting reaches rows
	 * drawn afterwards.
	 */
	public void update() {
		//判断是否显示图片
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
		super.notifyDataSetChanged();
	}

	/**
	 * 添加单个项
	 * 
	 * @param info
	 */
	public void add(TopicBean info) {
		// Does nothing until setList has supplied a non-null list; a topic whose id is already
		// indexed is skipped, so repeated pages never duplicate rows.
		if (list != null && info != null) {
			if (!topicIdMap.containsKey(info.id)) {
				list.add(info);
				topicIdMap.put(info.id, list.size()-1);
			}
		}
	}

	public void setToutiaoName(String _toutiaoName) {
		toutiaoName = _toutiaoName;
	}
	private int type = 0;
	/**
	 * Only the TYPE_RETU_LIST type changes the image size, so only that type triggers a
	 * recomputation; switching back does not recompute.
	 */
	public void setType(int type){
		this.type = type;
		if(type == SqltConstants.TYPE_RETU_LIST){
			maxItemSize = getItemImgMaxSize();
		}
	}
	
	private boolean isCanSendBanwu=false;
	public void setIsCanSendBanwu(boolean isCanSendBanwu){
		this.isCanSendBanwu=isCanSendBanwu;
	}

	/**
	 * 添加集合项
	 * 
	 * @param _list
	 */
	public void add(List<TopicBean> _list) {
		// Each element goes through add, so duplicates and nulls are filtered one by one.
		if (_list != null && _list.size() > 0 && list != null) {
			for (TopicBean info : _list) {
				add(info);
			}
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public TopicBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.phone_ace_item_home_public, null);
			// 头条标签
			holder.tagText = (TextView) convertView.findViewById(R.id.community_ace_post_title_text_topic_type_id);
			holder.tagText.setVisibility(View.GONE);
			// 版务
			holder.banwuText = (TextView) convertView.findViewById(R.id.community_ace_post_title_text_banwu_id);
			holder.banwuText.setVisibility(View.GONE);
			
			// 短内容
			holder.shorContent = (TextView) convertView.findViewById(R.id.phone_ace_item_text_post_content_id);
			holder.shorContent.setVisibility(View.GONE);
			holder.shorContent.setText("");
			
			// 标题
			holder.title = (TextView) convertView.findViewById(R.id.ace_post_title_text_id);
			// 点击量
			holder.reads = (TextView) convertView.findViewById(R.id.ace_post_browse_number_id);
			// 回复量
			holder.replyLayout = convertView.findViewById(R.id.ace_post_comment_number_layout_id);
			holder.replys = (TextView) convertView.findViewById(R.id.ace_post_comment_number_id);
			holder.replys.setSelected(true);
			// 作者
			holder.author = (TextView) convertView.findViewById(R.id.ace_post_post_nickname_text_id);
			// 发表时间
			holder.publishtime = (TextView) convertView.findViewById(R.id.ace_post_post_time_text_id);
			// 行背景布局
			holder.layout = convertView.findViewById(R.id.tradelist_item);
			// 话题类型名
			holder.topictype = (TextView) convertView.findViewById(R.id.ace_post_title_tag_id);
			
			// The helper is built with the position at inflate time; setDataList below supplies
			// the real position each time the row is bound.
			holder.homeListItemBean = new HomeListItemBean(act,pool,position,maxItemSize);
			holder.homeListItemBean.initViews(convertView,ItemImgResMap);
			holder.topGap = convertView.findViewById(R.id.community_my_topic_list_item_top_gap_id);
			
			//执行监听器
			holder.setListenner();
			// Registered once per new view, so this list grows with the number of row views the
			// ListView creates, not with the number of topics.
			homeListItemBeanList.add(holder.homeListItemBean);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Only the first row shows the top gap; recycled views must reset it both ways.
		if (position == 0) {
			holder.topGap.setVisibility(View.VISIBLE);
		} else {
			holder.topGap.setVisibility(View.GONE);
		}

		TopicBean info = getItem(position);
		// Short content is shown only when it is non-blank and either the topic is not typeflag 15
		// or isCanSendBanwu is true; for example typeflag 15 with isCanSendBanwu false hides it.
		if (info != null) {
			// typeflag 15 为版务帖
			if(!TextUtils.isEmpty(info.content) && !TextUtils.isEmpty(info.content.trim()) 
					&&(info.typeflag != 15 || (info.typeflag == 15 && isCanSendBanwu))){
				holder.shorContent.setVisibility(View.VISIBLE);
				holder.shorContent.setText(info.content);
			}else{
				holder.shorContent.setVisibility(View.GONE);
				holder.shorContent.setText("");
			}
			if(info.typeflag == 15){
				holder.banwuText.setVisibility(View.VISIBLE);
			}else{
				holder.banwuText.setVisibility(View.GONE);
			}
			holder.currentTopicBean = info;
			holder.title.setText(info.title);
			holder.reads.setText(new StringBuilder().append(info.readcount)
					.toString());
			// 回复数量
			holder.replys.setText(new StringBuilder().append(info.rlycount).toString());
			holder.author.setText(info.nick);
			holder.publishtime.setText(SystemUtil.getInterval(SystemUtil.TimeStamp2Date(info.rly_timestamp / 1000)));
			// 按置顶、精华、强顶的组合设置标题左侧图标
			if (info.toptype == 2 && info.isgood <= 0 && info.qt <= 0) {
				// The chain checks the combinations of toptype == 2, isgood > 0 and qt > 0; each
				// of the seven non-empty combinations gets its own drawable, and when none holds
				// the drawables are removed.
				SystemUtil.setCompoundDrawables(act, holder.title, R.drawable.ace_ico_item_label_ding_img, 1);
			} else if (info.isgood > 0 && info.qt <= 0 && info.toptype != 2) {
				SystemUtil.setCompoundDrawables(act, holder.title, R.drawable.ace_ico_item_label_jing_img, 1);
			} else if (info.qt > 0 && info.toptype != 2 && info.isgood <= 0) {
				SystemUtil.setCompoundDrawables(act, holder.title, R.drawable.ace_ico_item_label_strength_img, 1);
			} else if (info.toptype == 2 && info.isgood > 0 && info.qt <= 0) {
				SystemUtil.setCompoundDrawables(act, holder.title, R.drawable.gaoshou_icon_label_ding_and_jing, 1);
			} else if (info.toptype == 2 && info.qt > 0 && info.isgood <= 0) {
				SystemUtil.setCompoundDrawables(act, holder.title, R.drawable.gaoshou_icon_label_ding_and_qiang, 1);
			} else if (info.isgood > 0 && info.qt > 0	&& info.toptype != 2) {
				SystemUtil.setCompoundDrawables(act, holder.title, R.drawable.gaoshou_icon_label_jing_and_qiang, 1);
			} else if (info.toptype == 2 && info.isgood > 0 && info.qt > 0) {
				SystemUtil.setCompoundDrawables(act, holder.title, R.drawable.gaoshou_icon_label_ding_and_jing_and_qiang, 1);
			}else{
				holder.title.setCompoundDrawables(null, null, null, null);
			}
			// toptype 0, or toptype 1 with a non-empty toutiaoName, shows the header tag and
			// clears the title drawables, overriding the icon chosen above.
			if (info.toptype == 0) {
				holder.tagText.setText("乐讯头条");
				holder.tagText.setVisibility(View.VISIBLE);
				holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else if (info.toptype == 1 && !TextUtils.isEmpty(toutiaoName)) {
				holder.tagText.setText(toutiaoName + "头条");
				holder.tagText.setVisibility(View.VISIBLE);
				holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				holder.tagText.setVisibility(View.GONE);
			}

			if (topictypeMap.containsKey(info.typeflag)) {
				holder.topictype.setVisibility(View.VISIBLE);
				holder.topictype.setText(topictypeMap.get(info.typeflag));
			} else {
				holder.topictype.setVisibility(View.GONE);
			}
			
			//判断内容和图片是否需要显示
			if(!TextUtils.isEmpty(info.imgurl)){
		        // Any non-empty imgurl hides the short content, even if the rule above made it
		        // visible.
		        String[] urlArray = info.imgurl.split(",");//分割字符串
		        if(urlArray != null && urlArray.length > 0){
		        	holder.shorContent.setVisibility(View.GONE);
		        }
			}
			
			// The image helper decides from isShowImg whether to load thumbnails for this topic.
			holder.homeListItemBean.setDataList(info,position,isShowImg);
		}
		return convertView;
	}

	/**
	 * Non-static inner class so its handlers can reach act, the click listener and isCanSendBanwu
	 * through the adapter.
	 */
	private class Holder {
		TextView banwuText;//版务标记		
		TextView tagText;// 头条标签
		TextView title;// 标题
		TextView shorContent;//过点短内容(主要是版务)
		
		TextView reads;// 点击量
		View replyLayout;//回复布局
		TextView replys;// 回复数
		TextView author;// 作者
		TextView publishtime;// 发表时间
		View layout;// 行背景布局
		TextView topictype;// 话题类型
		View topGap;
		
		View imglayout;
		HomeListItemBean homeListItemBean;//图片控件实体
		TopicBean currentTopicBean;//当前行的topicbean
		
		/**
		 * True from the moment an attachment request is started until its result arrives, blocking
		 * further image taps on this row.
		 */
		boolean isLoading = false;
		
		/**
		 * Listeners are attached once per view and read currentTopicBean when clicked, so they
		 * follow whatever topic the row was last bound to.
		 */
		private void setListenner(){
			//点击回复
			replyLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (recommentOnClickListener != null) {
						recommentOnClickListener.onclick(currentTopicBean);
					}
				}
			});
			
			//给图片加点击监听
			if(homeListItemBean != null){
				homeListItemBean.setItemImgBeanOnclickListener(imgItemOnclick);
			}
			
			//点击布局跳转
			if (layout != null) {
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The global flag is set before starting the detail screen, and this
						// adapter never clears it, so further row taps are ignored until it is
						// reset.
						if (currentTopicBean != null && !BaseApplication.IsClickTopicItem) {
							BaseApplication.IsClickTopicItem = true; 
							try {
								Intent intent = new Intent(act, DetailAct.class);
								intent.putExtra("topicid", currentTopicBean.id);
								intent.putExtra("title", currentTopicBean.title);
								intent.putExtra("topictype", currentTopicBean.typeflag);
								intent.putExtra("forumName", currentTopicBean.bname);
								act.startActivity(intent);
							} catch (Error | Exception e) {
								
							}
						}
					}
				});
			}
		}
		
		private ItemImgBeanOnclickListener imgItemOnclick = new ItemImgBeanOnclickListener() {
			@Override
			public void onclick(final ItemImgBean itemBean) {
				try {
					//防止未获得数据前再次点击
					if(isLoading){
						return;
					}
					// Needs a bound topic and a tapped image with a URL; otherwise the tap does
					// nothing and isLoading stays false.
					if(currentTopicBean != null && itemBean != null && !TextUtils.isEmpty(itemBean.imgUrl)){
						isLoading = true;
						GetTopicAttachTask task = new GetTopicAttachTask(act);
						task.setParams(currentTopicBean.bid, currentTopicBean.id);
						task.setListener(new GetTopicAttachTask.GetTopicAttachListener() {
							@Override
							public void onOver(FileListAllJsonBean result) {
								try {
									isLoading = false;
									// A null result, a result value of 0 or below, or an empty
									// file list opens nothing.
									if (result != null && result.result > 0 && result.filelist != null && result.filelist.size()>0) {
										List<TopicFileBean> filelist = result.filelist;
										int jumpIndex = 0;//默认跳到第一页
										// Maps each file's preview path to its index; if two files
										// share a path the later index wins.
										Map<String,Integer> map = new HashMap<String,Integer>();
										for(int i=0;i<filelist.size();i++){
											TopicFileBean bean = filelist.get(i);
											if(bean != null){
												map.put(bean.prevpath, i);
											}
										}
										// The tapped thumbnail URL is matched against preview
										// paths; for preview paths a, b, c and a tap on b,
										// POSITION becomes 1, and with no match it stays 0.
										Integer posObj = map.get(itemBean.imgUrl);
										if(posObj != null){
											jumpIndex = posObj;
										}
										try {
											List<infoBean> piclist = new ArrayList<infoBean>();
											for(TopicFileBean ex : filelist){
												// The viewer gets the full-size actpath of each
												// file, in file-list order, so POSITION indexes the
												// same list.
												infoBean mo = new infoBean(ex.filesize,ex.actpath,ex.filememo);
												piclist.add(mo);
											}
											Intent intent=new Intent(act,PhotoDetilActivity.class );
											Bundle bd = new Bundle();
											bd.putSerializable("RESULT_LIST",(Serializable)piclist);
											bd.putInt("POSITION",jumpIndex);
											intent.putExtras(bd);
											Log.v("HXY","浏览图集,图片数量:"+filelist.size());
											act.startActivity( intent);
										} catch (Error e) {
										}catch (Exception e) {
										}
									}
								} catch (Exception e) {
									SystemUtil.customerLog(e);
								}
							}
						});
						// The listener is set before exec so the result callback is in place when
						// the request runs.
						task.exec();
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
	}

	public interface RecommentOnClickListener {
		void onclick(TopicBean topic);
	}

	/**
	 * 获取内部图片控件id组合
	 * @return
	 */
	private Map<String,Integer> getItemImgResMap(){
		// Keys are the resource names of the image views inside a row, passed to each
		// HomeListItemBean so it can find its views.
		Map<String,Integer> map = new HashMap<String,Integer>();
		map.put("phone_ace_only_home_item_img_id", R.id.phone_ace_only_home_item_img_id);
		map.put("ace_post_shown_pic", R.id.ace_post_shown_pic);
		map.put("ace_post_shown_pic_two", R.id.ace_post_shown_pic_two);
		map.put("ace_post_shown_pic_three", R.id.ace_post_shown_pic_three);
		map.put("ace_post_layou_pic_id", R.id.ace_post_layou_pic_id);
		return map;
	}
	
	private boolean isShowImg = true;
	/**
	 * 加载列表可见范围内各项的图片
	 */
	public void startLoadLimitItems(ListView listview){
		try {
			if(listview != null && homeListItemBeanList.size()>0){
				// Both ends of the visible range are shifted down by one; for visible positions 3
				// to 8 the range becomes 2 to 7, then start is clamped at 0 and end at the last
				// list index.
				int start = listview.getFirstVisiblePosition()-1;
				int end = listview.getLastVisiblePosition()-1;
				if(start<0){
					start = 0;
				}
				if(list != null && end >= list.size()){
					end = list.size()-1;
				}
				isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
				// Every kept helper is offered the range; a failure in one helper is caught so the
				// rest still load.
				for(HomeListItemBean bean:homeListItemBeanList){
					if(bean != null){
						try {
							bean.startLoadOneItem(start, end,isShowImg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 得到item图片最大的宽高 
	 * @return
	 */
	private int[] getItemImgMaxSize(){
		// Worked example: with BaseApplication.width 1080 and paddingPx 60, the width is 1020 / 3
		// = 340 and the height 340 * 0.8 = 272; for TYPE_RETU_LIST the width is 680 and the height
		// 544.
		int paddingDip = (int)(2*act.getResources().getDimension(R.dimen.chat_item_lly_padding_left));
		int paddingPx = SystemUtil.dip2px(act, paddingDip);
		int maxWidth = (BaseApplication.width-paddingPx)/3;
		if(type == SqltConstants.TYPE_RETU_LIST){
			maxWidth = (BaseApplication.width-paddingPx)*2/3;
		}
		// A width of zero or less, such as when the screen width is not yet known, falls back to
		// 100, giving a height of 80.
		if(maxWidth <= 0){
			maxWidth = 100;//最小的宽度
		}
		int maxHeight;
		//按照高宽比例计算，计算不出来的时候则是获得静态高度
		if(maxWidth >0){
			maxHeight = (int)(maxWidth*imgHeightScale);
		}else{
			int maxHeightDip = (int)(act.getResources().getDimension(R.dimen.market_shown_pic_height));
			maxHeight = SystemUtil.dip2px(act, maxHeightDip);
		}
		int[] sizes = {maxWidth,maxHeight};
		return sizes;
	}
	
	/**
	 * 给外部设置activity
	 * @param _act
	 */
	public void setActivity(Activity _act) {
		act = _act;
	}
}
