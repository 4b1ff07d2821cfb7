package com.solrano.sqlt.dyzj.util;

/**
 * 推荐菜单（RecommendMenuBean.type）与列表类型的取值，服务器返回的类型也用这些值。
 */
public class SqltConstants {
	/** 话题列表 */
	public static final int TYPE_HUATI_LIST = 1;
	/** 趣味回复列表 */
	public static final int TYPE_QUWEI_LIST = 2;
	/** 兴趣标签列表 */
	public static final int TYPE_XINGQU_LIST = 3;
	/** 热图列表 */
	public static final int TYPE_RETU_LIST = 4;
	/** 推荐帖子列表 */
	public static final int TYPE_TOPIC_LIST = 5;
	/** 某个话题下的帖子 */
	public static final int TYPE_TOPIC_HUATI = 6;
}
