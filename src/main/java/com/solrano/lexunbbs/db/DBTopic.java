/*
 * Caches forum topics in the SQLite table t_topic, where each row belongs to a list kind
 * (innertype) and a channel (innerchannelid). insertAll clears one channel/type slice and then
 * bulk-inserts a fresh page inside a transaction. insert replaces a single topic by id and
 * innertype. get reads a slice back through loadList, and getLastUpdateTimme returns the
 * createdate stamp so a caller can judge how fresh the cache is. Every method reaches the database
 * through the SQLAdapter singleton using the stored Context. In deleteAll, get and
 * getLastUpdateTimme, an innerchannelid of -1 means "any channel".
 */
package com.solrano.lexunbbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunbbs.LogUtil;
import com.solrano.lexunbbs.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 *话题TABLE
 * 
 *  innerchannelid tagid 频道id
 *  innertype 1:tag的话题表 2:备选话题列表
 */

public class DBTopic extends DBBase{
	/**
	 * Kept only so each call can reach the SQLAdapter singleton; no database handle is cached
	 * between calls.
	 */
	private Context context;
	/**
	 * Passed to the DBBase constructor and concatenated into every SQL string in this class.
	 */
	public static final String TABLENAME = "t_topic";
	/**
	 *主键 
	 */
	public static final String RID = "rid";
	/**
	 * 话题id(对应一个帖子，或者一个话题)
	 */
	public static final String ID = "id";
	/**
	 *发帖人的userid
	 */
	public static final String USERID ="userid";
	/**
	 * 是否是热帖 0普通
	 */
	public static final String ISGOOD ="isgood";
	/**
	 *  是否置顶 0置顶
	 */
	public static final String ISTOP ="istop";
	/**
	 * 帖子类型 0普通
	 */
	public static final String TPYEFLAG ="typeflag";
	/**
	 * Filled from topicBean.gamevalue; both insert paths also copy that same value into GAMEFLAG,
	 * but loadList reads it back only from this column.
	 */
	public static final String GAMEVALUE ="gamevalue";
	/**
	 *  阅读数
	 */
	public static final String READCOUNT ="readcount";
	/**
	 *  回复数
	 */
	public static final String RLYCOUNT ="rlycount";
	/**
	 *  ip
	 */
	public static final String IP ="ip";
	/**
	 *  qt
	 */
	public static final String QT ="qt";
	/**
	 * bid
	 */
	public static final String BID ="bid";
	/**
	 *  digg
	 */
	public static final String DIGG ="digg";

	/**
	 *  帖子的总页数
	 */
	public static final String TOTALPAGE ="totalpage";
	/**
	 *  hideflag
	 */
	public static final String HIDEFLAG ="hideflag";
	/**
	 *  nick
	 */
	public static final String NICK ="nick";
	/**
	 *  mysign用户签名
	 */
	public static final String MYSIGN ="mysign";
	/**
	 *  title 主题
	 */
	public static final String TITLE ="title";
	/**
	 *  headimg
	 */
	public static final String HEADIMG ="headimg";

	/**
	 *  bname
	 */
	public static final String BNAME ="bname";

	/**
	 *  writetime
	 */
	public static final String WRITETIME ="writetime";
	/**
	 *  toptype
	 */
	public static final String TOPTYPE ="toptype";
	/**
	 *  gameflag
	 */
	public static final String GAMEFLAG ="gameflag";	
	/**
	 *  replytime
	 */
	public static final String REPLYTIME ="replytime";

	/**
	 *  content
	 */
	public static final String CONTENT ="content";
	/**
	 *  imgurl
	 */
	public static final String IMGURL ="imgurl";	
	/**
	 *  post_datestamp 发帖时间戳
	 */
	public static final String POST_DATESTAMP ="post_datestamp";
	/**
	 *  rly_datestamp 回帖时间来排序
	 */
	public static final String RLY_DATESTAMP ="rly_datestamp";
	
   /**
    * 总数
    */
	public static final String  TOTAL="total";
	
	/**
	 *  is_lock 1是锁
	 */
	public static final String IS_LOCK ="islock";
	/**
	 *  cid
	 */
	public static final String CID ="cid";
	/**
	 *  cname 圈子名
	 */
	public static final String CNAME ="cname";
	
