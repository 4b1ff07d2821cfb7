/*
 * Feeds a list view of message sessions, one row per FriendMsgStatBean from the list given at
 * construction. The list view sizes itself with getCount and getItem. getView inflates or reuses a
 * row, keeps its child views in a ViewHolder stored as the row's tag, and hands it to bindView.
 * bindView fills the avatar through the shared ImageLoader using the rounded options built in the
 * constructor, then fills the name, the sender id and the unread badge.
 */
package com.solrano.msglib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.msglib.bean.FriendMsgStatBean;
import com.solrano.sqlt.dyzj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MessageSessionAdapter extends MessageBaseAdapter
{
	private List<FriendMsgStatBean> mSessionData = null;
	private DisplayImageOptions options;

	@SuppressWarnings("unused")
	private MessageSessionAdapter(Context context)
	{
		super(context);
	}

	public MessageSessionAdapter(Context context,
			List<FriendMsgStatBean> sessionData)
	{
		super(context);
		this.mSessionData = sessionData;
		// Avatars get corners rounded with a radius of 4 and show default_admin_1 both while
		// loading and when the address is empty. Loaded images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_admin_1)
		.displayer(new RoundedBitmapDisplayer(4))
		.showStubImage(R.drawable.default_admin_1).cacheInMemory().cacheOnDisc()
		.build();	
	}
	
	public static  class ViewHolder
	{
		public TextView mUserName = null;
		public TextView mUserId = null;
		public ImageView mPhotoIcon = null;
		public TextView mUnreadNum = null;
	}

	@Override
	public int getCount()
	{
		// With no list, the count comes from the base adapter instead of failing on null.
		return mSessionData != null ? mSessionData.size() : super.getCount();
	}

	@Override
	public Object getItem(int position)
	{

		// Positions outside 0 to size-1, for example 5 in a three-item list, go to the base
		// adapter rather than throwing.
		if (null != mSessionData && position >= 0
				&& position < mSessionData.size())
		{
			return mSessionData.get(position);
		} else
		{
			return super.getItem(position);
		}
	}

	@Override
	public long getItemId(int position)
	{

		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.message_coversation_list_item, null);

			holder.mPhotoIcon = (ImageView) convertView
					.findViewById(R.id.message_photo_id);

			holder.mUserName = (TextView) convertView
					.findViewById(R.id.message_user_name_id);

			holder.mUserId = (TextView) convertView
					.findViewById(R.id.message_user_id);

			holder.mUnreadNum = (TextView) convertView
					.findViewById(R.id.message_unread_num_id);

			// The holder is stored as the tag so that a recycled row can get it back in the else
			// branch.
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
			holder.mPhotoIcon = (ImageView) convertView
					.findViewById(R.id.message_photo_id);

			holder.mUserName = (TextView) convertView
					.findViewById(R.id.message_user_name_id);
			
			holder.mUserId = (TextView) convertView
					.findViewById(R.id.message_user_id);

			holder.mUnreadNum = (TextView) convertView
					.findViewById(R.id.message_unread_num_id);

		}

		bindView(holder, position);

		return convertView;
	}
	
	/**
	 * 数据项绑定
	 */

	public void bindView(ViewHolder holder, int pos)
	{

		// When getItem gives null, nothing is bound, and the row keeps whatever its views already
		// show.
		FriendMsgStatBean item = (FriendMsgStatBean) getItem(pos);
    	if (item != null)
		{

			ImageLoader.getInstance()
			.displayImage(item.userface, holder.mPhotoIcon,options);
			
			String name = item.sendername;
			// A missing or empty name falls back to the sender id, so sender 1024 with no name is
			// shown as 1024.
			if(name == null || TextUtils.isEmpty(name))
			{
				name = item.senderid+"";
			}
			
			holder.mUserName.setText(name);
			holder.mUserId.setText(item.senderid+"");
			// For a zero or negative count the badge is hidden with GONE, which also clears a
			// count left on a recycled row.
			if(item.newmsgcount > 0)
			{
				holder.mUnreadNum.setVisibility(View.VISIBLE);
				holder.mUnreadNum.setText(item.newmsgcount+"");
			}else{
				holder.mUnreadNum.setVisibility(View.GONE);
			}

		}
	}

	
}
