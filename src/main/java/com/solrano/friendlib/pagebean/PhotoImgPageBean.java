/*
 * Response bean carrying a list of PhotoImgBean entries under record.
 */
package com.solrano.friendlib.pagebean;

import com.solrano.friendlib.bean.PhotoImgBean;

import java.util.List;

/**
 * 花样time相片链接数据源
 * */
public class PhotoImgPageBean extends BasePageBean {
	public List<PhotoImgBean> record;
}
