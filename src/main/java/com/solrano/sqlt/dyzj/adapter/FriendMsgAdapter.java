/*
 * Binds a list of FriendMsgStatBean conversation summaries to list rows showing avatar, sender
 * name, sender id and an unread count. getView reuses rows through a ViewHolder stored in the row
 * tag and hands it to bindView. bindView loads the avatar with the shared ImageLoader options and
 * shows or hides the unread badge. chagemsgcount lets a caller clear the badge of a tapped row and
 * zero its count in the bean, so later rebinding keeps it hidden.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.msglib.bean.FriendMsgStatBean;
import com.solrano.sqlt.dyzj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FriendMsgAdapter extends BaseAdapter
{
    private List<FriendMsgStatBean> mSessionData = null;
    private LayoutInflater mLayoutInflater;
    /**
     * Avatar options built once: a default image while loading and for empty URLs, corners rounded
     * by 4, cached in memory and on disc.
     */
    private DisplayImageOptions options;
    
    public FriendMsgAdapter(Context context, List<FriendMsgStatBean> list)
    {
        mSessionData = list;
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
//        条目图片属性
        options  = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.default_admin_1)
        .displayer(new RoundedBitmapDisplayer(4))
        .showStubImage(R.drawable.default_admin_1)
        .cacheInMemory()
        .cacheOnDisc()
        .build();
        
    }

    @Override
    public int getCount()
    {
    	// A null list counts as empty.
    	return mSessionData != null ? mSessionData.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
    	// Out-of-range positions or a null list give null instead of throwing; bindView checks for
    	// that null.
    	return (mSessionData != null && position >= 0 && position < mSessionData.size()) ? mSessionData.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewHolder vh = null;
        // A fresh row is inflated and its views are looked up, then the holder is saved as the tag
        // for later reuse.
        if(convertView == null)
        {
        	vh = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.message_coversation_list_item, null);
            vh.mPhotoIcon = (ImageView)convertView.findViewById(R.id.message_photo_id);
            vh.mUserName = (TextView)convertView.findViewById(R.id.message_user_name_id);
            vh.mUserId = (TextView)convertView.findViewById(R.id.message_user_id);
            vh.mUnreadNum = (TextView)convertView.findViewById(R.id.message_unread_num_id);
            
            convertView.setTag(vh);
        }
        else
        {
        	// For a reused row, the holder comes from the tag and its view references are looked
        	// up again.
        	vh = (ViewHolder) convertView.getTag();
        	vh.mPhotoIcon = (ImageView)convertView.findViewById(R.id.message_photo_id);
            vh.mUserName = (TextView)convertView.findViewById(R.id.message_user_name_id);
            vh.mUserId = (TextView)convertView.findViewById(R.id.message_user_id);
            vh.mUnreadNum = (TextView)convertView.findViewById(R.id.message_unread_num_id);
        }
        // The holder records which bean the row now shows.
        vh.bean = mSessionData.get(position);
        bindView(vh, position);

        return convertView;
    }
    
    
    
      
    /**
     * Expects a row produced by getView, whose tag is a ViewHolder, and that row's list index. The
     * badge is hidden at once and the count is zeroed, so the next bindView also hides it.
     */
    public void chagemsgcount(View v,int idex )  //清除未读提示
    {
    	ViewHolder  holder=(ViewHolder)v.getTag();

   	 	holder.mUnreadNum.setVisibility(View.GONE);
    	
    	
    	FriendMsgStatBean bean=(FriendMsgStatBean)getItem(idex);
    	 bean.newmsgcount=0;
    	
    }

    public void bindView(ViewHolder holder, int pos)
    {
    	FriendMsgStatBean item = (FriendMsgStatBean)getItem(pos);
        if(item != null)
        {
        	//加载头像，使用内存与磁盘缓存
        	ImageLoader.getInstance().displayImage(item.userface,holder.mPhotoIcon,options);
        
        	String name = item.sendername;
            // Missing or empty names fall back to the id: sendername "" with senderid 1024 shows
            // "1024" in both text fields.
            if(name == null || TextUtils.isEmpty(name))
            {
            	name = item.senderid + "";
            }
            holder.mUserName.setText(name);
            holder.mUserId.setText(item.senderid+"");
            // The badge is shown only for a positive count; zero or less hides it, which also
            // clears a badge left over from a recycled row.
            if(item.newmsgcount > 0)
            {
            	holder.mUnreadNum.setVisibility(View.VISIBLE);
            	holder.mUnreadNum.setText(item.newmsgcount+"");
            }
            else
            {
            	holder.mUnreadNum.setVisibility(View.GONE);
            }
         }
    }
    
    /**
     * Per-row cache of child views, plus the bean currently bound to the row.
     */
    public static class ViewHolder
    {
    	public TextView mUserName = null;
        public TextView mUserId = null;
        public ImageView mPhotoIcon = null;
        public TextView mUnreadNum = null;
        
        public FriendMsgStatBean bean = null;
    }
}
