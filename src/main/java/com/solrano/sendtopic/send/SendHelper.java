/*
 * Posts a drafted article to the forum server and reports the outcome. sendArticleContent picks
 * the TopicAdo.postTopic overload from the topic's cid, packing attachment fields through
 * packageRes where the post carries resources. On a result of 1 it removes the article from the
 * sending list, deletes its draft and marks it sent; on any other result it marks the article
 * failed and updates its draft. Both outcomes are announced by a result broadcast and a handler
 * message with what 11 or 12, and a generic bbs broadcast follows every call. yasuoPic compresses
 * picture attachments into temporary files, and packageResUBB builds an alternative body with the
 * attachments written inline as UBB tags.
 */
package com.solrano.sendtopic.send;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.solrano.common.config.BaseGlobal;
import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunlottery.task.LotteryCountTask;
import com.solrano.sendtopic.SendingActivity;
import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.db.ado.ArticleAdo;
import com.solrano.sendtopic.file.FileCategoryHelper;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.util.LogUtil;
import com.solrano.sendtopic.util.MyImageUtil;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.util.SystemUtil;
import com.solrano.sendtopic.util.Util;

import java.io.File;

/**
 * 发帖任务
 */
public class SendHelper {
	final static String TAG = "SendHelper";
	/**
	 * Monitor shared by all callers of sendSizeBroadcast.
	 */
	static Object obj = new Object();

	/**
	 * 发送帖子内容
	 * 
	 * @param ctx
	 * @param article
	 * @param flg
	 * @param handler
	 * @return void
	 */
	public static void sendArticleContent(Context ctx, Article article,
			int flg, Handler handler) {
		// Line breaks are sent as "///", so "a\nb" becomes "a///b"; packageResUBB uses the same
		// separator.
		article.uploadContent = article.topicBean.content.replaceAll("\n",
				"///");
		Log.v(TAG, "  传帖子内容start..............."
				+ article.uploadContent + "  flg:" + flg);
		BaseJsonBean b = null;
		if (article.topicBean.cid == 1) {// 综合帖帖
			Log.v(TAG, "   综合帖帖");
			// Whether attachments exist is decided from adjunctMap, whereas packageRes reads
			// adjunctList.
			if (article.adjunctMap.size() == 0) {
				b = TopicAdo.postTopic(article.topicBean.forumid,
						article.topicBean.cid, article.topicBean.title,
						article.uploadContent, article.topicBean.topictype,
						article.topicBean.subjectid, article.topicBean.classid);
			} else {// 有资源的综合帖
				// A general post with attachments is sent with cid 2 instead of 1. In res, index 0
				// holds ids, 1 titles, 2 preview paths, 3 actual paths, 4 sizes and 5 extensions;
				// postTopic takes titles through extensions first and the ids after them.
				String[] res = packageRes(article);
				b = TopicAdo.postTopic(article.topicBean.forumid,
						2,
						article.topicBean.title, article.uploadContent,
						res[1], res[2], res[3], res[4], res[5], res[0],
						article.topicBean.topictype,
						article.topicBean.subjectid, article.topicBean.classid);
			}
		} else if (article.topicBean.cid == 15) {
			b = TopicAdo.postTopic(article.topicBean.forumid,
					15, article.topicBean.title,
					article.uploadContent, article.topicBean.topictype,
					article.topicBean.subjectid, article.topicBean.classid);
		} else if (article.topicBean.cid == 31
				|| article.topicBean.cid == 32) { // 资源帖
			Log.v(TAG, "   资源帖");
			// Resource posts always pack attachments; with no uploaded attachment, each field is
			// an empty string.
			String[] res = packageRes(article);
			b = TopicAdo.postTopic(article.topicBean.forumid,
					article.topicBean.cid, article.topicBean.title,
					article.uploadContent, res[1], res[2], res[3], res[4],
					res[5], res[0], article.topicBean.topictype,
					article.topicBean.subjectid, article.topicBean.classid);
		} else if (article.topicBean.cid == 7) {// 提问帖
			Log.v(TAG, "   提问帖");
			// Question posts use an overload without cid that passes the score; the vote post
			// below also passes the reply score and vote data.
			b = TopicAdo.postTopic(article.topicBean.forumid,
					article.topicBean.title, article.uploadContent,
					article.topicBean.score);
		} else if (article.topicBean.cid == 8) {// 派比帖
			Log.v(TAG,
					"   paibi 帖: " + article.topicBean.votenums + "----------"
							+ article.topicBean.voteContent);
			b = TopicAdo.postTopic(article.topicBean.forumid,
					article.topicBean.title, article.uploadContent,
					article.topicBean.score, article.topicBean.rlyscore,
					article.topicBean.votenums, article.topicBean.voteContent);
		} else if (article.topicBean.cid == 9) {// 隐藏帖
			Log.v(TAG, "   隐藏帖" + article.topicBean.hideContent);
			b = TopicAdo.postTopic(article.topicBean.forumid,
					article.topicBean.cid, article.topicBean.title,
					article.uploadContent, article.topicBean.hideContent);
		} else if (article.topicBean.cid == 11) {// 投票帖
			Log.v(TAG, "   投票帖" + article.topicBean.voteContent);
			b = TopicAdo.postTopic(article.topicBean.forumid,
					article.topicBean.cid, article.topicBean.title,
					article.uploadContent, article.topicBean.voteContent);
		}
		// For a cid not matched above, b stays null: there is no state change, draft update or
		// handler message, and only the final generic broadcast is sent.
		Log.v(TAG, "  传帖子..............."
				+ (b != null ? b.errortype + "- " + b.msg : "null"));
		ArticleAdo ado = new ArticleAdo(ctx);
		// Only result 1 counts as success; the article id is passed as both id and topic_id.
		if (b != null && b.result == 1) {
			SendingActivity.removeArticle2List(article);
			ado.deleteDraft(article);
			article.setArticleState(2);// 帖子发送成功
			sendBroadcast(ctx, 11,
					article.topicBean.id, b.msg, article.topicBean.id);
			sendHand(handler, 11, b.msg);
			try {
				Log.v(TAG, "  发送消息lottery...............");
				int sid = SystemUtil.getSid(ctx);
				// A non-positive sid is replaced by the fixed fallback before it is stored as the
				// soft id and parsed back to an int.
				if (sid <= 0) {
					sid = 856;
				}
				BaseGlobal.setSoftId(sid + "");
				int softId = Integer.parseInt(BaseGlobal.getSoftId());
				LotteryCountTask.addLotteryCount(softId, 2,
						"发帖，id:" + article.topicBean.id);
			} catch (Exception e) {
				e.printStackTrace();
				Log.v(TAG, "  传帖子内容成功...............");
			}
			Log.v(TAG, "  传帖子内容成功...............");
			LogUtil.writeLog("SendHelper发送无附件帖子成功."
					+ article.topicBean.title);
		} else if (b != null) {
			article.setArticleState(3);// 帖子发送失败
			ado.updateDraft2TopicBean(article);
			sendBroadcast(ctx, 12,
					article.topicBean.id, b.msg, article.topicBean.id);
			sendHand(handler, 12, b.msg);
			Log.v(TAG, "  传帖子内容失败..............." + b.errortype + "- " + b.msg);
			LogUtil.writeLog("SendHelper发送无附件帖子失败："
					+ "   id:" + article.topicBean.id + "-title:"
					+ article.topicBean.title + "--" + b.msg);
		}
		// Sent with no extras after every call, whatever the outcome.
		sendBroadcast(ctx);
	}