	/**
	 *  urank 自己的等级
	 */
	public static final String URANK ="urank";
	/**
	 *  canaame 是否可管理圈子0不可管理
	 */
	public static final String CANAMEAGE ="canmanage";
	
	/**
	 * 频道id 单一频道回帖 innerchannelid传 -1
	 */
	public static final String INNERCHANNELID = "innerchannelid";
	
	/**
	 * 1:tag的话题表 2:备选话题列表 
	 */
	public static final String INNERTYPE = "innertype";
	
	/**
	 * 创建时间
	 */
	public static final String CREATEDATE = "createdate";
	
	

	
	/**
	 * Hands the table name to DBBase and stores the context for later SQLAdapter lookups.
	 */
	public DBTopic(Context context){
		super(TABLENAME);
		this.context=context;
	}
	
	@Override
	protected void createTable(SQLiteDatabase db) {
		String sqlstr = "CREATE TABLE IF NOT EXISTS "+TABLENAME+" (";
		sqlstr +=      RID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
		sqlstr +=      ID+" INTEGER,";
		sqlstr +=      USERID+" INTEGER,";
		sqlstr +=      ISGOOD+" INTEGER,";
		sqlstr +=      ISTOP+" INTEGER,";
		sqlstr +=      GAMEVALUE+" INTEGER,";
		sqlstr +=      TPYEFLAG+" INTEGER,";
		sqlstr +=      READCOUNT+" INTEGER,";
		sqlstr +=      RLYCOUNT+" INTEGER,";
		sqlstr +=      IP+" VARCHAR,";
		sqlstr +=      QT+" INTEGER,";
		sqlstr +=      BID+" INTEGER,";
		sqlstr +=      DIGG+" INTEGER,";
		
		sqlstr +=      TOTALPAGE+" INTEGER,";
		sqlstr +=      HIDEFLAG+" INTEGER,";
		sqlstr +=      NICK+" VARCHAR,";
		sqlstr +=      MYSIGN+" VARCHAR,";
		sqlstr +=      TITLE+" VARCHAR,";
		sqlstr +=      HEADIMG+" VARCHAR,";
		
		sqlstr +=      BNAME+" VARCHAR,";
		sqlstr +=      WRITETIME+" VARCHAR,";
		
		sqlstr +=      TOPTYPE+" INTEGER,";
		sqlstr +=      GAMEFLAG+" INTEGER,";
		sqlstr +=      REPLYTIME+" VARCHAR,";
	
	
		sqlstr +=      CONTENT+" VARCHAR,";
		sqlstr +=      IMGURL+" VARCHAR,";
		sqlstr +=      POST_DATESTAMP+" BIGINT,";
		sqlstr +=      RLY_DATESTAMP+" BIGINT,";
		sqlstr +=      TOTAL+" INTEGER,";
		sqlstr +=      IS_LOCK+" INTEGER,";
		sqlstr +=      CID+" INTEGER,";
		sqlstr +=      CNAME+" VARCHAR,";
		sqlstr +=      URANK+" VARCHAR,";
		sqlstr +=      CANAMEAGE+" INTEGER,";
		sqlstr +=      INNERCHANNELID+" INTEGER,";
		sqlstr +=      INNERTYPE+" INTEGER,";
		// This is the last column, so it has no trailing comma before the closing parenthesis.
		sqlstr +=      CREATEDATE+" BIGINT";
		sqlstr +=      ");";		
		db.execSQL(sqlstr);
		// The createIndex override below is empty, so queries filtering on innertype and
		// innerchannelid run without an index.
		createIndex(db);
	}

	@Override
	protected void createIndex(SQLiteDatabase db) {
	}

	/**
	 * "if exists" lets this run even when the table was never created.
	 */
	protected void dropTable(SQLiteDatabase db) {
		String sqlstr = "drop table if exists "+TABLENAME;
		db.execSQL(sqlstr);
		
	}
	
