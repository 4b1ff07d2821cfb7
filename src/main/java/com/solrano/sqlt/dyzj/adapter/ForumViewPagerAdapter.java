/*
 * Shows a list of FavforumBean entries as ViewPager pages of six TextView buttons each. The
 * constructor splits the list size into pagesize pages and endpagecount leftover items.
 * instantiateItem inflates one page, hides the unused buttons on the last page, and fills the rest
 * with bname text and the bean as tag. It also wires every button to the listener from setListner.
 * The first page built reports its measured height plus 20 through OnchagepageHeightLisener, so
 * both setters should be called before the pager builds pages.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.FavforumBean;
import com.solrano.sqlt.dyzj.R;

import java.util.List;

public class ForumViewPagerAdapter extends PagerAdapter {
	LayoutInflater inflayter;
    private List<FavforumBean> list;    
    private View.OnClickListener  myXingquOnclickListener;
    private OnchagepageHeightLisener onchagepageHeightLisener;
    private int  pagesize; //分页显示几页
	
    public ForumViewPagerAdapter(Activity act, List<FavforumBean> list  ) {
    	inflayter=LayoutInflater.from(act);
        this.list = list;
        // 每页6条，余数为最后一页的条数
        endpagecount = list.size() % 6;
        if (endpagecount == 0) {
        	pagesize = list.size() / 6;
        } else {
        	pagesize = list.size() / 6 + 1;
        }
        // Reset so that the height callback fires for the first page instantiated.
        isfrist = 0;
        System.out.println("一共有项" + pagesize + "数据共" + list.size());
    }
    public  void  setListner( View.OnClickListener  _myXingquOnclickListener){
    	
    	this.myXingquOnclickListener=_myXingquOnclickListener;
    	
    	
    }
    public void  setOnchagepageHeightLisener(OnchagepageHeightLisener onchagepageHeightLisener){
    	this.onchagepageHeightLisener=onchagepageHeightLisener;
    	
    }
    
    @Override  
    public int getCount() {  
        return pagesize;
    }  
   
    @Override    
    public void destroyItem(View view, int position, Object object) {    
      ((ViewGroup)view).removeView((View)object);    
    }     
   int endpagecount=0;
   int isfrist=0; //只调用一次
    @Override    
    public Object instantiateItem(ViewGroup container, int position) {    
    	System.out.println("插入项");
    	View v = inflayter.inflate(R.layout.lxsq_xqq_jrg_item, null);
    	
		TextView t1=(TextView)v.findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_item_btn1);
		TextView t2=(TextView)v.findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_item_btn2);
		TextView t3=(TextView)v.findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_item_btn3);
		TextView t4=(TextView)v.findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_item_btn4);
		TextView t5=(TextView)v.findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_item_btn5);
		TextView t6=(TextView)v.findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_item_btn6);
		
		
			// Only the last page can be partly filled, and endpagecount 0 means it is full, so no
			// button is hidden; with 14 items, position 2 hides t3 to t6.
			if (position == pagesize - 1) {

				if (endpagecount == 5) {

					t6.setVisibility(View.GONE);
				} else if (endpagecount == 4) {
					t5.setVisibility(View.GONE);
					t6.setVisibility(View.GONE);
				} else if (endpagecount == 3) {
					t4.setVisibility(View.GONE);
					t5.setVisibility(View.GONE);
					t6.setVisibility(View.GONE);
				} else if (endpagecount == 2) {
					t3.setVisibility(View.GONE);
					t4.setVisibility(View.GONE);
					t5.setVisibility(View.GONE);
					t6.setVisibility(View.GONE);
				} else if (endpagecount == 1) {
					t2.setVisibility(View.GONE);
					t3.setVisibility(View.GONE);
					t4.setVisibility(View.GONE);
					t5.setVisibility(View.GONE);
					t6.setVisibility(View.GONE);

				}

			}
			// First list index on this page, e.g. page 2 starts at 12. t1 is always filled because
			// every page holds at least one item; the other five are filled only while the index
			// stays inside the list.
			int idex=(position*6);
			t1.setText(list.get(idex+0).bname);
			t1.setTag(list.get(idex+0));
			
			if(idex+1<list.size()) {
				 t2.setText(list.get(idex+1).bname);
				 t2.setTag(list.get(idex+1));
			}
			if(idex+2<list.size()) {
				 t3.setText(list.get(idex+2).bname);
				 t3.setTag(list.get(idex+2));
			}
			if(idex+3<list.size()) {
				 t4.setText(list.get(idex+3).bname);
				 t4.setTag(list.get(idex+3));
			}
			if(idex+4<list.size()) {
				 t5.setText(list.get(idex+4).bname);
				 t5.setTag(list.get(idex+4));
			}
			if(idex+5<list.size()) {
				 t6.setText(list.get(idex+5).bname);				
				 t6.setTag(list.get(idex+5));
			}
		
		 // All six buttons share one listener, which can tell which forum was tapped from the
		 // FavforumBean stored in the view's tag.
		 t1.setOnClickListener(myXingquOnclickListener);
		 t2.setOnClickListener(myXingquOnclickListener);
		 t3.setOnClickListener(myXingquOnclickListener);
		 t4.setOnClickListener(myXingquOnclickListener);
		 t5.setOnClickListener(myXingquOnclickListener);
		 t6.setOnClickListener(myXingquOnclickListener);
		 
		
		 // Runs once per adapter: the counter is raised only after the callback returns, so if it
		 // throws (including when no listener was set) the exception is printed and the next
		 // instantiated page tries again.
		 if(isfrist==0){
			 try {
				
				 onchagepageHeightLisener.OnChage(getViewHeight(v)+20);
				 isfrist++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }
		    container.addView(v);    
        return v; 
    } 
    /** 
     * 测量视图并返回其高度
     */  
    public  int getViewHeight(View v) {  
        // The page has not been laid out yet when instantiateItem calls this, so it is measured
        // explicitly with the WRAP_CONTENT constants as both specs.
        v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
        return v.getMeasuredHeight(); 
		
    } 
   
	@Override    
    public boolean isViewFromObject(View view, Object object) {    
      // instantiateItem returns the page view itself as its key, so an identity comparison is
      // enough.
      return view == object;    
    } 
	
	

	/**
	 * Receives the pixel height of the first built page plus 20, which a caller can use to size
	 * the pager.
	 */
	public interface OnchagepageHeightLisener{
		public  void  OnChage(int  hg);
	}

}
