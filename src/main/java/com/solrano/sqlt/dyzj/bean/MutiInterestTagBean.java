/*
 * Group of interest tags; the list starts empty rather than null, so callers can add to it
 * directly.
 */
package com.solrano.sqlt.dyzj.bean;

import com.solrano.lexunbbs.bean.InterestTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 *兴趣标签组
 */
public class MutiInterestTagBean {
	public List<InterestTagBean>tagBeanList=new ArrayList<InterestTagBean>();
}