	/**
	 * 通过innerchannelid额为0，忽略
	 * 插入数据库某一些频道的话题 不能广插
	 * @param innerchannelid
	 * @param innertype
	 * @param topicBean
	 */
    public void insert(int innerchannelid , int innertype ,TopicBean topicBean)
    {
    	// A writable handle is fetched on every call; nothing here closes it, so its lifetime is
    	// left to SQLAdapter.
    	SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        ContentValues cv = new ContentValues();
	    cv.clear();
	    // Prints the wall-clock millis to standard output; the same kind of value is stored as
	    // CREATEDATE below.
	    System.out.println("插入的时间为"+System.currentTimeMillis());
	    cv.put(ID, topicBean.id);//话题id(对应一个帖子，或者一个话题)
	    cv.put(RLYCOUNT, topicBean.rlycount);// 回复数
	    cv.put(USERID, topicBean.userid);//发帖人的userid
	    cv.put(ISGOOD, topicBean.isgood);// 是否是热帖 0普通
	    cv.put(ISTOP, topicBean.istop);// 是否置顶 0置顶
	    cv.put(TPYEFLAG, topicBean.typeflag);// 帖子类型 0普通
	    cv.put(GAMEVALUE, topicBean.gamevalue);
	    cv.put(READCOUNT, topicBean.readcount);// 阅读数
	    cv.put(IP, topicBean.ip);// ip
	    cv.put(QT, topicBean.qt);// qt
	    cv.put(BID, topicBean.bid);//bid
	    cv.put(DIGG, topicBean.digg);// digg

	    cv.put(TOTALPAGE, topicBean.totalpage);//  帖子的总页数
	    cv.put(HIDEFLAG, topicBean.hideflag);// hideflag
	    cv.put(NICK, topicBean.nick);//作者的名字
	    cv.put(MYSIGN, topicBean.mysign);//用户签名
	    cv.put(TITLE, topicBean.title);// 主题 标题
	    cv.put(HEADIMG, topicBean.headimg);// 用户头像
    
	    cv.put(BNAME, topicBean.bname);// 板块名称
	    cv.put(WRITETIME, topicBean.writetime);// 发帖时间
	    cv.put(TOPTYPE, topicBean.toptype);// toptype
	    cv.put(GAMEFLAG, topicBean.gamevalue);// gameflag 取 gamevalue
	    cv.put(REPLYTIME, topicBean.replytime);// 回复时间
	    cv.put(CONTENT, topicBean.content);// 内容
	    cv.put(IMGURL, topicBean.imgurl);// imgurl

	    cv.put(POST_DATESTAMP, topicBean.post_timestamp);// 发帖时间戳
	    cv.put(RLY_DATESTAMP, topicBean.rly_timestamp);// 回帖时间戳
	    
	    cv.put(IS_LOCK, topicBean.islock);//是否锁文 0不是
	    cv.put(CID, topicBean.cid);// cid
	    cv.put(CNAME, topicBean.cname);//圈子名字
        cv.put(URANK, topicBean.urank);//自己等级
        cv.put(CANAMEAGE, topicBean.canmanage);
        
        cv.put(CANAMEAGE, topicBean.canmanage);
	    cv.put(INNERCHANNELID, innerchannelid);//频道的ID
	    cv.put(INNERTYPE, innertype);//类型
	    // This stamp is what getLastUpdateTimme returns, and what get sorts by when innertype is
	    // 4.
	    cv.put(CREATEDATE, System.currentTimeMillis());//创建日期
	// 先删除同id同类型的旧记录
	    String findString = "delete from "+TABLENAME+" where "+ID+" = "+topicBean.id
	    					+ " and "+INNERTYPE+" = "+innertype;
	    // The delete matches on id and innertype only, not on channel. Inserting topic 100 as type
	    // 1 into channel 7 therefore removes an earlier topic 100 of type 1 stored under channel
	    // 3, leaving one copy per type.
	    try{
		    db.execSQL(findString);
	    	// db.insert reports failure by returning -1 rather than throwing; that return value is
	    	// not checked here.
	    	db.insert(TABLENAME, null, cv);
	    }catch (Exception e) {
	    	e.printStackTrace();
	    	// Errors are printed and written through LogUtil with a "t_topic-insert" prefix;
	    	// nothing is rethrown, so callers cannot tell a failed write from a successful one.
	    	LogUtil.writeLog(TABLENAME + '-' + "insert" + " error:" + e.toString());
	    }
    }
	
