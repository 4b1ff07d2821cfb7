package com.solrano.lexunbbs.jsonbean;

/**
 * 回复/设最佳答案的结果
 */
public class TopicRlyResultJsonBean extends BaseJsonBean {
	public long rlyrid = 0;//回复id
	public int typeflag = 0;//8 派币回复
	/**
	 * Long, like the other coin amounts.
	 */
	public long stone = 0;//得到的乐币
}
