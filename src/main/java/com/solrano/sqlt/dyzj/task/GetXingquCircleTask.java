/*
 * Supplies the hot-circle list, preferring the local DBXinquCircleMenu cache and calling
 * ClientAdo.getHotCircle only when the cache is empty or stale. When cached rows exist,
 * doInBackground wraps them in a success-shaped bean and sets isNeedCheckUpdateLocal, so
 * onPostExecute starts a plain thread to refresh the cache after the listener has been called.
 * When the cache is empty, the refresh runs inside doInBackground, and whatever it fetched is what
 * the listener receives.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.util.Log;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.bean.XinqquCircleBean;
import com.solrano.lexunbbs.db.DBXinquCircleMenu;
import com.solrano.lexunbbs.jsonbean.XinqquCircleJsonBean;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.List;

public class GetXingquCircleTask extends MyBaseTask {

		 private long TIME_GET_CIRCLE_MENU=1000*60*60*2;//2小时
		 private XinqquCircleJsonBean result;
		 private GetXingquCircleListener listener;
		 private Activity act;
		 /**
		  * Set only when cached rows were served; it triggers the refresh after delivery.
		  */
		 private boolean isNeedCheckUpdateLocal=false;
		 public GetXingquCircleTask(Activity act) {
			 super(act);
			 this.act = act;
		 }

		 @Override
		 protected void onPostExecute(String _result) {
			 if (listener != null) {
				 Log.v("HXYTASK", "onPostExecute" + result);
				listener.onOver(result);
			 }
			 if(isNeedCheckUpdateLocal){
				 
				 new Thread(new Runnable() {
					
					@Override
					public void run() {
						try{
						  updateLocal();
						}catch(Exception e){
						  SystemUtil.customerLog(e);
						}
					}
				}).start();
			 }
			 super.onPostExecute(_result);
		 }

		 @Override
		 protected void onPreExecute() {
			 
			super.onPreExecute();
		 }

		 @Override
		 protected String doInBackground(String... params){
			 
			 List<XinqquCircleBean> list = new DBXinquCircleMenu(mContext).getList();
			 if(list!=null && list.size()>0){
				 result = new XinqquCircleJsonBean();
				 // errortype 0 and result 1 make the cached list look like a successful server
				 // response to the listener.
				 result.errortype = 0;
			     result.result = 1;
				 result.circlehotlist = list;
				 isNeedCheckUpdateLocal = true;
			 }else{
				  updateLocal();
			 }
		
			return null;
	 	}
		 
		 private void updateLocal(){
			 
			 try{
				long lasttime = new DBXinquCircleMenu(mContext).getLastUpdateTimme();
				// A last-update time of zero or less forces a fetch. For example, a last update 3
				// hours ago gives 10,800,000 ms, which is above the 7,200,000 ms limit, so the
				// server is queried.
				if(lasttime<=0||(System.currentTimeMillis()-lasttime)>TIME_GET_CIRCLE_MENU){
					//超过规定更新时间，需要重新更新
					result = ClientAdo.getHotCircle();
					initBaseResult(result);
					// The cache is only written when the server returned at least one circle.
					if(result!=null&&result.circlehotlist!=null&&result.circlehotlist.size()>0)
    					   new DBXinquCircleMenu(mContext).insert(result.circlehotlist);
				}
			 }catch(Exception e){
				 SystemUtil.customerLog(e);
			 }
			
		 }
		
		 public GetXingquCircleTask setListener(GetXingquCircleListener _listener) {
			  listener = _listener;
			  return this;
		 }
		 
		 public interface GetXingquCircleListener {
			 public void onOver(XinqquCircleJsonBean result);
		 }
}