	/**
	 * 通过innerchannelid额为0，忽略
	 * 插入数据库某一些频道的话题
	 * @param innerchannelid
	 * @param innertype
	 * @param topicList
	 */
    public void insertAll(int innerchannelid , int innertype ,List<TopicBean> topicList)
    {
    	// Delegates with total 0, so every row written through this overload stores 0 in TOTAL.
    	insertAll(innerchannelid, innertype, topicList, 0);
    }
	
    
    /**
     * Replaces a whole channel/type slice. The given total is written into every row's TOTAL
     * column; for example, total 57 with a 20-item list gives 20 rows, each holding 57.
     */
    public void insertAll(int innerchannelid , int innertype ,List<TopicBean> topicList ,int total)
    {
    	try{
    		// Returning before deleteAll means a null or empty fetch leaves the previously cached
    		// rows in place instead of wiping them.
    		if( topicList == null || topicList.size() <= 0 )return;
	    	// Runs in its own statement before the transaction begins, so the old rows are already
	    	// gone even if the bulk insert later rolls back. Passing -1 clears that innertype
	    	// across all channels.
	    	deleteAll(innerchannelid, innertype);
	    	
	    	SQLiteDatabase db = null;
	 	   	try {
		 	   	db = SQLAdapter.getInstance(context).getWriteDatabase();
		 	   	// Wrapping the loop in one transaction makes the rows commit together and avoids a
		 	   	// separate commit per insert.
		 	   	db.beginTransaction();
		 	   	for(TopicBean topicBean : topicList){
			        ContentValues cv = new ContentValues();
				    cv.put(ID, topicBean.id);//话题id(对应一个帖子，或者一个话题)
				    cv.put(USERID, topicBean.userid);//发帖人的userid
				    cv.put(ISGOOD, topicBean.isgood);// 是否是热帖 0普通
				    cv.put(ISTOP, topicBean.istop);// 是否置顶 0置顶
				    cv.put(TPYEFLAG, topicBean.typeflag);// 帖子类型 0普通
				    cv.put(GAMEVALUE, topicBean.gamevalue);
				    cv.put(READCOUNT, topicBean.readcount);// 阅读数
				    cv.put(IP, topicBean.ip);// ip
				    cv.put(QT, topicBean.qt);// qt
				    cv.put(BID, topicBean.bid);//bid
				    cv.put(DIGG, topicBean.digg);// digg
		
				    cv.put(TOTALPAGE, topicBean.totalpage);//  帖子的总页数
				    cv.put(HIDEFLAG, topicBean.hideflag);// hideflag
				    cv.put(NICK, topicBean.nick);//作者的名字
				    cv.put(MYSIGN, topicBean.mysign);//用户签名
				    cv.put(TITLE, topicBean.title);// 主题 标题
				    cv.put(HEADIMG, topicBean.headimg);// 用户头像
			    
				    cv.put(BNAME, topicBean.bname);// 板块名称
				    cv.put(WRITETIME, topicBean.writetime);// 发帖时间
				    cv.put(TOPTYPE, topicBean.toptype);// toptype
				    cv.put(GAMEFLAG, topicBean.gamevalue);// gameflag 取 gamevalue
				    cv.put(REPLYTIME, topicBean.replytime);// 回复时间
				    cv.put(CONTENT, topicBean.content);// 内容
				    cv.put(IMGURL, topicBean.imgurl);// imgurl
		
				    cv.put(POST_DATESTAMP, topicBean.post_timestamp);// 发帖时间戳
				    cv.put(RLY_DATESTAMP, topicBean.rly_timestamp);// 回帖时间戳
				    cv.put(RLYCOUNT, topicBean.rlycount);// 回复数
				    cv.put(TOTAL, total);// 总数
				    cv.put(IS_LOCK, topicBean.islock);//是否锁文 0不是
				    cv.put(CID, topicBean.cid);// cid
				    cv.put(CNAME, topicBean.cname);//圈子名字
			        cv.put(URANK, topicBean.urank);//自己等级
			        cv.put(CANAMEAGE, topicBean.canmanage);
			        
			        cv.put(CANAMEAGE, topicBean.canmanage);
				    cv.put(INNERCHANNELID, innerchannelid);//频道的ID
				    cv.put(INNERTYPE, innertype);//类型
				    // Taken per row, so stamps within one batch can differ by a few milliseconds.
				    cv.put(CREATEDATE, System.currentTimeMillis());//创建日期
				    db.insert(TABLENAME, null, cv);
		 	   	}
		 	   	// Reached only if every insert in the loop finished; otherwise endTransaction
		 	   	// rolls the batch back.
		 	   	db.setTransactionSuccessful();
		   	}catch (Exception e) {
		    	e.printStackTrace();
		    }
		    finally{
		   		try {
		    		// endTransaction commits only if the transaction was marked successful. The
		    		// inner catch also absorbs the NullPointerException raised when
		    		// getWriteDatabase failed and db is still null.
		    		db.endTransaction();
		   		}catch (Exception e) {
		   			e.printStackTrace();
		   		}
		    }
    	}catch (Exception e) {
    		// The outer catch wraps deleteAll as well; failures are only printed, never logged or
    		// rethrown.
    		e.printStackTrace();
    	}
    }
 // 删除单个 话题评论
    public void deletebyId(int innertype , int id)
    {
    	// Matches innertype and id across every channel. Note that the parameter order here is
    	// innertype then id, unlike the other methods, which take the channel first.
    	SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
    	try{
	    	String sqlString = "";
	    	sqlString = "delete from "+TABLENAME+" where "+INNERTYPE+" = "+innertype
	    					+ " and "+ ID +" = "+id;
		    
		    db.execSQL(sqlString);
	    }catch (Exception e) {
	    	e.printStackTrace();
	    	LogUtil.writeLog(TABLENAME + '-' + "deleteAll" + " error:" + e.toString());
	    }
    }
    