	/**
	 * 发handler
	 * 
	 * @param handler
	 * @param what
	 * @param msg
	 * @return void
	 */
	public static void sendHand(Handler handler, int what, String msg) {
		// A null handler is accepted, and then only the broadcasts report the result.
		if (handler != null) {
			Message m = new Message();
			m.what = what;
			m.obj = msg;
			handler.sendMessage(m);
			Log.v(TAG, "handler接收到广播......      what:" + m.what);
		}
	}

	/**
	 * 封装资源
	 * 
	 * @param article
	 * @return String[]
	 */
	public static String[] packageRes(Article article) {
		StringBuffer exid = new StringBuffer();
		StringBuffer prevpath = new StringBuffer();// 预览路径
		StringBuffer actpath = new StringBuffer();// 实际路径
		StringBuffer fileext = new StringBuffer();// 文件扩展名
		StringBuffer filesize = new StringBuffer();// 文件大小
		StringBuffer filetitle = new StringBuffer();// 文件标题

		// Only attachments with a non-empty httpurl are packed, and each one appends to all six
		// buffers, so entry n in every list belongs to the same attachment; for example, exrid 5
		// and 7 give "5,7," with a trailing comma.
		for (TopicAttachmentBean bean : article.adjunctList) {
			if (!TextUtils.isEmpty(bean.httpurl)) {
				exid.append(bean.exrid).append(",");
				prevpath.append(bean.httpprevurl).append(",");
				actpath.append(bean.httpurl).append(",");
				filesize.append(bean.filesize).append(",");
				filetitle.append(bean.title).append(",");
				if (TextUtils.isEmpty(bean.exfiletype)) {
					// A missing extension is derived from the local path and written back into the
					// bean.
					bean.exfiletype = Util.getFiletypeByUrl(bean.localurl);
				}
				fileext.append(bean.exfiletype).append(",");
			}
		}
		LogUtil.writeLog("SendHelper  callback--> 开始传帖子内容： "+article.topicBean.title+ "   fileext: " + fileext + "  actpath: " + actpath);
		Log.v(TAG, exid.toString() + "----" + actpath.toString());
		return new String[] { exid.toString(), filetitle.toString(),
				prevpath.toString(), actpath.toString(), filesize.toString(),
				fileext.toString() };
	}

