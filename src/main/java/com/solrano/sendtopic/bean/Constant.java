/*
 * Keeps resource categories in one static list and finds one by id with a linear scan returning
 * the first match or null.
 */
package com.solrano.sendtopic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源帖的分类（游戏）列表
 */
public class Constant {
	public static List<ClassBean> gameList = new ArrayList<ClassBean>();

	public static class ClassBean {
		public int classid;
		public String classname;
	}

	/** 按分类id取分类，没有时为 null */
	public static ClassBean getById(int classid, List<ClassBean> list) {
		for (ClassBean bean : list) {
			if (bean.classid == classid) {
				return bean;
			}
		}
		return null;
	}
}
