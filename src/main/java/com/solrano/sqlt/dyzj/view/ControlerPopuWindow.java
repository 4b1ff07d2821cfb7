/*
 * Shows a dropdown menu headed by the current user's avatar, nickname and id, with entries for the
 * personal centre, my page, a featured item, more, settings, history and switching account. The
 * constructor inflates the menu layout and runs the base hooks: initVis creates the PopupWindow
 * and looks up each view. initEvents routes every entry's click through one handler that first
 * dismisses the menu and then calls the matching listener method. Each show variant refreshes the
 * message badge and the user block before displaying, and disables the trigger view while the menu
 * is up; dismissal makes it clickable again.
 */
package com.solrano.sqlt.dyzj.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.common.utils.ImageUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.util.CIM;

import java.util.concurrent.ExecutorService;

public class ControlerPopuWindow extends BasePopuWindow    
{
    
    /**
     * Receives menu choices; when it is null at construction, initEvents attaches no handlers at
     * all.
     */
    private  ControlerPopuWindowListener  listener;
    
    
    
    private  View  lxsq_xqq_menu_userinfo_id;  
    private  ImageView  lxsq_xqq_menu_headimg_id;
    private  TextView   lxsq_xqq_menu_nick_id;
    private  TextView   lxsq_xqq_menu_userid_id;
    private  View       lxsq_xqq_menu_ls_id;
    
    private  View       lxsq_xqq_menu_wode_id;
    private  View       lxsq_xqq_menu_img_hongdian_id;
    private  View       lxsq_xqq_menu_jp_id;
    private  View       lxsq_xqq_menu_more_id;
    private  View       lxsq_xqq_menu_set_id;
    private  View       lxsq_xqq_menu_qhzh_id;
    
    
    /**
     * View that opens this menu; it is made unclickable while the menu shows so it cannot start a
     * second show, and is re-enabled on dismiss.
     */
    private  View  trigger;
    /**
     * Executor handed to CIM when the avatar is loaded.
     */
    private  ExecutorService  pool;
    
    
    /**
     * Callbacks for each menu entry, invoked after the menu has already been dismissed.
     */
    public    interface   ControlerPopuWindowListener
    {
        public   void   onclick_personcenter();  //点击个人信息
        public   void   onclick_my();  //点击我的
        public   void   onclick_jingpin();  //点击精品
        public   void   onclick_more();  //点击更多
        public   void   onclick_set();  //点击设置
        public   void   onclick_history();  //点击历史记录
        public   void   onclick_chageuser();//切换账号
        
    }
    
    
    
    /**
     * Order matters: act and contentView must be set before the hooks run, because initVis builds
     * the window around contentView, and listener and trigger must be set before initEvents reads
     * them.
     */
    public ControlerPopuWindow(Activity act,ExecutorService pool,ControlerPopuWindowListener   listener,View  trigger) 
    {
        this.act=act;
        this.pool = pool;
        contentView = LayoutInflater.from(act).inflate(R.layout.lxsq_xqq_menu_list, null);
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
        
        // WRAP_CONTENT in both directions sizes the window to the inflated menu.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets a PopupWindow react to outside touches and the back
        // key on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        lxsq_xqq_menu_userinfo_id = contentView.findViewById(R.id.lxsq_xqq_menu_userinfo_id);
        lxsq_xqq_menu_headimg_id = (ImageView) contentView.findViewById(R.id.lxsq_xqq_menu_headimg_id);
        lxsq_xqq_menu_nick_id= (TextView) contentView.findViewById(R.id.lxsq_xqq_menu_nick_id);
        lxsq_xqq_menu_userid_id= (TextView) contentView.findViewById(R.id.lxsq_xqq_menu_userid_id);
        lxsq_xqq_menu_ls_id= (TextView) contentView.findViewById(R.id.lxsq_xqq_menu_ls_id);
        lxsq_xqq_menu_wode_id = contentView.findViewById(R.id.lxsq_xqq_menu_wode_id);
        lxsq_xqq_menu_img_hongdian_id = contentView.findViewById(R.id.lxsq_xqq_menu_img_hongdian_id);
        lxsq_xqq_menu_jp_id = contentView.findViewById(R.id.lxsq_xqq_menu_jp_id);
        lxsq_xqq_menu_more_id = contentView.findViewById(R.id.lxsq_xqq_menu_more_id);
        lxsq_xqq_menu_set_id = contentView.findViewById(R.id.lxsq_xqq_menu_set_id);
        lxsq_xqq_menu_qhzh_id = contentView.findViewById(R.id.lxsq_xqq_menu_qhzh_id);
    }

