/*
 * Binds one topic row of a home list: a head image and three content image slots, each an
 * ItemImgBean, get their views from a resource-id map, their URLs from a TopicBean, and their
 * loads through the shared ExecutorService. The expected call order is constructor, then
 * setItemImgBeanOnclickListener, initViews, setDataList, and finally startLoadOneItem with the
 * visible range. Every step prints and swallows its exceptions, so a failing step leaves the row
 * partly bound rather than propagating.
 */
package com.solrano.sqlt.dyzj.bean;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.login.utils.LoginHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/*一个HomeListItemBean包含一个主题帖子的所有的 view以及相关逻辑信息*/
public class HomeListItemBean {

	/* 活动对象 */
	private Activity act = null;

	/* 线程池 */
	private ExecutorService pool = null;

	/* 点击事件滴回调监听器 */
	private ItemImgBeanOnclickListener itemImgBeanOnclickListener;

	/* 主题在数据列表中的位置 */
	public int position;

	/* 头像*/
	private ItemImgBean headImgBean;

	/* 内容图片列表 */
	private List<ItemImgBean> itemImgList;

	/* 内容项的最大尺寸 */
	private int[] maxItemSize = null;

	/* 图片容器 */
	private View imglayout = null;

	/* 构造函数 ，构造了其中每个元素*/
	public HomeListItemBean(Activity _act, ExecutorService _pool, int _position, int[] _maxSize) {

		act = _act;
		pool = _pool;
		position = _position;
		maxItemSize = _maxSize;

		// The head bean gets no size array, so it is never resized; the three content beans take
		// imgPos 1 to 3 and share one maxSize array, which they need as a two-element width/height
		// pair.
		headImgBean = new ItemImgBean(act, pool, ItemImgBean.HEAD, 1, null);
		itemImgList = new ArrayList<ItemImgBean>();
		itemImgList.add(new ItemImgBean(act, pool, ItemImgBean.CONTENT, 1, maxItemSize));
		itemImgList.add(new ItemImgBean(act, pool, ItemImgBean.CONTENT, 2, maxItemSize));
		itemImgList.add(new ItemImgBean(act, pool, ItemImgBean.CONTENT, 3, maxItemSize));
	}

	/**
	 * Set this before setDataList, because setDataList attaches this listener to each content
	 * image that receives a URL; setting it later has no effect until the next setDataList.
	 */
	public HomeListItemBean setItemImgBeanOnclickListener(ItemImgBeanOnclickListener listener) {
		this.itemImgBeanOnclickListener = listener;
		return this;
	}

