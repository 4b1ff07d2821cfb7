package com.solrano.share.bean;

import java.util.ArrayList;

/** Stand-in for the share library's bean: what is shared (link, title, text, thumbnail, images). */
public class ShareBean {
	public String targetUrl;
	public String appName;
	public String title;
	public String text;
	public byte[] bmp;
	public String imageUrl;
	public ArrayList<String> imageUrls;
}
