package com.solrano.lexungallery.entity;

import java.io.Serializable;

/** Stand-in for the gallery library's picture entry: size, URL and caption. */
public class infoBean implements Serializable {
	public int filesize;
	public String actpath;
	public String memo;

	public infoBean(int filesize, String actpath, String memo) {
		this.filesize = filesize;
		this.actpath = actpath;
		this.memo = memo;
	}
}