	/**
	 * 封装资源UBB
	 * 
	 * @param article
	 * @return String
	 */
	public static String packageResUBB(Article article) {
		StringBuffer content = new StringBuffer();// 帖子内容
		// The content ends with "///", so the attachment segments start on a new line.
		content.append(article.topicBean.content.replaceAll("\n", "///"))
				.append("///");
		for (TopicAttachmentBean bean : article.adjunctList) {
			if (!TextUtils.isEmpty(bean.httpurl)) {
				FileCategoryHelper.FileCategory type = FileCategoryHelper
						.getCategoryFromPath(bean.httpurl);
				if (type == FileCategoryHelper.FileCategory.Picture) {
					// Pictures show their preview URL in an img tag and other files become a url
					// link; each segment, including the title, ends with "///".
					content.append("(img/)").append(bean.httpprevurl)
							.append("(/img)///");
				} else {
					content.append("(url=").append(bean.httpurl).append(")")
							.append(FileUtil.getNameFromFilepath(bean.localurl))
							.append("(/url)///");
				}
				content.append(bean.title).append("///");
			}
		}
		LogUtil.writeLog("SendHelper  callback--> 开始传帖子内容： "+article.topicBean.title+ "  ubb-content: " + content.toString());
		return content.toString();
	}

	/**
	 * Result broadcast carrying the what code (11 for success and 12 for failure from
	 * sendArticleContent), the article id, the topic id and the server message.
	 */
	public static void sendBroadcast(Context ctx, int flag, int articleid,
			String msg, int topic_id) {
		Log.w(TAG, "发送广播............");
		LogUtil.writeLog("SendHelper发送广播2main：com.solrano.action.broad.result   msg:"
				+ msg + "   what:" + flag);
		Intent intent = new Intent();
		intent.setAction("com.solrano.action.broad.result");
		intent.putExtra("what", flag);
		intent.putExtra("id", articleid);
		intent.putExtra("topic_id", topic_id);
		intent.putExtra("msg", msg);
		ctx.sendBroadcast(intent);
	}

	public static void sendBroadcast(Context context) {
		sendBroadcast(context, -1);
	}

	public static void sendBroadcast(Context context, int falg) {
		Log.w(TAG, "发送广播=====");
		Intent intent = new Intent();
		intent.setAction("com.solrano.action.broadcast.bbs");
		// A value of -1 means no "send" extra; any other value is attached and logged as a network
		// error.
		if (falg != -1) {
			intent.putExtra("send", falg);
			Log.e(TAG, "sendBroadcast 网络错误......");
			LogUtil.writeLog("SendHelpersendBroadcast 网络错误.... ");
		}
		context.sendBroadcast(intent);
	}

	/**
	 * 发送剩余的发帖数量
	 * 
	 * @param context
	 * @param size
	 * @param isSendSucess
	 */
	public static void sendSizeBroadcast(Context context, int size,
			int isSendSucess) {
		Log.w(TAG, "发送广播............" + size);
		// Serializes these broadcasts across threads calling this method.
		synchronized (obj) {
			Intent intent = new Intent();
			intent.setAction("com.solrano.action.broad.sendsize.yy");
			intent.putExtra("size", size);
			intent.putExtra("isSendSucess", isSendSucess);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 压缩图片
	 * 
	 * @param ctx
	 * @param article
	 * @return void
	 */
	public static void yasuoPic(Context ctx, Article article) {
		Log.d(TAG, "开始压缩图片  pic:   ");
		try {
			for (TopicAttachmentBean bean : article.adjunctMap.values()) {// 准备图片及其他资源数据
				Log.d(TAG, "pic:   " + bean.localurl);
				// Status 2 marks an attachment that is already uploaded, so it is not compressed
				// again.
				if (bean.status == 2) {// 已经上传成功图片
					Log.d(TAG, bean.localurl + " 此pic已上传  ");
					continue;
				}
				if (StringUtils.isPicFile(bean.localurl)) {// 图片先压缩
					// Each picture is compressed into the app temp directory under a random name
					// ending in .jpg; httpprevurl then points to that local file, and filesize is
					// the compressed length, or 0 if the file was not written.
					String newpath = SystemUtil.getTmpFilePath(ctx) + "/"
							+ Util.getRandNumStr() + ".jpg";
					MyImageUtil.compressImageFromFile(bean.localurl, newpath);
					bean.httpprevurl = newpath;
					File file = new File(newpath);
					bean.filesize = file.length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeExceptionLog(e);
		}
	}
}
