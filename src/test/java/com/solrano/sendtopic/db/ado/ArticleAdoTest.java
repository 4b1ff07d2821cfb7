/*
 * Checks the draft life cycle of ArticleAdo against the Robolectric application context. A draft
 * with two attachments is saved, read back by its id, edited so that its attachments are replaced,
 * and then deleted. TopicDAO's count of sending or draft topics is checked after the save and
 * after the delete.
 */
package com.solrano.sendtopic.db.ado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.db.TopicDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Drafts: saved with their attachments, edited, counted on the home page and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ArticleAdoTest {
	/**
	 * Builds an attachment bean with only its local path set, since the local path is all the
	 * assertions compare.
	 */
	static TopicAttachmentBean att(String path) {
		TopicAttachmentBean b = new TopicAttachmentBean();
		b.localurl = path;
		return b;
	}

	@Test
	public void draftKeepsItsAttachmentsUntilDeleted() {
		Context ctx = RuntimeEnvironment.getApplication();
		ArticleAdo ado = new ArticleAdo(ctx);
		Article a = new Article();
		a.topicBean.cid = 31;
		a.topicBean.title = "资源";
		a.topicBean.content = "内容";
		a.add(att("/sdcard/a.jpg"));
		a.add(att("/sdcard/b.apk"));
		ado.saveDraft(a);
		assertEquals(1, new TopicDAO(ctx).isExistSenddingOrDarft());

		// getById reads a.topicBean.id after the save, so the save must leave the id on the same
		// bean.
		Article back = ArticleAdo.getById(ctx, a.topicBean.id);
		assertEquals("资源", back.topicBean.title);
		// Both attachments come back in the order they were added, so index 1 is b.apk.
		assertEquals(2, back.adjunctMap.size());
		assertEquals("/sdcard/b.apk", back.adjunctList.get(1).localurl);

		// an edit replaces the attachments instead of adding to them
		back.clearAdjunct();
		back.add(att("/sdcard/c.zip"));
		ado.updateDraft(back);
		assertEquals(1, ArticleAdo.getById(ctx, a.topicBean.id).adjunctList.size());

		ado.deleteDraft(back);
		// After deletion, getById still returns an Article, but its topicBean is null.
		assertNull(ArticleAdo.getById(ctx, a.topicBean.id).topicBean);
		assertEquals(0, new TopicDAO(ctx).isExistSenddingOrDarft());
	}
}
