/*
 * Shows a popup list of TbidManagerBean entries, one row per entry labelled with its nick, and
 * reports the tapped entry's userid to a listener. The constructor stores the list and an
 * inflater, inflates the container layout and runs the base hooks. initVis creates the window and
 * attaches the adapter, and initEvents re-enables the trigger view whenever the window is
 * dismissed. Each show variant displays the window only when it is not already showing and makes
 * the trigger unclickable meanwhile. Tapping a row does not close the window.
 */
package com.solrano.sqlt.dyzj.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TbidManagerBean;
import com.solrano.sqlt.dyzj.R;

import java.util.List;

public class FroumLogTypePopupWindow extends BasePopuWindow     
{
    
    /**
     * Public and read at click time, so it can be replaced after construction; a null listener
     * makes row taps do nothing.
     */
    public  FroumLogTypePopupWindowlListener  listener;
    
    
    private  ListView   listview;
    private  View       trigger;
    /**
     * The adapter reads this list directly on every getCount, getItem and getView call.
     */
    List<TbidManagerBean> list=null;
    public LayoutInflater inflater=null;
    
    public   interface  FroumLogTypePopupWindowlListener 
    {
        public   void   onclick(int  type);
        
    }
    
    
    
    public FroumLogTypePopupWindow( List<TbidManagerBean> list,Activity act,View  trigger,FroumLogTypePopupWindowlListener  listener) 
    {
        
        
        // inflater and list must be set before initVis, because the adapter created there reads
        // both when rows are built.
        this.act=act;
        this.list=list;
        inflater=LayoutInflater.from(act);
        contentView = LayoutInflater.from(act).inflate(R.layout.new_community_log_type_page, null);
        this.listener = listener;
        this.trigger = trigger;
        
        initVis(); 
        
        initEvents();
        
        initDatas();
    }



    /* (non-Javadoc)
     * @see com.solrano.sqlt.dyzj.view.BasePopuWindow#initVis()
     */
    @Override
    protected void initVis() 
    {
        super.initVis();
        
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        listview = (ListView) contentView.findViewById(R.id.log_type_list);
        // Removes the divider lines between rows.
        listview.setDivider(null);
        listview.setAdapter(new MyAdapter());
            
     
    }

    /* (non-Javadoc)
     * @see com.solrano.sqlt.dyzj.view.BasePopuWindow#initEvents()
     */
    @Override
    protected void initEvents() 
    {
        super.initEvents();
        
        
        
        
        // Also fires for dismissals not made through dismiss(), such as touches outside, so the
        // trigger gets its clickability back then too.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() 
        {
            @Override
            public void onDismiss()
            {
                trigger.setClickable(true);
            }
        });
    }
    
    
    

    
    
    private  void   setSeleced(int  type)
    {
        

    }
    
    
    
    /* (non-Javadoc)
     * @see com.solrano.sqlt.dyzj.view.BasePopuWindow#initDatas()
     */
    @Override
    protected void initDatas() 
    {
        super.initDatas();
    }
    
    
    
    
    public void show(View parent, int gravity, int x, int y,int  selctType) 
    {
        try 
        {
            if (popupWindow != null&&!popupWindow.isShowing()) 
            {
                setSeleced(selctType);
                popupWindow.showAtLocation(parent, gravity, x, y);
                trigger.setClickable(false);
            }
        }catch (Exception e) 
        {
            e.printStackTrace();
        } 
    }
    
    
    
    public    void  show(View anchor,int  selctType)
    {
        try 
        {
            if (popupWindow != null&&!popupWindow.isShowing()) 
            {
                setSeleced(selctType);
                popupWindow.showAsDropDown(anchor);
                trigger.setClickable(false);
            }
        }catch (Exception e) 
        {
            e.printStackTrace();
        } 
    }
    
    
    
    /**
     * Unlike the other variants, this one also enables outside touches, resets the background and
     * sets the width to the content's measured width before showing. It also disables the trigger
     * before the show call rather than after it.
     */
    public    void  show(View anchor,int  xoff,int  yoff,int  selctType)
    {
        try 
        {
            if (popupWindow != null&&!popupWindow.isShowing()) 
            {
                setSeleced(selctType);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setWidth(getViewWidth(contentView));
                trigger.setClickable(false);
                popupWindow.showAsDropDown(anchor,xoff,yoff);
            }
            
        }catch (Exception e)
        {
            e.printStackTrace();
        } 
    }
    
    
    
    @Override
    public  boolean   isshowing()
    {
        return  popupWindow.isShowing();
    }
    
    
    
    /**
     * Runs the base dismiss and then re-enables the trigger, even when the window was not showing.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        trigger.setClickable(true);
    }
    
    
    /**
     * Measures the view and returns its measured height; the width counterpart below sizes the
     * window in the offset show.
     */
    public int getViewHeight(View view) {     
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
              
        return view.getMeasuredHeight();  
    }  
       
 
    public int getViewWidth(View view) {     
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
              
        return view.getMeasuredWidth();  
    }  
    
    
    
    
    
    /**
     * Adapter over list that recycles rows: a new row is inflated only when convertView is null,
     * and its TextView is kept as the row's tag so recycled rows skip findViewById.
     */
    class   MyAdapter extends  BaseAdapter
    
    {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            TextView log_user_text;
            if (convertView == null) 
            {
                convertView = inflater.inflate(R.layout.new_community_log_type_item, null);
                log_user_text = (TextView) convertView.findViewById(R.id.log_user_text);
                convertView.setTag(log_user_text);
            } else {
            	log_user_text = (TextView) convertView.getTag();
            }
            // bean is final so the click handler captures this row's entry; a fresh click listener
            // is set each time because a recycled row may have shown another position.
            final TbidManagerBean bean = list.get(position);
            log_user_text.setText(bean.nick);
            
            
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) 
                {
                    if(listener!=null)
                    {
                    	listener.onclick(bean.userid);
                    }
                }
            });
            
            return convertView;
        }

   
    }
}
