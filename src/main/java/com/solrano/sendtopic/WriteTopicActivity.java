/*
 * Edits one post of any type and either stores it as a draft or queues it with SendingActivity.
 * One Article is loaded or created in onCreate and shared with whichever fragment setType
 * installs; on a type change the current input is written into that Article first, then setType
 * rebuilds the form from it. Types handled here use the normal layout and its three text boxes,
 * the others a fragment that reports back through doSave. Links chosen elsewhere arrive through a
 * stored setting read in onResume.
 */
package com.solrano.sendtopic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.db.TopicDAO;
import com.solrano.sendtopic.db.ado.ArticleAdo;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.fragment.AskFragment;
import com.solrano.sendtopic.fragment.BaseFragment;
import com.solrano.sendtopic.fragment.BlessingFragment;
import com.solrano.sendtopic.fragment.ResFragment;
import com.solrano.sendtopic.send.SendHelper;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sendtopic.util.Util;
import com.solrano.sendtopic.view.ToastUtil;
import com.solrano.sqlt.dyzj.util.SystemConfig;

import java.io.File;

/**
 * 发帖页。综合(cid 1，可配图)、隐藏(9)、投票(11)、版务(15，isBanwuTopic 时才有)在本页填写；
 * 提问(7)、派币(8)、资源(31)由 AskFragment、BlessingFragment、ResFragment 填写。
 * extras：forumid、topictype、subjectid、classid、isBanwuTopic；从发件箱编辑草稿时为 id（此时 opt_intent 6）。
 * 存草稿或发送（交给 SendingActivity 排队）后关闭。链接按钮发 ChildCallMain 广播（typeid 1～5，SendMessageClickUser
 * 打开选择页），选好的链接存在 SystemConfig 的 LINK_TO_INSTER，回到本页时加到内容后面
 */
