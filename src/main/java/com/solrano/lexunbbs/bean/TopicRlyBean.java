/*
 * Serializable reply group made of its floor list plus two int permissions for digest-marking and
 * deletion. The floor list starts null.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 回复(盖楼)
 */
public class TopicRlyBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<FloorBean> floor;//楼层
	public int digestmanage = 0;//可设精华
	public int deletemanage = 0;//可删除
}