    // 删除innerchannelid某一频道的话题或者某一类的话题 ;innerchannelid 
    //插入新的评论之前，删除所有
    public void deleteAll(int innerchannelid ,int innertype)
    {
    	// Called by insertAll before each refresh. Values are ints concatenated into the SQL, so
    	// no quoting is involved.
    	SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
    	try{
	    	String sqlString = "";
    	// 如果innerchannelid传-1
	    	sqlString = "delete from "+TABLENAME+" where "+INNERTYPE+" = "+innertype
	    					+ " and "+INNERCHANNELID+" = "+innerchannelid;
	    	// -1 swaps in a statement without the channel condition, clearing every channel of
	    	// this innertype.
	    	if(innerchannelid==-1){
		    	sqlString = "delete from "+TABLENAME+" where "+INNERTYPE+" = "+innertype;
		    }
		    
		    db.execSQL(sqlString);
	    }catch (Exception e) {
	    	e.printStackTrace();
	    	LogUtil.writeLog(TABLENAME + '-' + "deleteAll" + " error:" + e.toString());
	    }
    }
    /**
     * innertype 为 4 时按创建时间降序排列，
     * 其余按回帖时间戳排列，innerchannelid 为 -1 时不限频道
     * @param innertype
     * @param innerchannelid
     * @return
     */
    public List<TopicBean> get(int innerchannelid , int innertype  )
    {
    	// Stays null if the query or loadList throws. Callers must therefore handle null on error
    	// and an empty list when no rows match.
    	List<TopicBean> topicList = null;
    	// Uses a readable handle, since this method only runs a select.
    	SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
    	Cursor c = null;

    	try{
    		String sqlStringWhithChannelId = "";
    		String sqlStringWhithoutChannelId = "";
    		sqlStringWhithChannelId = "select * from "+TABLENAME+" where "+INNERTYPE+" = "+innertype
    								+" and "+ INNERCHANNELID +" = "+innerchannelid +" order by "+RLY_DATESTAMP;
    		sqlStringWhithoutChannelId = "select * from "+TABLENAME+" where "+INNERTYPE+" = "+innertype
									   +" order by "+RLY_DATESTAMP;
    		
    		// No direction is given after RLY_DATESTAMP, so SQLite sorts ascending and the oldest
    		// reply timestamp comes first.
    		String finalsql = innerchannelid==-1?sqlStringWhithoutChannelId: sqlStringWhithChannelId;
    		// innertype 4 overrides both queries above: it ignores innerchannelid entirely and
    		// returns the newest CREATEDATE first.
    		if(innertype==4){
    			finalsql = "select * from "+TABLENAME
    						+" where "+INNERTYPE+" = "+innertype
    						+" order by "+CREATEDATE+" desc";
    		}
    		
		    c = db.rawQuery(finalsql, null);		    
	    	// loadList copies every row into beans before the finally block closes the cursor, so
	    	// the returned list does not depend on the cursor.
	    	topicList = loadList(c);
	    }catch (Exception e) {
	    	LogUtil.writeLog(TABLENAME + '-' + "select" + " error:" + e.toString());
	    }
	    finally{
	    	// The cursor is closed here even when loadList throws; rawQuery itself is not expected
	    	// to return null.
	    	if(c != null)
		    	c.close();
	    }	
    	return topicList;
    }
    
