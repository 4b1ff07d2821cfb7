/*
 * Persists an Article as a draft across two stores: TopicDAO holds the topic row, and
 * PhoneTopicAdo holds its attachments keyed by the topic id. Saving inserts the topic first, then
 * stores the attachments under the returned id. Updating rewrites the topic and, only if that
 * succeeded, deletes and reinserts the attachments. Loading rebuilds an Article from both stores
 * by the same id.
 */
package com.solrano.sendtopic.db.ado;

import android.content.Context;

import com.solrano.sendtopic.bean.Article;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.db.PhoneTopicAdo;
import com.solrano.sendtopic.db.TopicDAO;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdo {

	private Context ctx;
	public ArticleAdo(Context ctx) {
		this.ctx = ctx;
	}
	/**
	 * Article持久化
	 * 
	 * @param article
	 */
	public void saveDraft(Article article) {
		if (article != null) {
			TopicDAO ado = new TopicDAO(ctx);
			// The id from the insert is written back into topicBean so later updateDraft and
			// deleteDraft calls target this row; the cast narrows the long id to int.
			long id  = ado.insertNewDraftTopic(article.topicBean);
			article.topicBean.id  =(int) id;
			List<TopicAttachmentBean> list = new ArrayList<TopicAttachmentBean>();
			// Attachments are taken from the values of adjunctMap, so their order follows that
			// map's iteration order.
			list.addAll(article.adjunctMap.values());
			PhoneTopicAdo ado2 = new PhoneTopicAdo(ctx);
			ado2.insertTopicAttachmentList(id, list);
			System.out.println("add new article -->" + article.topicBean.title +"  id: "+id );
		}
	}
	
	/**
	 * Article持久化  通进TopicBean(id 很重要)来更新
	 * 
	 * @param article
	 */
	public void updateDraft(Article article) {
		if (article != null) {
			TopicDAO ado = new TopicDAO(ctx);
			boolean flg= ado.updateDraftTopic(article.topicBean);
			if(flg){
				PhoneTopicAdo ado2 = new PhoneTopicAdo(ctx);
				int id= article.topicBean.id;
				// Replace, not merge: the stored attachments for this id are removed before the
				// current set is inserted, so attachments dropped from the article do not linger.
				ado2.delAttachment(id);
				List<TopicAttachmentBean> list = new ArrayList<TopicAttachmentBean>();
				list.addAll(article.adjunctMap.values());
				ado2.insertTopicAttachmentList(id, list);
			}
		}
	}
	
	/**
	 * Updates the topic row only; stored attachments are left as they are.
	 */
	public void updateDraft2TopicBean(Article article){
		TopicDAO ado = new TopicDAO(ctx);
		ado.updateDraftTopic(article.topicBean);
	}
	
	public void updateAttachment(TopicAttachmentBean bean){
		PhoneTopicAdo ado=new PhoneTopicAdo(ctx);
		ado.updateAttachment(bean);
	}
	
	/**
	 * 删除一篇草稿
	 * @param article
	 */
	public void deleteDraft(Article article){
		try {
			TopicDAO ado = new TopicDAO(ctx);
			// Any exception, including one from a null article, is caught and printed, so the
			// caller gets no failure signal.
			int flg= ado.delNewDraftTopic(article.topicBean.id);
			System.out.println("ADO:  del  id:"+article.topicBean.id+"  del flg:"+flg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按ID 取文章
	 * 
	 * @param id
	 * @return
	 */
	public static Article getById(Context ctx,int id){
		Article article=new Article();
		
		TopicDAO ado = new TopicDAO(ctx);
		// The topic and its attachments are loaded independently by the same id; a null attachment
		// list leaves the article with none.
		article.topicBean=ado.getDraftTopicById(id);
		PhoneTopicAdo ado2=new PhoneTopicAdo(ctx);
		List<TopicAttachmentBean> list=ado2.getAttachmentList(id);
		if(list!=null){
			for(TopicAttachmentBean bean:list){
				article.add(bean);
			}
			return article;
		}
		return article;
	}
}
