/*
 * Shows one message in a list with a time stamp, a body of parsed parts and a photo view. Before
 * splitting the text into parts, bindView runs the joined content through Utils.dealFaceToHtml. It
 * then adds each part to the content layout: either HTML text with face images from getFaceId and
 * links swapped for MessageDetaiItem.MyURLSpan, or an image loaded by ImageLoader. The view is
 * inflated from XML, so the two-argument constructor and onFinishInflate must both have run before
 * bindView. The read-status label is kept invisible, and each part and the content layout share
 * one long-click listener that leaves long presses unconsumed.
 */
package com.solrano.msglib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.msglib.bean.InboxBean;
import com.solrano.msglib.bean.MessagePartBean;
import com.solrano.sqlt.dyzj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageListItem extends MessageBaseItem
{
	public View mMainView = null;
	public TextView mDateView = null;
	public ImageView mSendStatus = null;
	public LinearLayout mMssageContent = null;
	public TextView mLabelStatus = null;
	public ImageView mPhotoView = null;
	
	public int mUserId;
	private Activity mActivity = null;
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;
	/**
	 * Keeps the constructor's context, which is used for the inflater, the link spans and the text
	 * color.
	 */
	private Context mContext = null;
	public MessageListItem(Context context)
	{
		super(context);
		mContext = context;
	}
	
	public MessageListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		// Only this constructor sets the inflater and the image options that bindView needs; the
		// one-argument constructor leaves them null.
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
		super.onFinishInflate();
		mMainView =  findViewById(R.id.message_list_item_main);
		mDateView = (TextView)findViewById(R.id.message_detail_date);
		mSendStatus = (ImageView)findViewById(R.id.message_fail_stauts_id);
		mMssageContent = (LinearLayout)findViewById(R.id.message_detail_body);
		mLabelStatus = (TextView)findViewById(R.id.message_detail_read_status);
		mPhotoView = (ImageView)findViewById(R.id.message_photo_id);

	}

	@Override
	public void onClick(View v)
	{
		
	}

	 
	
	
	/**
	 * Returns the face drawable for the first of 01.gif through 26.gif the source contains,
	 * checked in that order. Null or empty gives -1, and imageGetter then returns no drawable.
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
	 * Html.fromHtml calls this for each img source in a text part, and each drawable found is
	 * given bounds of its intrinsic size.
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
			Date curTime = new Date(item.writetime);
			if(preItem != null)
			{
				// Both the comparison and the shown text use writetime2. A gap above 60 000 ms,
				// say 90 000 ms, shows the stamp, while a gap of 60 000 ms or less hides it.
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
			
			// INVISIBLE keeps the label's space in the layout, unlike GONE.
			mLabelStatus.setVisibility(View.INVISIBLE);
			String msgContext = Utils.dealFaceToHtml(item.content+item.content2);
			// The parts come from the converted text, so type 1 parts reach Html.fromHtml already
			// in HTML form.
			List<MessagePartBean> items = Utils.analysis(msgContext);
			mMssageContent.removeAllViews();
			if(items != null && items.size()>0)
			{		
				for(MessagePartBean iteminfo : items)
				{
					if(iteminfo.type == 1)
					{
						TextView  mText = (TextView)mLayoutInflater.inflate(R.layout.message_text, null);
						// The text view is added before its text is set; parts from an earlier
						// bindView are cleared before new ones are added.
						mMssageContent.addView(mText);

						mText.setText(Html.fromHtml(iteminfo.content, imageGetter, null));
						CharSequence text = mText.getText();  
						if (text instanceof Spannable) {  
						    int end = text.length();  
						    Spannable sp = (Spannable) mText.getText();
						    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);  
						    // Links are moved onto a copy: each URLSpan's range is read from the
						    // original and a MyURLSpan is set there. The copy replaces the text
						    // only when at least one link was found.
						    SpannableStringBuilder style = new SpannableStringBuilder(text);  
						    if (urls != null && urls.length > 0)
						    {  
						        for (URLSpan url : urls)
						        {  
						        	MessageDetaiItem.MyURLSpan myURLSpan =new MessageDetaiItem.MyURLSpan(mContext,url.getURL());  
						            style.removeSpan(url);  
						            style.setSpan(myURLSpan,sp.getSpanStart(url),sp.getSpanEnd(url),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);  
						        }
						        mText.setText(style);

						    }  
						}
						// Color and movement method are set after the final text, so they apply
						// whether or not links were swapped in; LinkMovementMethod is what makes
						// the MyURLSpans respond to taps.
						mText.setTextColor(mContext.getResources().getColor(R.color.message_text_normal_color));
						mText.setMovementMethod(LinkMovementMethod.getInstance());  
						mText.setOnLongClickListener(OnMessageMainBodyOnLongClickListener);
					}else{
						ImageView mPhoto = (ImageView)mLayoutInflater.inflate(R.layout.message_photo, null);
						mMssageContent.addView(mPhoto);
						ImageLoader.getInstance()
						.displayImage(iteminfo.content, mPhoto,options);
						mPhoto.setOnLongClickListener(OnMessageMainBodyOnLongClickListener);
					}
				}
			}
			
			// The layout itself gets the same listener, which returns false so long presses are
			// not consumed.
			mMssageContent.setOnLongClickListener(OnMessageMainBodyOnLongClickListener);
			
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

	@Override
	public ImageView getPhotoView() {
		return mPhotoView;
	}


}