    /**
     * Column indexes are resolved once, before the loop. getColumnIndexOrThrow throws
     * IllegalArgumentException if a column is missing, and get then catches it and returns null.
     * The cursor starts before its first row, so moveToNext visits each row exactly once.
     */
    private List<TopicBean> loadList(Cursor c) {
    	List<TopicBean> list = new ArrayList<TopicBean>();
		
		final int ID_INDEX = c.getColumnIndexOrThrow(ID);
		final int USERID_INDEX = c.getColumnIndexOrThrow(USERID);
		final int ISGOOD_INDEX = c.getColumnIndexOrThrow(ISGOOD);
		final int ISTOP_INDEX = c.getColumnIndexOrThrow(ISTOP);
		final int TPYEFLAG_INDEX = c.getColumnIndexOrThrow(TPYEFLAG);
		final int GAMEVALUE_INDEX = c.getColumnIndexOrThrow(GAMEVALUE);
		final int READCOUNT_INDEX = c.getColumnIndexOrThrow(READCOUNT);
		final int IP_INDEX = c.getColumnIndexOrThrow(IP);
		final int QT_INDEX = c.getColumnIndexOrThrow(QT);
		final int BID_INDEX = c.getColumnIndexOrThrow(BID);
		final int DIGG_INDEX = c.getColumnIndexOrThrow(DIGG);
	
		final int TOTALPAGE_INDEX = c.getColumnIndexOrThrow(TOTALPAGE);
		final int HIDEFLAG_INDEX = c.getColumnIndexOrThrow(HIDEFLAG);
		final int NICK_INDEX = c.getColumnIndexOrThrow(NICK);
		final int MYSIGN_INDEX = c.getColumnIndexOrThrow(MYSIGN);
		final int TITLE_INDEX = c.getColumnIndexOrThrow(TITLE);
		final int HEADIMG_INDEX = c.getColumnIndexOrThrow(HEADIMG);
	
		final int BNAME_INDEX = c.getColumnIndexOrThrow(BNAME);
		final int WRITETIME_INDEX = c.getColumnIndexOrThrow(WRITETIME);
			
		final int TOPTYPE_INDEX = c.getColumnIndexOrThrow(TOPTYPE);
		// The index is not stored; the call only enforces that the GAMEFLAG column exists, because
		// the bean's game value is taken from GAMEVALUE.
		c.getColumnIndexOrThrow(GAMEFLAG);
		final int REPLYTIME_INDEX = c.getColumnIndexOrThrow(REPLYTIME);
	

		final int CONTENT_INDEX = c.getColumnIndexOrThrow(CONTENT);
		final int IMGURL_INDEX = c.getColumnIndexOrThrow(IMGURL);
		final int POST_DATESTAMP_INDEX = c.getColumnIndexOrThrow(POST_DATESTAMP);
		final int RLY_DATESTAMP_INDEX = c.getColumnIndexOrThrow(RLY_DATESTAMP);//被回复的时间戳
		
		final int RLYCOUNT_INDEX = c.getColumnIndexOrThrow(RLYCOUNT);
		final int TOTAL_INDEX = c.getColumnIndexOrThrow(TOTAL);
		
		final int IS_LOCK_INDEX = c.getColumnIndexOrThrow(IS_LOCK);
		final int CID_INDEX = c.getColumnIndexOrThrow(CID);
		
		final int CNAME_INDEX = c.getColumnIndexOrThrow(CNAME);
		final int URANK_INDEX = c.getColumnIndexOrThrow(URANK);
		final int CANAMEAGE_INDEX = c.getColumnIndexOrThrow(CANAMEAGE);
		final int CREATEDATE_INDEX = c.getColumnIndexOrThrow(CREATEDATE);
		
		
		while (c.moveToNext()) {
			TopicBean bean = new TopicBean();
			
			bean.id = c.getInt(ID_INDEX);
			bean.userid = c.getInt(USERID_INDEX);
			bean.isgood = c.getInt(ISGOOD_INDEX);
			bean.istop = c.getInt(ISTOP_INDEX);
			
			bean.typeflag = c.getInt(TPYEFLAG_INDEX);
			bean.gamevalue = c.getInt(GAMEVALUE_INDEX);
			bean.readcount = c.getInt(READCOUNT_INDEX);
			bean.ip = c.getString(IP_INDEX);
			
			bean.qt = c.getInt(QT_INDEX);
			bean.bid = c.getInt(BID_INDEX);
			bean.digg = c.getInt(DIGG_INDEX);
			bean.totalpage = c.getInt(TOTALPAGE_INDEX);
			
			bean.hideflag = c.getInt(HIDEFLAG_INDEX);
			bean.nick = c.getString(NICK_INDEX);
			bean.mysign = c.getString(MYSIGN_INDEX);
			bean.title = c.getString(TITLE_INDEX);
			bean.headimg = c.getString(HEADIMG_INDEX);
			
			bean.bname = c.getString(BNAME_INDEX);
			bean.writetime = c.getString(WRITETIME_INDEX);
			
			bean.toptype = c.getInt(TOPTYPE_INDEX);
			bean.gamevalue = c.getInt(GAMEVALUE_INDEX);
			bean.replytime = c.getString(REPLYTIME_INDEX);
			
			bean.content = c.getString(CONTENT_INDEX);
			bean.imgurl = c.getString(IMGURL_INDEX);
			// getLong is used because these columns hold millisecond values that can exceed the
			// int range.
			bean.post_timestamp = c.getLong(POST_DATESTAMP_INDEX);
			bean.rly_timestamp = c.getLong(RLY_DATESTAMP_INDEX);
			
			bean.rlycount = c.getInt(RLYCOUNT_INDEX);
			// Rows written by insert never set TOTAL, so for them this reads a NULL column.
			bean.total = c.getInt(TOTAL_INDEX);
			
			bean.islock = c.getInt(IS_LOCK_INDEX);
			bean.cid = c.getInt(CID_INDEX);			
			
			bean.cname = c.getString(CNAME_INDEX);
			bean.urank = c.getString(URANK_INDEX);
			
			bean.canmanage = c.getInt(CANAMEAGE_INDEX);
			bean.createdate = c.getLong(CREATEDATE_INDEX);

			
			
			list.add(bean);
		}
		return list;
	}
    /**
     * 查询出创建日期 （上次更新的日期）
     * @param innerchannelid
     * @param innertype
     * @return 时间戳
     */
  public long getLastUpdateTimme(int innerchannelid , int innertype  ){
       
	    // Stays 0 when no row matches or the query fails, so callers cannot tell "never cached"
	    // from an error.
	    long updatedate = 0;
    	
    	Cursor c = null;
    	try{
	    	SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
    		// "limit 0,1" without an order by returns whichever matching row SQLite yields first.
    		// After insertAll those rows carry near-identical stamps, so any of them serves as the
    		// refresh time.
    		String sql  = "select "+CREATEDATE+" from "+TABLENAME
    					  +" where "+INNERTYPE+" = "+innertype
    					  +" limit 0,1";
    	// The channel condition is added unless innerchannelid is -1. Unlike get, innertype 4 gets
    	// no special case here.
    	if(innerchannelid!=-1)
    	{
    		sql = "select "+CREATEDATE+" from "+TABLENAME
    			  +" where "+INNERTYPE+" = "+innertype
    			  +" and " + INNERCHANNELID + " = " + innerchannelid
    			  +" limit 0,1";
    	}
		    c = db.rawQuery(sql, null);		 
		    
		    // moveToFirst returns false on an empty result, which leaves updatedate at 0.
		    if(c!=null&&c.moveToFirst()){
		    	final int CREATEDATE_INDEX = c.getColumnIndexOrThrow(CREATEDATE);
			    updatedate = c.getLong(CREATEDATE_INDEX);
		    }
		
	    }catch (Exception e) {
	    	e.printStackTrace();
	    }
	    finally{
	    	// Closed in finally so the cursor is released on both the success path and the
	    	// exception path.
	    	if(c!=null){
	    		c.close();
	    	}
	    	
	    }
	    return updatedate;
    }
    
    
    	
}
