package com.solrano.socketuploadfile;

import com.solrano.socketuploadfile.bean.UploadResult;

/** Stand-in for the upload library's callback; called on the upload thread. */
public interface UploadCallback {
	void callback(UploadResult result);
}