public class WriteTopicActivity extends FragmentActivity implements View.OnClickListener, BaseFragment.FragmentListiner {
	/**
	 * Request code for the picture picker and also the sel_goal sent to it, so the picker returns
	 * only filePath.
	 */
	static final int SEL_PIC = 10;
	private Article article;
	/**
	 * 6 when editing a stored draft, otherwise 0; passed to each fragment.
	 */
	private int opt_intent;
	private BaseFragment fragment;
	private View normalLayout;
	private EditText et_title;
	private EditText et_content;
	private EditText et_extra;
	private ViewGroup typeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_topic);
		Intent intent = getIntent();
		int id = intent.getIntExtra("id", 0);
		// A positive id opens a stored draft; otherwise a new post starts as type 1 with the board
		// and class values from the extras, each 0 if missing.
		if (id > 0) {
			article = ArticleAdo.getById(this, id);
			opt_intent = 6;
		} else {
			article = new Article();
			article.topicBean.cid = 1;
			article.topicBean.forumid = intent.getIntExtra("forumid", 0);
			article.topicBean.topictype = intent.getIntExtra("topictype", 0);
			article.topicBean.subjectid = intent.getIntExtra("subjectid", 0);
			article.topicBean.classid = intent.getIntExtra("classid", 0);
		}
		((TextView) findViewById(R.id.phone_act_head_title_text_id)).setText(R.string.ace_text_post);
		findViewById(R.id.phone_act_head_imbtn_back_id).setOnClickListener(this);
		findViewById(R.id.write_topic_type_banwu_id).setVisibility(
				intent.getBooleanExtra("isBanwuTopic", false) ? View.VISIBLE : View.GONE);
		normalLayout = findViewById(R.id.ace_post_list_composite_id);
		et_title = (EditText) normalLayout.findViewById(R.id.post_edit_title_content_id);
		et_content = (EditText) normalLayout.findViewById(R.id.ace_post_edit_content_id);
		et_extra = (EditText) normalLayout.findViewById(R.id.write_topic_extra_id);
		findViewById(R.id.ace_post_imgbt_pic_id).setOnClickListener(this);
		findViewById(R.id.write_topic_btn_save_id).setOnClickListener(this);
		findViewById(R.id.write_topic_btn_send_id).setOnClickListener(this);
		typeLayout = (ViewGroup) findViewById(R.id.ace_post_btn_chose_type_id);
		for (int i = 0; i < typeLayout.getChildCount(); i++) {
			typeLayout.getChildAt(i).setOnClickListener(typeListener);
		}
		ViewGroup links = (ViewGroup) findViewById(R.id.ace_post_imgbt_link_id);
		for (int i = 0; i < links.getChildCount(); i++) {
			links.getChildAt(i).setOnClickListener(linkListener);
		}
		setType(article.topicBean.cid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String link = SystemConfig.getString(this, "LINK_TO_INSTER", "");
		// The setting is cleared before appending, so a link is inserted once even if onResume
		// runs again.
		if (!TextUtils.isEmpty(link)) {
			SystemConfig.putString(this, "LINK_TO_INSTER", "");
			// The active fragment's view must contain a box with the content id, as the normal
			// layout does.
			View root = fragment != null ? fragment.getView() : normalLayout;
			((EditText) root.findViewById(R.id.ace_post_edit_content_id)).append(link);
		}
	}

	private void setType(int cid) {
		article.topicBean.cid = cid;
		for (int i = 0; i < typeLayout.getChildCount(); i++) {
			View v = typeLayout.getChildAt(i);
			// Type buttons carry their cid as a string tag; e.g. tag "9" is selected when cid is
			// 9.
			v.setSelected(String.valueOf(cid).equals(v.getTag()));
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (fragment != null) {
			// The old fragment is removed and the new one added in one transaction, so one form
			// fragment at most is shown.
			ft.remove(fragment);
		}
		// 7, 8, 31 and 32 get a fragment; any other cid, such as 1, 9, 11 or 15, uses the normal
		// layout.
		fragment = cid == 7 ? new AskFragment() : cid == 8 ? new BlessingFragment()
				: cid == 31 || cid == 32 ? new ResFragment() : null;
		if (fragment != null) {
			fragment.setArticle(article, opt_intent, this);
			ft.add(R.id.write_topic_fragment_id, fragment);
		}
		ft.commit();
		findViewById(R.id.write_topic_fragment_id).setVisibility(fragment != null ? View.VISIBLE : View.GONE);
		normalLayout.setVisibility(fragment != null ? View.GONE : View.VISIBLE);
		if (fragment == null) {
			et_title.setText(article.topicBean.title);
			et_content.setText(EditTextUtil.parseFaceImage(this, article.topicBean.content));
			// The extra box holds the hidden text for type 9 and the vote items for type 11; for
			// other types it is hidden.
			et_extra.setVisibility(cid == 9 || cid == 11 ? View.VISIBLE : View.GONE);
			et_extra.setHint(cid == 9 ? getString(R.string.ace_post_hint_hide_text) : "投票项，每行一项");
			et_extra.setText(cid == 9 ? article.topicBean.hideContent : article.topicBean.voteContent);
			findViewById(R.id.ace_post_imgbt_pic_id).setVisibility(cid == 1 ? View.VISIBLE : View.GONE);
			showPics();
		}
	}

	/** 本页填写的内容存入 article */
	private void readNormal() {
		// Title and content are trimmed, so input of only spaces becomes empty and fails
		// checkNormal.
		article.topicBean.title = et_title.getText().toString().trim();
		article.topicBean.content = et_content.getText().toString().trim();
		// Each extra field is written only for its own type, so the other keeps its earlier value.
		if (article.topicBean.cid == 9) {
			article.topicBean.hideContent = et_extra.getText().toString().trim();
		} else if (article.topicBean.cid == 11) {
			article.topicBean.voteContent = et_extra.getText().toString().trim();
		}
	}

	private boolean checkNormal() {
		// Input is copied into the Article before checking, so it is updated even when the check
		// fails.
		readNormal();
		if (TextUtils.isEmpty(article.topicBean.title)) {
			ToastUtil.showToast(this, getString(R.string.tips_no_title));
			return false;
		}
		if (TextUtils.isEmpty(article.topicBean.content)) {
			ToastUtil.showToast(this, getString(R.string.tips_no_content));
			return false;
		}
		return true;
	}

	private void showPics() {
		StringBuilder names = new StringBuilder();
		for (TopicAttachmentBean bean : article.adjunctList) {
			// One file name per line; trim drops the last newline, and no attachments gives empty
			// text.
			names.append(FileUtil.getNameFromFilepath(bean.localurl)).append('\n');
		}
		((TextView) findViewById(R.id.ace_post_layou_pic_id)).setText(names.toString().trim());
	}

	/** 存为草稿（state 0） */
	@Override
	public void doSave(Article article) {
		// Also called by fragments through FragmentListiner; it works on the given Article and
		// closes the page.
		article.setArticleState(0);
		ArticleAdo ado = new ArticleAdo(this);
		if (article.topicBean.id > 0) {
			ado.updateDraft(article);
		} else {
			ado.saveDraft(article);
		}
		SendHelper.sendSizeBroadcast(this, new TopicDAO(this).isExistSenddingOrDarft(), 1);
		ToastUtil.showToast(this, "已存入草稿箱");
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.phone_act_head_imbtn_back_id) {
			finish();
		} else if (id == R.id.ace_post_imgbt_pic_id) {
			startActivityForResult(new Intent(this, PhotoListAct.class).putExtra("sel_goal", SEL_PIC), SEL_PIC);
		} else if (id == R.id.write_topic_btn_save_id) {
			if (fragment == null) {
				readNormal();
				doSave(article);
			} else if (!fragment.save()) {
				ToastUtil.showToast(this, "请检查填写的内容");
			}
		} else if (id == R.id.write_topic_btn_send_id) {
			// Only a post that passes its check is queued, after which this page closes.
			if (fragment == null ? checkNormal() : fragment.saveCheck(true)) {
				SendingActivity.addArticle2List(this, article);
				ToastUtil.showToast(this, "正在发送…");
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SEL_PIC && resultCode == RESULT_OK) {
			String path = data.getStringExtra("filePath");
			TopicAttachmentBean bean = new TopicAttachmentBean();
			bean.localurl = path;
			bean.title = "";
			bean.filesize = new File(path).length();
			bean.exfiletype = Util.getFiletypeByUrl(path);
			bean.addtime = System.currentTimeMillis();
			// Article.add keys by local path, so picking the same file again replaces the earlier
			// entry.
			article.add(bean);
			showPics();
		}
	}

	private View.OnClickListener typeListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 换类型时带上已填的内容
			if (fragment != null) {
				// The result is ignored, so the type switch happens even if the input would not
				// pass.
				fragment.saveCheck(false);
			} else {
				readNormal();
			}
			// Tags must be numeric strings, since parseInt throws otherwise.
			setType(Integer.parseInt((String) v.getTag()));
		}
	};

	private View.OnClickListener linkListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent("ChildCallMain");
			intent.putExtra("typeid", Integer.parseInt((String) v.getTag()));
			// The chosen link does not come back here directly; onResume reads it from
			// LINK_TO_INSTER.
			sendBroadcast(intent);
		}
	};
}