	/*
	 * 按照传入的资源id映射，在条目视图中找到头像、内容图片和图片容器
	 * */
	public HomeListItemBean initViews(View _itemViewHolder, Map<String, Integer> itemResIdList) {
		// Expects exactly the five keys read below; a missing key makes Integer unboxing throw,
		// which is caught, so views after that point stay unset.
		if (_itemViewHolder != null && itemImgList != null && itemImgList.size() > 0) {
			try {
				int phone_ace_only_home_item_img_id = itemResIdList.get("phone_ace_only_home_item_img_id");  //头像ID
				int ace_post_shown_pic = itemResIdList.get("ace_post_shown_pic");
				int ace_post_shown_pic_two = itemResIdList.get("ace_post_shown_pic_two");
				int ace_post_shown_pic_three = itemResIdList.get("ace_post_shown_pic_three");
				int ace_post_layou_pic_id = itemResIdList.get("ace_post_layou_pic_id");

				// The picture container is looked up first so startLoadOneItem can show or hide
				// all three content images together.
				imglayout = _itemViewHolder.findViewById(ace_post_layou_pic_id);
				headImgBean.initViews(_itemViewHolder, phone_ace_only_home_item_img_id);
				itemImgList.get(0).initViews(_itemViewHolder, ace_post_shown_pic);
				itemImgList.get(1).initViews(_itemViewHolder, ace_post_shown_pic_two);
				itemImgList.get(2).initViews(_itemViewHolder, ace_post_shown_pic_three);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return this;
	}

	/*
	 * 初始化数据 Object _itemInfo, 每个帖子的数据 _isShowImg, 是当前页是否显示帖子中的图片 _position,
	 * 这个帖子的顺序数
	 */
	public HomeListItemBean setDataList(Object _itemInfo, int _position, boolean _isShowImg) {
		// The position is updated even when _itemInfo is null, because startLoadOneItem compares
		// it against the visible range.
		this.position = _position;
		if (_itemInfo != null) {
			try {
				if (_itemInfo instanceof TopicBean) 
				{
					TopicBean itemInfo = (TopicBean) _itemInfo;
					String headLoadUrl = itemInfo.headimg;
					LoginHelper lhp = new LoginHelper(this.act);
					// For the logged-in user's own topics, the head URL is replaced by the face
					// stored by LoginHelper.
					if (itemInfo.userid == lhp.getUserid()) {
						headLoadUrl = lhp.getUserFace(); // 将他自己帖子上的头像换成
															// 登录的时候的头像
					}
					// The head image always passes 1 as its item position, not this row's
					// position.
					headImgBean.setDatas(headLoadUrl, 1, _isShowImg);

					/* 内容配图 */
					String[] contentImgUrls = null;
					// Image URLs arrive comma-separated; for example, "a.jpg,b.jpg" fills slots 1
					// and 2 and hides slot 3, and any URL beyond the third is ignored.
					if (!TextUtils.isEmpty(itemInfo.imgurl) && itemInfo.imgurl.length() > 0) {
						contentImgUrls = itemInfo.imgurl.split(",");
					}

					for (int i = 0; i < itemImgList.size(); i++) {
						// A per-image try block keeps one failing slot from stopping the remaining
						// ones.
						try {
							ItemImgBean imgbean = itemImgList.get(i);
							if (contentImgUrls != null && contentImgUrls.length > 0) {
								if (i < contentImgUrls.length) {
									imgbean.setDatas(contentImgUrls[i], position, _isShowImg);
									imgbean.setOnclickListener(itemImgBeanOnclickListener);
								} else {
									imgbean.setVisiblity(View.GONE);
								}
							} else {
								imgbean.setVisiblity(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return this;
	}

	/*
	 * 启动图片加载任务 int startPosition, 项需要加载的开始位置 int endPostion, 项需要加载的结束位置
	 * _isShowImg, 是否显示项
	 */
	public HomeListItemBean startLoadOneItem(int startPosition, int endPostion, boolean _isShowImg) {
		// When _isShowImg is false, this only hides views and starts no load.
		try {
			if (_isShowImg) {
				setHeadImgVisibility(View.VISIBLE);
				// Repeated calls are cheap, because ItemImgBean.startLoadOneImg skips URLs that
				// are already displayed or already loading.
				startLoadOneItemHeadImg(startPosition, endPostion);
			} else {
				setHeadImgVisibility(View.GONE);
			}

			if (_isShowImg) {
				imglayout.setVisibility(View.VISIBLE);
				for (ItemImgBean itemImgBean : itemImgList) {
					// Content images load only when this row's position lies inside the inclusive
					// range; with start 3 and end 7, row 5 loads and row 8 does not.
					if (itemImgBean == null || (position >= startPosition && position <= endPostion)) {
						if (itemImgBean != null) {
							itemImgBean.startLoadOneImg();
						}
					}
				}
			} else {
				// The container may be null if initViews never found it.
				if (imglayout != null) {
					imglayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * 加载头像图片 int startPosition, 项需要加载的开始位置 int endPostion, 项需要加载的结束位置
	 * 
	 */
	private HomeListItemBean startLoadOneItemHeadImg(int startPosition, int endPostion) {
		try {
			if ((headImgBean == null || (position >= startPosition || position <= endPostion))) {
				if (headImgBean != null) {
					headImgBean.startLoadOneImg();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * 控制头像可见性
	 * 
	 * @param _visible
	 */
	private void setHeadImgVisibility(int _visible) {
		try {
			// headImgBean is created in the constructor, so this guard only matters if it is later
			// cleared.
			if (headImgBean != null) {
				headImgBean.setVisiblity(_visible);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