    /* (non-Javadoc)
     * @see com.solrano.sqlt.dyzj.view.BasePopuWindow#initEvents()
     */
    @Override
    protected void initEvents() 
    {
        super.initEvents();
        
        // Without a listener the method stops here, so neither the click handler nor the dismiss
        // listener below is attached.
        if(listener == null)  return;
        
        
        
        View.OnClickListener   clicklistener = new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                try 
                {
                    // Dismissing first means the menu is closed and the trigger re-enabled before
                    // any callback runs.
                    ControlerPopuWindow.this.dismiss();
                    
                    
                    // Maps the clicked view's id to one callback; the red-dot view is registered
                    // below but matches no branch, so a click on it only dismisses the menu.
                    int id = v.getId();
                    if(id == R.id.lxsq_xqq_menu_userinfo_id)
                    {
                        listener.onclick_personcenter();
                    }
                    else if(id == R.id.lxsq_xqq_menu_wode_id)
                    {
                        listener.onclick_my();
                    }
                    else if(id == R.id.lxsq_xqq_menu_jp_id)
                    {
                        listener.onclick_jingpin();
                    }
                    else if(id == R.id.lxsq_xqq_menu_more_id)
                    {
                        listener.onclick_more();
                    }
                    else if(id == R.id.lxsq_xqq_menu_set_id)
                    {
                        listener.onclick_set();
                    }
                    else if(id == R.id.lxsq_xqq_menu_qhzh_id)
                    {
                        listener.onclick_chageuser();
                    }
                    else if(id == R.id.lxsq_xqq_menu_ls_id)
                    {
                        listener.onclick_history();
                    }
                   
                    
                }catch (Exception e)
                {
                    // An exception from a callback is printed and swallowed, and the menu stays
                    // dismissed.
                    e.printStackTrace();
                }
                
                
            }
        };
        lxsq_xqq_menu_userinfo_id.setOnClickListener(clicklistener);
        lxsq_xqq_menu_wode_id.setOnClickListener(clicklistener);
        lxsq_xqq_menu_img_hongdian_id.setOnClickListener(clicklistener);
        lxsq_xqq_menu_jp_id.setOnClickListener(clicklistener);
        lxsq_xqq_menu_more_id.setOnClickListener(clicklistener);
        lxsq_xqq_menu_set_id.setOnClickListener(clicklistener);
        lxsq_xqq_menu_qhzh_id.setOnClickListener(clicklistener);
        lxsq_xqq_menu_ls_id.setOnClickListener(clicklistener);
        
        
        
        // Covers dismissals not made through dismiss(), such as an outside touch, so the trigger
        // becomes clickable again in those cases too.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() 
        {
            @Override
            public void onDismiss()
            {
                
                trigger.setClickable(true);
            }
        });
    }

    /* (non-Javadoc)
     * @see com.solrano.sqlt.dyzj.view.BasePopuWindow#initDatas()
     */
    @Override
    protected void initDatas() 
    {
        super.initDatas();
    }
    
    
    /**
     * Fills the header from the login state on every show. When logged in, it shows the nickname
     * (hidden when empty), the user id and, when a face URL is set, an avatar loaded through CIM
     * with a default placeholder and rounded corners of radius 10. When logged out, it shows the
     * default picture, a login prompt in place of the nickname, and no id.
     */
    private  void  setUserIfo()
    {
        try 
        {
            // Clears the previous avatar so an earlier picture does not remain while a new one
            // loads or when the user has none.
            lxsq_xqq_menu_headimg_id.setImageBitmap(null);
            LoginHelper   hp = new LoginHelper(act);
            // Both rows start visible because an earlier call may have hidden them.
            lxsq_xqq_menu_nick_id.setVisibility(View.VISIBLE);
            lxsq_xqq_menu_userid_id.setVisibility(View.VISIBLE);
            if(hp.isLogin())
            {
                if(TextUtils.isEmpty(UserBean.nick))
                {
                	lxsq_xqq_menu_nick_id.setVisibility(View.GONE);
                }
            	lxsq_xqq_menu_nick_id.setText(UserBean.nick);
                // Concatenating with an empty string turns the id into text before it is set.
                lxsq_xqq_menu_userid_id.setText(UserBean.userid+"");
                lxsq_xqq_menu_headimg_id.setTag(null);
                if(!TextUtils.isEmpty(UserBean.userface))
                {
                    CIM.from(act).displayImage(act, lxsq_xqq_menu_headimg_id,UserBean.userface, R.drawable.picture_default_small_img, pool, 0, new CIM.ImageManageListener() {
                        
                        @Override
                        public void onCompleted(final Bitmap bmp,final  String path,int resultcode)
                        {
                            // A null bitmap leaves the image view unchanged.
                            if(bmp !=null)
                            {
                            	Bitmap newbmp = ImageUtil.toRoundCorner(bmp, 10); 
                                lxsq_xqq_menu_headimg_id.setImageBitmap(newbmp);
                            }
                        }
                    });
                }
            }
            else 
            {
                lxsq_xqq_menu_headimg_id.setImageResource(R.drawable.picture_default_small_img);
                lxsq_xqq_menu_nick_id.setText(R.string.lxsqxg_mtcfsy_cbl_ljdl_text);
                lxsq_xqq_menu_userid_id.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    
    
    /**
     * 是否显示精品按钮
     * @param isShowJingpin
     */
    public  void  setIsShowJingPin(boolean  isShowJingpin)
    {
        // Does nothing when the view was not found in the layout.
        if(isShowJingpin&&lxsq_xqq_menu_jp_id!=null)
        {
            lxsq_xqq_menu_jp_id.setVisibility(View.VISIBLE);
        }
        else if(lxsq_xqq_menu_jp_id!=null) 
        {
            lxsq_xqq_menu_jp_id.setVisibility(View.GONE);
        }
    }
    
    
    
    /**
     * The badge state is carried by the view's selected flag: true selects it, false clears it.
     */
    private  void  isshowMsgTag(boolean  isshowMsg)
    {
        
        try 
        {
            if(isshowMsg)
            {
                lxsq_xqq_menu_img_hongdian_id.setSelected(true);
            }
            else 
            {
                lxsq_xqq_menu_img_hongdian_id.setSelected(false);
            }
        }catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    
    
    /**
     * Badge and user block are refreshed before the isShowing check, so a call while the menu is
     * already up still updates them but does not show it again.
     */
    public void show(View parent, int gravity, int x, int y,boolean  isshowMsg) 
    {
        try 
        {
            isshowMsgTag(isshowMsg);
            setUserIfo();
            if (popupWindow != null&&!popupWindow.isShowing()) 
            {
                popupWindow.showAtLocation(parent, gravity, x, y);
                trigger.setClickable(false);
            }
        }catch (Exception e) 
        {
            e.printStackTrace();
        } 
    }
    
    
    
    /**
     * Same steps as above, but drops the menu below the anchor at its default offset.
     */
    public    void  show(View anchor,boolean  isshowMsg)
    {
        try 
        {
            isshowMsgTag(isshowMsg);
            setUserIfo();
            if (popupWindow != null&&!popupWindow.isShowing()) 
            {
                popupWindow.showAsDropDown(anchor);
                trigger.setClickable(false);
            }
        }catch (Exception e) 
        {
            e.printStackTrace();
        } 
    }
    
    
    
    /**
     * Drops the menu below the anchor, shifted by xoff and yoff pixels.
     */
    public    void  show(View anchor,int  xoff,int  yoff,boolean  isshowMsg)
    {
        try 
        {
            isshowMsgTag(isshowMsg);
            setUserIfo();
            if (popupWindow != null&&!popupWindow.isShowing()) 
            {
                popupWindow.showAsDropDown(anchor,xoff,yoff);
                trigger.setClickable(false);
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
}
