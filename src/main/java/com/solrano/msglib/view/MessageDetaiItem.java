/*
 * Shows one message in a conversation: an optional time stamp, a body built from parsed parts, and
 * a photo view that callers reach through getPhotoView. The view is inflated from XML, so the
 * two-argument constructor must prepare the inflater and image options and onFinishInflate must
 * look up the child views before bindView can run. bindView splits the message into parts with
 * Utils.analysis. Text parts are rendered as HTML whose img tags become face drawables through
 * imageGetter and getFaceId, and other parts are loaded as images. Links in text parts are swapped
 * for MyURLSpan, which opens the detail activity for links with the fixed detail head and the
 * in-app web view for anything else.
 */
package com.solrano.msglib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.msglib.bean.InboxBean;
import com.solrano.msglib.bean.MessagePartBean;
import com.solrano.sqlt.dyzj.DetailAct;
import com.solrano.sqlt.dyzj.R;
import com.solrano.webview.WebViewAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDetaiItem extends MessageBaseItem
{
	public View mMainView = null;
	public TextView mDateView = null;
	public ImageView mPhotoView = null;
	private LinearLayout mMainBodyView = null;
	private TextView mSendName = null; 
	
	public int mUserId;
	private Activity mActivity = null;
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;
	
	public MessageDetaiItem(Context context)
	{
		super(context);
	}
	
	public MessageDetaiItem(Context context, AttributeSet attrs)
	{
		// Only this constructor sets the inflater and image options that bindView uses; the
		// one-argument constructor leaves both null.
		super(context, attrs);
		mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_admin_1)
		.showStubImage(R.drawable.default_admin_1).cacheInMemory().cacheOnDisc()
		.build();
	 }

	 public int getmUserId()
	{
		return mUserId;
	}

	@Override
	public void setmUserId(int mUserId)
	{
		this.mUserId = mUserId;
	}

	public Activity getmActivity()
	{
		return mActivity;
	}

	@Override
	public void setmActivity(Activity mActivity)
	{
		this.mActivity = mActivity;
	}
	
	
	@Override
	protected void onFinishInflate()
	{
		// Child views exist only once inflation has finished, so the lookups happen here rather
		// than in the constructor.
		super.onFinishInflate();
		mMainView =  findViewById(R.id.message_list_item_main);
		mDateView = (TextView)findViewById(R.id.message_detail_date);
		mPhotoView = (ImageView)findViewById(R.id.message_photo_id);
		mMainBodyView = (LinearLayout)findViewById(R.id.message_manual_main);
		mSendName = (TextView)findViewById(R.id.message_send_name_id);
	}

	@Override
	public void onClick(View v)
	{
		
	}

	 
	
	
	/**
	 * Maps an image source to a face drawable using the first of 01.gif through 26.gif that it
	 * contains, checked in that order. Null or empty gives -1, which imageGetter turns into no
	 * drawable.
	 */
	public int getFaceId(String souce)
	{
		int id = -1;
		if (souce == null || TextUtils.isEmpty(souce))
		{
			return id;
		}

		// unknown face names fall back to the first face
		id = R.drawable.face_01;
		if (souce.contains("01.gif"))
		{
			id = R.drawable.face_01;
		} else if (souce.contains("02.gif"))
		{
			id = R.drawable.face_02;
		} else if (souce.contains("03.gif"))
		{
			id = R.drawable.face_03;
		} else if (souce.contains("04.gif"))
		{
			id = R.drawable.face_04;
		} else if (souce.contains("05.gif"))
		{
			id = R.drawable.face_05;
		} else if (souce.contains("06.gif"))
		{
			id = R.drawable.face_06;
		} else if (souce.contains("07.gif"))
		{
			id = R.drawable.face_07;
		} else if (souce.contains("08.gif"))
		{
			id = R.drawable.face_08;
		} else if (souce.contains("09.gif"))
		{
			id = R.drawable.face_09;
		} else if (souce.contains("10.gif"))
		{
			id = R.drawable.face_10;
		} else if (souce.contains("11.gif"))
		{
			id = R.drawable.face_11;
		} else if (souce.contains("12.gif"))
		{
			id = R.drawable.face_12;
		} else if (souce.contains("13.gif"))
		{
			id = R.drawable.face_13;
		} else if (souce.contains("14.gif"))
		{
			id = R.drawable.face_14;
		} else if (souce.contains("15.gif"))
		{
			id = R.drawable.face_15;
		} else if (souce.contains("16.gif"))
		{
			id = R.drawable.face_16;
		} else if (souce.contains("17.gif"))
		{
			id = R.drawable.face_17;
		} else if (souce.contains("18.gif"))
		{
			id = R.drawable.face_18;
		} else if (souce.contains("19.gif"))
		{
			id = R.drawable.face_19;
		} else if (souce.contains("20.gif"))
		{
			id = R.drawable.face_20;
		} else if (souce.contains("21.gif"))
		{
			id = R.drawable.face_21;
		} else if (souce.contains("22.gif"))
		{
			id = R.drawable.face_22;
		} else if (souce.contains("23.gif"))
		{
			id = R.drawable.face_23;
		} else if (souce.contains("24.gif"))
		{
			id = R.drawable.face_24;
		} else if (souce.contains("25.gif"))
		{
			id = R.drawable.face_25;
		} else if (souce.contains("26.gif"))
		{
			id = R.drawable.face_26;
		}  
		return id;
	}
	
	/**
	 * The sender name is hidden for every message, and item is not read.
	 */
	public void updateSendView(InboxBean item)
	{
		if(mSendName != null)
		{
			mSendName.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Html.fromHtml calls this for each img tag in a text part. Each drawable gets bounds of its
	 * own intrinsic size, because Html.fromHtml draws with the bounds it is handed.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter()
	{
		public Drawable getDrawable(String source)
		{
			int faceid = getFaceId(source);
			Drawable drawable = null;
			if (faceid != -1)
			{
				drawable = getResources().getDrawable(faceid);
			}
			if (drawable != null)
			{
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			}

			return drawable;
		}
	};
	
	@Override
	public void bindView(InboxBean item,InboxBean preItem)
	 {
		if(item != null)
		{
			updateSendView(item);
			
			Date curTime = new Date(item.writetime2);
			// The stamp shows when there is no previous message or this one is more than 60 000 ms
			// later. With the previous message at 10:00:00, a message at 10:00:59 or at exactly
			// 10:01:00 hides it, while one at 10:01:01 shows it as MM/dd 10:01.
			if(preItem != null)
			{
				long lastTime = preItem.writetime2;
				if(item.writetime2 > lastTime + 60*1000)
				{
					mDateView.setVisibility(View.VISIBLE);
					SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd HH:mm");
					String dateString = formatter.format(item.writetime2);
					mDateView.setText(dateString.toString());	
				}else{
					mDateView.setVisibility(View.GONE);
				}
				
			}else{
					mDateView.setVisibility(View.VISIBLE);
					SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd HH:mm");
					String dateString = formatter.format(item.writetime2);
					mDateView.setText(dateString.toString());	
			}
			
			// content and content2 are joined and parsed as one text, so a body split across both
			// fields comes out as one list of parts.
			List<MessagePartBean> items = Utils.analysis(item.content+item.content2);
			// The body is cleared first, so each call to bindView shows only this message's parts.
			mMainBodyView.removeAllViews();
			if(items != null && items.size()>0)
			{		
				for(MessagePartBean iteminfo : items)
				{
					// Type 1 is a text part holding HTML; any other type is taken as an image
					// address for ImageLoader.
					if(iteminfo.type == 1)
					{
						TextView  mText = (TextView)mLayoutInflater.inflate(R.layout.message_text, null);
						// LinkMovementMethod is what lets the ClickableSpans set below respond to
						// taps.
						mText.setMovementMethod(LinkMovementMethod.getInstance());  
						mText.setText(Html.fromHtml(iteminfo.content, imageGetter, null));
						
						CharSequence text = mText.getText();  
						if (text instanceof Spannable) {  
						    int end = text.length();  
						    Spannable sp = (Spannable) mText.getText();
						    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);  
						    // Spans are swapped on a copy, while each range is read from sp, which
						    // keeps its URLSpans; the copy replaces the text only when at least
						    // one link was found.
						    SpannableStringBuilder style = new SpannableStringBuilder(text);  
						    if (urls != null && urls.length > 0)
						    {  
						        for (URLSpan url : urls)
						        {  
						        	MyURLSpan myURLSpan = new MyURLSpan(mContext,url.getURL());  
						            style.removeSpan(url);  
						            style.setSpan(myURLSpan,sp.getSpanStart(url),sp.getSpanEnd(url),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
						        }
						        mText.setText(style);

						    }  
						}
						// The listener returns false, so long presses are not consumed and pass on
						// to normal handling.
						mText.setOnLongClickListener(OnMessageMainBodyOnLongClickListener);
						mMainBodyView.addView(mText);	
					}else{
						ImageView mPhoto = (ImageView)mLayoutInflater.inflate(R.layout.message_photo, null);
						mMainBodyView.addView(mPhoto);
						ImageLoader.getInstance()
						.displayImage(iteminfo.content, mPhoto,options);
						mPhoto.setOnLongClickListener(OnMessageMainBodyOnLongClickListener);
					}
				}
			}
			
			
			mMainView.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_detail_list_item_bg));
		}
		
		
		
	}

	private OnLongClickListener OnMessageMainBodyOnLongClickListener = new OnLongClickListener()
	{

		@Override
		public boolean onLongClick(View arg0)
		{
			return false;
		}

	};
	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}
	
	public boolean isSameDay(Date d1,Date d2)
	{
		if(d1.getYear() == d2.getYear()
			&& d1.getDay() == d2.getDay()
			&& d1.getMonth() == d2.getMonth())
		{
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Opens the in-app web view, passing the whole link as the url extra.
	 */
	public static void openWebSiteV2(Context context, String url)
	{
		Intent webIntent = new Intent(context, WebViewAct.class);
		webIntent.putExtra("url", url);
		context.startActivity(webIntent);
	}

	/**
	 * Splits a link into the part before ? as head and its query pairs. For head?id=42&page&a=b=c
	 * the map holds head, id=42 and a=b: page has no = and is skipped, and only the text between
	 * the first and second = is kept. A later duplicate key replaces an earlier one, and a null
	 * link gives an empty map.
	 */
	public static Map<String, String> getTopicValues(String uri)
	{
		Map<String, String> res = new HashMap<String, String>();
		if (uri == null)
		{
			return res;
		}
		String[] params = uri.split("\\?");
		res.put("head", params[0]);
		// a link without a query string has no parameters
		if (params.length < 2)
		{
			return res;
		}
		String[] seg = params[1].split("\\&");
		for (int i = 0; i < seg.length; i++)
		{
			String[] part = seg[i].split("\\=");
			if (part.length >= 2)
				res.put(part[0], part[1]);
		}
		return res;
	}

	public static class MyURLSpan extends ClickableSpan
	{
		private String mUrl;
		private Context mContext = null;
		Map<String, String> map;

		/**
		 * The link is parsed once here, and onClick reads the stored map.
		 */
		MyURLSpan(Context context,String url)
		{
			mContext = context;
			mUrl = url;
			map = getTopicValues(mUrl);
		}

		@Override
		public void onClick(View widget)
		{
			// Only a link whose head equals the fixed detail address opens DetailAct with an
			// integer topicid. Any other link goes to WebViewAct with the whole link. A missing id
			// also lands in the catch, because Integer.parseInt throws NumberFormatException on
			// null.
			if (map.get("head").equals("http://forum.example/detail.aspx"))
			{
				Intent intent = new Intent(mContext, DetailAct.class);
				// A link without a numeric id parameter opens in the web view instead.
				int topicid;
				try
				{
					topicid = Integer.parseInt(map.get("id"));
				} catch (NumberFormatException e)
				{
					openWebSiteV2(mContext, mUrl);
					return;
				}
				intent.putExtra("topicid", topicid);
				// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else
			{

				openWebSiteV2(mContext, mUrl);
			}

		}
	}




}
