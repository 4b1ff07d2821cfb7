/*
 * Runs as a started background service that polls every minute for friend, system and reply
 * message counts and for a pushed topic, then shows a status-bar notice and broadcasts the latest
 * counts. The poll thread reads the user's settings via getMsgSet, then launches one task per
 * enabled source. Each task reports to a listener built in initEvent, which compares the result
 * with the count kept from the last check and calls setMsgNotification only when it changed. Those
 * last-seen counts are fields shared by the poll thread and the listeners.
 */
package com.solrano.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicNoticePageBean;
import com.solrano.login.R;
import com.solrano.msglib.SystemUtil;
import com.solrano.msglib.bean.FriendMsgStatBean;
import com.solrano.sqlt.dyzj.DetailAct;
import com.solrano.sqlt.dyzj.MessageConversationAct;
import com.solrano.sqlt.dyzj.task.GetFriendMsgCountTask;
import com.solrano.sqlt.dyzj.task.GetReplyMsgCountTask;
import com.solrano.sqlt.dyzj.task.GetSystemMsgCountTask;
import com.solrano.sqlt.dyzj.task.GetTopicNoticeTask;
import com.solrano.sqlt.dyzj.util.SystemConfig;

import java.util.List;

public class PushSmsService extends Service{
	NotificationManager mNotificationManager = null;
	Notification mNotification;
	int mCurrentUserId;
	PendingIntent contentIntent;
	//新好友消息
	int friendmsgnum = 0;
	//旧好友消息
	int friendoldmsgnum = 0;
	/**
	 * Last nonzero system count seen; a new notice fires only when a reported count differs from
	 * it.
	 */
	int systemoldmsgnum = 0;
	/**
	 * Same rule, for reply counts.
	 */
	int replyoldmsgnum = 0;
	/**
	 * The seven flags below are refreshed by getMsgSet at the start of each poll that finds a
	 * network.
	 */
	private boolean isvoice;
	private boolean isshock;
	private boolean ismsginfo;
	private boolean ispushinfo;	
	private boolean isfrendmsg;
	private boolean issysmsg;
	private boolean isreplymsg;
	private mThread mPollThread;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		System.out.println("服务启动");
		initEvent();
		// The polling thread loops until the service is destroyed.
		mPollThread = new mThread();
		mPollThread.start();
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		if(mPollThread!=null){
			// The interrupt makes the current or next sleep throw, and the catch returns, ending
			// the loop.
			mPollThread.interrupt();
		}
		super.onDestroy();
	}
	/**
	 * 每分钟轮询一次新消息
	 */
	class mThread extends Thread {
		@Override
		public void run() {
			super.run();
			while (true) {
				try {
					// Sleeps first, so the first check happens a minute after start; an interrupt
					// ends the loop.
					Thread.sleep(1000*60);					
					// Without a network the whole cycle is skipped, leaving every stored count as
					// it was.
					if(SystemUtil.isNetworkAvilable(getApplicationContext())){
						// Moves last cycle's friend total aside and zeroes the sum, which the
						// friend listener rebuilds from this cycle's result.
						friendoldmsgnum=friendmsgnum;
						friendmsgnum=0;
						getMsgSet();
						// Friend, system and reply checks also need the general message switch;
						// the topic push below only needs its own switch.
						if(ismsginfo){
							if(isfrendmsg){
								GetFriendMsgCountTask friendmsgcounttask;
								friendmsgcounttask = new GetFriendMsgCountTask(getApplicationContext());
								friendmsgcounttask.setListener(getfriendmsgcountListener).exec();							
							}
							if(issysmsg){
								GetSystemMsgCountTask systemmsgcounttask;
								systemmsgcounttask = new GetSystemMsgCountTask(getApplicationContext());
								systemmsgcounttask.setListener(getsystemmsgcountListener).exec();
							}
							if(isreplymsg){
								GetReplyMsgCountTask replymsgcounttask;
								replymsgcounttask = new GetReplyMsgCountTask(getApplicationContext());
								replymsgcounttask.setListener(getreplymsgcountListener).exec();	
							}
						}
						if(ispushinfo){
							GetTopicNoticeTask pushinfotask;
							pushinfotask = new GetTopicNoticeTask(getApplicationContext());
							pushinfotask.setListener(gettopicnoticeListener).exec();
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}
	/**
	 * 接口设置
	 */
	GetFriendMsgCountTask.GetFriendMsgCountListener getfriendmsgcountListener;
	GetSystemMsgCountTask.GetSystemMsgCountListener getsystemmsgcountListener;
	GetReplyMsgCountTask.GetReplyMsgCountListener getreplymsgcountListener;
	GetTopicNoticeTask.GetTopicNoticeListener gettopicnoticeListener;
	/**
	 * 初始化
	 */
	private void initEvent() {
		getfriendmsgcountListener = new GetFriendMsgCountTask.GetFriendMsgCountListener() {
			@Override
			public void onOver(List<FriendMsgStatBean> result) {
				if(result==null||result.size()<=0){
					return;
				}
				// Adds every friend's unread count; for example, counts 2, 0 and 3 give
				// friendmsgnum 5.
				for (int i=0;i<result.size();i++) {
					if(result.get(i).newmsgcount!=0){
						friendmsgnum+=result.get(i).newmsgcount;
					}
				}
				// Notifies when the total differs from last cycle's and is nonzero: a total of 5
				// followed by 5 again gives no notice, while 5 followed by 7 shows a notice for 7
				// new messages.
				if(friendmsgnum!=friendoldmsgnum&&friendmsgnum!=0){
					System.out.println("有新的好友消息");
					setMsgNotification("(好友消息)",friendmsgnum+"条新消息",0,0);
				}
			}
		};
		getsystemmsgcountListener = new GetSystemMsgCountTask.GetSystemMsgCountListener() {
			@Override
			public void onOver(BaseJsonBean result) {
				// A null result or an unchanged count returns at once; a zero count is not stored
				// either, so the saved count keeps its last nonzero value.
				if(result==null||result.count==systemoldmsgnum){
					return;
				}
				if(result.count!=0){
					systemoldmsgnum=result.count;
					System.out.println("有系统消息");
					setMsgNotification("(系统消息)",result.count+"条新消息",1,0);				
				}
			}
		};
		getreplymsgcountListener = new GetReplyMsgCountTask.GetReplyMsgCountListener() {
			@Override
			public void onOver(BaseJsonBean result) {
				// Same rule as the system listener, applied to reply counts.
				if(result==null||result.count==replyoldmsgnum){
					return;
				}
				if(result.count!=0){
					replyoldmsgnum=result.count;
					System.out.println("有回帖消息");
					setMsgNotification("(回帖通知)",result.count+"条新通知",2,0);				
				}	
			}
		};
		gettopicnoticeListener=new GetTopicNoticeTask.GetTopicNoticeListener() {			
			@Override
			public void onOver(TopicNoticePageBean result) {
				if(result==null||result.topic==null){
					return;
				}
				// Topic ids are kept in SystemConfig under OLD_TOPIC_ID; with the default -1, the
				// first topic with id 0 or more is announced, and after that only larger ids are.
				int oldid=SystemConfig.getInt(getApplicationContext(), "OLD_TOPIC_ID", -1);
				int newid=result.topic.id;
				if(newid>oldid){
					SystemConfig.putInt(getApplicationContext(), "OLD_TOPIC_ID", newid);
					System.out.println("有新的推送消息");
					setMsgNotification("", result.topic.topicdes,3,result.topic.topicid);
				}
			}
		};
	}	
	/**
	 * 通知方法
	 * type0 好友消息 1系统消息 2回帖消息 3推送消息
	 * topicid 帖子Id
	 */
	public void setMsgNotification(String name,String msg,int type,int topicid) {
		String ns = Context.NOTIFICATION_SERVICE;
		mNotificationManager = (NotificationManager) getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "";
		long when = System.currentTimeMillis();
		mNotification = new Notification(icon, tickerText, when);
		//通知属性设置
        if(isvoice&&isshock){
        	mNotification.defaults=Notification.DEFAULT_ALL;
        }else if(isvoice){
        	mNotification.defaults=Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS;
        }else if(isshock){
        	mNotification.defaults=Notification.DEFAULT_VIBRATE|Notification.DEFAULT_LIGHTS;
        }
		// Auto-cancel removes the notice when the user taps it.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		//通知窗口设置
		RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(),com.solrano.sqlt.dyzj.R.layout.notify_view);
		contentView.setTextViewText(com.solrano.sqlt.dyzj.R.id.notify_name, name);
		contentView.setTextViewText(com.solrano.sqlt.dyzj.R.id.notify_content,msg);
		mNotification.contentView = contentView;
		//点击事件设置
		Intent intent = new Intent();
		// Types 0 to 2 open the conversation screen; type 3 opens the topic detail with its
		// topicid.
		if(type==0||type==1||type==2){
			intent.setClass(getApplicationContext(),
					MessageConversationAct.class);
		}
		if(type==3){
			intent.setClass(getApplicationContext(),
					DetailAct.class);
			intent.putExtra("topicid", topicid);
		}		
		// Request code 0 makes all notices share one PendingIntent; its extras are replaced by
		// each later call.
		contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = contentIntent;
		// Notice id 0 is reused, so each new notice replaces the one already shown.
		mNotificationManager.notify(0, mNotification);
		String broadcastIntent="com.solrano.sqlt.UpdataNewMsg";
		Intent it=new Intent(broadcastIntent);
		// The broadcast carries the current friend total and the last stored reply and system
		// counts, whichever type triggered it.
		it.putExtra("friend", friendmsgnum);
		it.putExtra("reply", replyoldmsgnum);
		it.putExtra("system", systemoldmsgnum);
		System.out.println("发送广播");
		getApplicationContext().sendBroadcast(it); 
	}
	/**
	 * 获取信息接受设定
	 */
	private void getMsgSet(){
		//声音
		isvoice=SystemConfig.getBoolean(getApplicationContext(), "IS_OPEN_VOICE", true);
		//震动
		isshock=SystemConfig.getBoolean(getApplicationContext(), "IS_OPEN_SHOCK", true);
		//消息通知
    	ismsginfo=SystemConfig.getBoolean(getApplicationContext(), "IS_OPEN_MSGINFROM", true);
    	//热帖推荐
    	ispushinfo=SystemConfig.getBoolean(getApplicationContext(), "IS_OPEN_WONDERFUL_PUSH", true);	
    	//好友消息
    	isfrendmsg=SystemConfig.getBoolean(getApplicationContext(), "IS_RECEIVE_FRENDIS_MSG", true);	
    	//系统消息
    	issysmsg=SystemConfig.getBoolean(getApplicationContext(), "IS_RECEIVE_SYSTEM_MSG", false);	
    	//回帖消息
    	isreplymsg=SystemConfig.getBoolean(getApplicationContext(), "IS_RECEIVE_REPLY_MSG", true);	
	}
}
