/*
 * Holds the shared state of a popup menu (the PopupWindow, its inflated content view and the
 * owning activity) and wraps common PopupWindow calls so each one first checks that a window
 * exists. Subclasses fill in the three empty init hooks. The subclasses shown call these hooks
 * from their constructors in the order initVis, initEvents, initDatas, and initVis creates
 * popupWindow. After destroy the window reference is null, so the guarded setters, dismiss and
 * getWidth quietly do nothing.
 */
package com.solrano.sqlt.dyzj.view;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.solrano.sqlt.dyzj.BaseActivity;
import com.solrano.sqlt.dyzj.util.SystemUtil;

public class BasePopuWindow 
{
    protected   PopupWindow  popupWindow;
    protected   View         contentView;
    protected   Activity     act;  
    protected   BaseActivity    bact;
    
    
    protected void initVis()
    {
        
    }
    
    
    protected  void initEvents()
    {
        
    }
    
    
    protected  void initDatas()
    {
        
    }
    
    
    
    
    public  boolean   isshowing()
    {
        return  popupWindow.isShowing();
    }
    
    
    
    
    /**
     * Dismisses only when the window exists and is showing; any exception is printed rather than
     * thrown.
     */
    public    void  dismiss()
    {
        try {
            if (popupWindow != null && popupWindow.isShowing()) 
            {
                popupWindow.dismiss();
            }
        }catch (Exception e) 
        {
            e.printStackTrace();
        } 
    }
    
    
    
    /**
     * Unlike dismiss, this also drops the window reference, so later guarded calls become no-ops.
     */
    public void destroy()
    {
    
    	try 
		{
			if (popupWindow != null) 
			{
				popupWindow.dismiss();
				popupWindow = null;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
    }
    
    
    
    public void  setOutsideTouchable(boolean touchoutdiss)
    {
        if(popupWindow!=null)
        {
            popupWindow.setOutsideTouchable(touchoutdiss);
        }
    }
    
    
    public void  setFocusable(boolean focusable)
    {
        if(popupWindow!=null)
        {
            popupWindow.setFocusable(focusable);
        }
    }
    
    
    
    public void  setTouchable(boolean touchable)
    {
        if(popupWindow!=null)
        {
            popupWindow.setTouchable(touchable);
        }
    }
    
    
    
    /**
     * Returns 0 when there is no window or when reading the width throws.
     */
    public  int   getWidth()
    {
        int   width = 0;
        
        try 
        {
            if(popupWindow!=null)
            {
                width = popupWindow.getWidth();
            }
        }catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return  width;
    }
    
    
    
    public void  setSoftInputMode(int mode)
    {
    	try 
		{
    		if(popupWindow!=null)
                {
			popupWindow.setSoftInputMode(mode);
                }
		} catch (Exception e)
		{
			SystemUtil.customerLog(e);
		}
    	
    }
    
    
    public void setOnDismissListener(android.widget.PopupWindow.OnDismissListener onDismissListener)
    {
        if(popupWindow!=null)
        {

            popupWindow.setOnDismissListener(onDismissListener);
        }
    }
}
