package com.solrano.socketuploadfile.bean;

/**
 * Stand-in for the upload library's report: uploadstate 1 uploading (uploadsize bytes sent),
 * 2 done (actpath/prevpath the file's URLs); isok -1 failed.
 */
public class UploadResult {
	public int uploadstate;
	public int isok;
	public long uploadsize;
	public String actpath;
	public String prevpath;
}
