package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子/回复内容片段
 * partType: 1文字 2/7/10/11链接 3图片 4/5图标 6表情
 */
public class TopicContentBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int partType = 0;//类型
	public String msg = "";//文字
	public String url = "";//链接
	public String img = "";//图片地址
	/**
	 * Starts null; check it before iterating the hidden parts.
	 */
	public List<TopicContentBean> hidelist;//隐藏内容
	public boolean isShowImg = false;//是否已显示图片
	/**
	 * Defaults to 0, the same as the first position.
	 */
	public int imgPosInList = 0;//图片在列表中的位置
}
