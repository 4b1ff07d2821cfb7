/*
 * Builds a topic or reply body as a run of views from a list of TopicContentBean parts and adds
 * them to a caller's ViewGroup. Consecutive text, link, icon and emoji parts are merged into one
 * TextView backed by a SpannableStringBuilder, and each image part first flushes that pending text
 * so display order follows list order. Image URLs are collected as the loop runs, so a tap on any
 * image can open a gallery of all of them at the right index. Images load through CIM on the given
 * pool, and emoji bitmaps from assets are kept in the static FaceCache across calls.
 */
package com.solrano.sqlt.dyzj.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.utils.ViewHelper;
import com.solrano.lexunbbs.bean.TopicContentBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.lexungallery.activity.PhotoDetilActivity;
import com.solrano.lexungallery.entity.infoBean;
import com.solrano.sqlt.dyzj.BaseApplication;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.adapter.ReplyFloorAdapter;
import com.solrano.sqlt.dyzj.bean.HideLayoutContentBean;
import com.solrano.sqlt.dyzj.bean.ZoomImageInfo;
import com.solrano.sqlt.dyzj.view.MyImageView;
import com.solrano.sqlt.dyzj.view.MyMovementMethod;
import com.solrano.sqlt.dyzj.view.TView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class DetailHelper {
	
	/**
	 * Emoji bitmaps keyed by their "BQ10…" code and shared by every call; this class only adds to
	 * it, and a recycled entry is reloaded instead of reused.
	 */
	public static Map<String, Bitmap> FaceCache = null; 
	static{
		FaceCache = new HashMap<String, Bitmap>();
	}
	
	/**显示多功能内容区*/
	
	@SuppressLint("NewApi")
	private static TextView createTv(
			Context context,
			Spanned sb,
			boolean linked,
			int typeid,
			final ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener,
			final int pos,
			TopicRlyBean bean){
		// pos == -1 gives selectable text whose action menu has paste and cut removed; any other
		// pos instead forwards a long press to the reply listener with that position.
		TextView tv = new TView(context);
		tv.setTextSize(SetUp.getFontSize(context));
		if(bean!=null){
			tv.setTag(bean);
		}
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		
		if(pos == -1){
			// 允许选取文本
			if(Build.VERSION.SDK_INT >= 11){
				tv.setTextIsSelectable(true);
				Log.v("tv", Build.VERSION.SDK_INT+"");
				tv.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

					@Override
					public boolean onPrepareActionMode(ActionMode mode,
							Menu menu) {
						menu.removeItem(android.R.id.paste);  //去掉粘贴功能
	    			 	menu.removeItem(android.R.id.cut);
						return true;
					}
					
					@Override
					public void onDestroyActionMode(ActionMode mode) {
						
					}
					
					@Override
					public boolean onCreateActionMode(ActionMode mode, Menu menu) {
						return true;
					}
					
					@Override
					public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
						return false;
					}
				});
				tv.setMovementMethod(MyMovementMethod.getInstance());
			}
		}else{
			tv.setOnLongClickListener(new View.OnLongClickListener()
			{					
				@Override
				public boolean onLongClick(View v)
				{ 
					System.out.println("回复弹框的监听"+String.valueOf(onReplyContetClickListener) == null);
					if(onReplyContetClickListener != null){
						onReplyContetClickListener.Onclick(v,pos);
					}
					// Returning false leaves the long press unconsumed, so the view's own
					// long-click handling still runs after the listener.
					return false;
				}
			});
		}
		
		tv.setTextColor(0xff575757);
		ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(childParams);
		tv.setGravity(Gravity.CENTER_VERTICAL);

		// Only typeid 2 gets the 5-unit horizontal padding from SystemUtil.getDimension; other
		// types keep the TView defaults.
		if(typeid == 2 ){
			int p = (int)SystemUtil.getDimension(context, 5);
			tv.setPadding(p, 0, p, 0);
		}
		
		tv.setLineSpacing(0, 1.25f);
		return tv;
	}
	
	/**创建内容区显示*/
	public static  View createContentView(ExecutorService pool,final Context context,String title,
			final List<TopicContentBean> list,final ViewGroup group,final HideLayoutContentBean hideContentLayoutList,ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener, int pos, TopicRlyBean bean){
		// Shortcut with typeid 0 and no completion listener, so createTv adds no padding and
		// finished image loads notify nobody.
		return createContentView(pool, context,title, list, group, 0, null,hideContentLayoutList,onReplyContetClickListener,pos,bean);
	}
	
	/**创建内容区显示*/
	public static View createContentView(
			final ExecutorService pool,
			final Context context,
			String title,
			final List<TopicContentBean> list,
			final ViewGroup group,
			final int typeid,
			final CreateContentViewOver listener,
			final HideLayoutContentBean hideContentLayoutList,
			final ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener,
			final int pos,
			final TopicRlyBean bean)
	{
		// An empty or null list returns a new blank View rather than the group, so callers get an
		// object that is not the group in that case.
		if(list == null || list.isEmpty()) {
			return new View(context);
		}
		final ArrayList<String> imgList = new ArrayList<String>(10);
		// The first tap on an unloaded image loads it and marks it shown; a tap on a shown image,
		// or on any non-ImageView carrying a bean, opens PhotoDetilActivity with every collected
		// URL, starting at that bean's imgPosInList.
		final View.OnClickListener imgClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v!=null){
					try{
						Object tag = v.getTag();
						if(tag != null && tag instanceof TopicContentBean){
							TopicContentBean bean = (TopicContentBean)tag;
							if(bean.isShowImg || !(v instanceof ImageView)){
								// 显示图集 
								int index = bean.imgPosInList;
								List<infoBean> piclist = new ArrayList<infoBean>();
								// imgList is filled later in the loop, and clicks happen after it
								// ends, so the gallery always receives the full image list.
								for(String ex : imgList){
									infoBean mo = new infoBean(0,ex,"");
									piclist.add(mo);
								}
								Intent intent = new Intent(context,PhotoDetilActivity.class);
								Bundle bd = new Bundle();
								bd.putSerializable("RESULT_LIST", (Serializable)piclist);
								bd.putInt("POSITION", index);
								intent.putExtras(bd);
								Log.v("KTR", "浏览图集,图片数量:" + imgList.size());
								context.startActivity(intent);
								
							}
							else{
								// 标准的图片
								DetailHelper.loadImgs(context,(ImageView)v,pool,bean.img,listener);
								bean.isShowImg = true;
							}
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}catch(Error err){
						err.printStackTrace();
					}
				}
			}
		};
		/**内容区的个数*/
		int size = list.size();
		TextView tv = null;
		SpannableStringBuilder ssb = null;
		TextStyleUtil.OnTextStyleChangeListener listene = null;
		boolean isContent = (!TextUtils.isEmpty(title)); 
		// Decides whether images load at once or show a tap-to-load placeholder.
		boolean isShowImgs = SystemUtil.checkIsShowImgs(context,false);
		for(int i=0;i<size;i++) {
			TopicContentBean item = list.get(i);
			// Text-like parts share one pending builder and TextView until an image part or the
			// end of the list flushes it; the listener re-sets the text when an asynchronously
			// styled span changes.
			switch(item.partType)
			{
			case 2:				
			case 7:
			case 10:
			case 11:
				if(ssb == null){
					ssb = new SpannableStringBuilder();
					tv = createTv(context,ssb,isContent,typeid,onReplyContetClickListener,pos,bean);
					listene = createTextListener(tv, ssb);
				}
				TextStyleUtil.appendLinked(pool,context,ssb, item.msg, item.url, item.partType,listene);
				break;
			case 1:
				try{
					// Only the first part is skipped when it is empty or whitespace-only, so the
					// body does not open with a blank line; later blank parts are kept.
					if(i==0){
						if(TextUtils.isEmpty(item.msg)){
							continue;
						}
						if(TextUtils.isEmpty(item.msg.trim())){
							continue;
						}
					}
					//追加纯文本
					if(ssb == null){
						ssb = new SpannableStringBuilder();
						tv = createTv(context,ssb,isContent,typeid,onReplyContetClickListener,pos,bean);
						listene = createTextListener(tv, ssb);
					}
					ssb.append(item.msg);
				}catch(Exception ex){
					ex.printStackTrace();
				}

				break;
			case 3:				
				try{
					// Flushing pending text before the image keeps text and images in list order;
					// clearing ssb makes the next text part start a new TextView.
					if(ssb != null){
						// 把当前的存起来，加入到视图中
						tv.setText(ssb);
						group.addView(tv, ViewHelper.getLLParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						ssb = null;
					}
					// A bad path is skipped only after the text flush, so surrounding text still
					// ends up split around where the image would have been.
					if(!SystemUtil.isImagePath(item.img)){
						//不是正确的图片路径
						continue;
					}
					boolean isgif = SystemUtil.isGif(item.img);
					// 放到图集里面
					imgList.add(item.img);
					
					item.isShowImg = isShowImgs;
					// The position is the image's index among valid images only, e.g. a third list
					// part that is the first valid image gets 0.
					item.imgPosInList = imgList.size()-1;
					// Placeholder height is 80dp converted to pixels, never under 80px; at density
					// 0.75 it would be 60, so it becomes 80.
					int hei = SystemUtil.dip2px(context,(float)(80));
					if(hei < 80){
						hei = 80;
					}
					LayoutInflater mInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
					View layout = mInflater.inflate(R.layout.mytest_2, null);
					MyImageView iv = (MyImageView)layout.findViewById(R.id.id_mygif);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)iv.getLayoutParams();
					params.width = BaseApplication.width ;
					params.height = hei;
					iv.setLayoutParams(params);
					iv.setTag(item);
					group.addView(layout);
					View gifImg =	layout.findViewById(R.id.community_gif_img);
					// The GIF badge inside the inflated layout is shown only for GIF paths and
					// hidden otherwise.
					if(isgif&&gifImg!=null){
						gifImg.setVisibility(View.VISIBLE);
					}else if(gifImg!=null){
						gifImg.setVisibility(View.GONE);
					}
					iv.setOnClickListener(imgClick);					
					// When images are off, FIT_XY stretches the click-to-load placeholder across
					// the full-width, 80dp-high box.
					if(item.isShowImg){
						loadImgs(context,iv,pool,item.img,listener);
					}else{
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						iv.setImageResource(R.drawable.default_click_loading_pic);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}catch(Error err){
					err.printStackTrace();
				}
				break;
			// Icon parts 4 and 5 append an image span loaded through the pool; the listener
			// re-sets the text once the icon arrives.
			case 4:
			case 5:
				try{
					if(ssb == null){
						ssb = new SpannableStringBuilder();
						tv = createTv(context,ssb,isContent,typeid,onReplyContetClickListener,pos,bean);
						final TextView tmp = tv;
						final SpannableStringBuilder tmps = ssb;
						listene = new TextStyleUtil.OnTextStyleChangeListener() {
							@Override
							public void onStyleChange() {
								try{
									tmp.setText(tmps);
								}catch(Exception ex){
									ex.printStackTrace();
								}catch(Error err){
									err.printStackTrace();
								}
							}
						};
					}
					TextStyleUtil.appendIcon(pool,context,ssb,item.img,listene);			
				}catch(Exception ex){
					ex.printStackTrace();
				}catch(Error err){
					err.printStackTrace();
				}
				break;
			case 6:				
				String img = item.img;
				// Only codes starting with "BQ10" are treated as emoji; anything else is skipped
				// without touching the pending text.
				if (TextUtils.isEmpty(img) || !img.startsWith("BQ10"))
				{
					//表情不正确
					continue;
				}	
				Bitmap bitmap = null;
				if (FaceCache.containsKey(img))
				{
					bitmap = FaceCache.get(img);
				}
				
				if(bitmap == null || bitmap.isRecycled())
				{
					String assetsName = Expressions.getFaceAssetsName(img);  
					// The asset name from Expressions is read under the assets "face" folder; a
					// missing asset skips the emoji and leaves the cache unchanged.
					bitmap = SystemUtil.getImageFromAssetsFile(context,"face"+File.separator+assetsName);
					if(bitmap == null)
					{
						continue;
					}
					FaceCache.put(img, bitmap);
				}
				if(ssb == null){
					ssb = new SpannableStringBuilder();
					tv = createTv(context,ssb,isContent,typeid,onReplyContetClickListener,pos,bean);
					final TextView tmp = tv;
					final SpannableStringBuilder tmps = ssb;
					listene = new TextStyleUtil.OnTextStyleChangeListener() {
						@Override
						public void onStyleChange() {
							tmp.setText(tmps);
						}
					};
				}
				TextStyleUtil.appendIcon(ssb,bitmap,listene);
				break;
			default:
				break;
			}
		}
		// Flushes the trailing text run, which would otherwise never be added when the list ends
		// with text.
		if(ssb != null){
			try{
				// 把当前的存起来，加入到视图中
				tv.setText(ssb);
				group.addView(tv, ViewHelper.getLLParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return group;
	}
	
	/**
	 * Loads url through CIM with a default placeholder and, on completion, resizes iv to the size
	 * from SystemUtil.getImageWidthHeight and centers it. iv's layout params must be FrameLayout
	 * params because of the cast, as with the image layout built above. The listener's onOver runs
	 * after both success and failure.
	 */
	private static void loadImgs(Context context,final ImageView iv,ExecutorService pool,String url,final CreateContentViewOver listener){
		CIM.from(context).displayImage(context,null, url, R.drawable.default_show_pic, pool, 0, new CIM.ImageManageListener() {
			@Override
			public void onCompleted(Bitmap bitmap,String t,int errorType) {
				try{
					if(iv!=null && bitmap!=null && !bitmap.isRecycled()){
						ZoomImageInfo zoom = SystemUtil.getImageWidthHeight(bitmap, 0, 2);
						ViewGroup.LayoutParams params = iv.getLayoutParams();
						FrameLayout.LayoutParams f_params = (FrameLayout.LayoutParams)params;
						f_params.width = zoom.width;
						f_params.height = zoom.height;
						iv.setLayoutParams(f_params);
						f_params.gravity  = Gravity.CENTER_HORIZONTAL;
						f_params.setMargins(0, 0, 0, 0);
						iv.setPadding(0, 0, 0, 0);
						iv.setScaleType(zoom.scale);
						Bitmap bitmap1 = null;
						/**这个地方进行判断是否要圆角*/
						if(BaseApplication.imgCornnerPix > 0){
							bitmap1 = SystemUtil.GetRoundedCornerBitmap(bitmap, iv, BaseApplication.imgCornnerPix);
						}else{
							bitmap1 = bitmap;
						}
						iv.setImageBitmap(bitmap1);
					}else{	
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						// Error types 1 to 3 with no bitmap show the broken-image picture; any
						// other failure falls back to the default picture.
						if(iv!=null && bitmap==null && errorType >=1 && errorType <=3){
							iv.setImageResource(R.drawable.default_broken_pic);
						}else if(iv!=null){
							iv.setImageResource(R.drawable.default_show_pic);
						}
					}
					if(listener!= null){
						listener.onOver();
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}catch(Error err){
					err.printStackTrace();
				}
			}
		});
	}

	public static interface CreateContentViewOver{
		public void onOver();
	}
	
	/**
	 * Turns newlines into <br/> so they survive HTML parsing, then returns only the plain text,
	 * e.g. "a\n<b>b</b>" gives "a\nb"; null or empty input gives "".
	 */
	public static String showHtml(String content){
		if(TextUtils.isEmpty(content)){
			return "";
		}
		String html = content;
		html = html.replace("\n", "<br/>");
		html = Html.fromHtml(html).toString();
		return html;
	}
	
	/**
	 * Re-setting the same Spanned makes the TextView redraw after a span inside it changes
	 * asynchronously.
	 */
	private static TextStyleUtil.OnTextStyleChangeListener createTextListener(final TextView tv,final Spanned s){
		return new TextStyleUtil.OnTextStyleChangeListener() {
			@Override
			public void onStyleChange() {
				tv.setText(s);
			}
		};
	}
}
