/*
 * Renders the body of a general topic. After the base detail setup and content footer, the gallery
 * thumbnail area is hidden and the attachments in exlist are listed through DetailAttachAdapter.
 * Tapping an image attachment opens PhotoDetilActivity with only the image attachments, positioned
 * at the tapped one.
 */
package com.solrano.sqlt.dyzj.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexungallery.activity.PhotoDetilActivity;
import com.solrano.lexungallery.entity.infoBean;
import com.solrano.sqlt.dyzj.adapter.DetailAttachAdapter;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GeneralTopic extends BaseDetail {

	public GeneralTopic(Context _context) {
		super(_context);
	}

	@Override
	public void run() {
		super.run();
		super.contentBottom();

		ace_layout_gallery_id.setVisibility(View.GONE);// 此类型没有论坛缩略图

		// A null or empty attachment list hides the attachment area entirely.
		if (exlist != null && exlist.size() > 0) {

			ace_post_list_composite_id.setVisibility(View.VISIBLE);

			DetailAttachAdapter adapter = new DetailAttachAdapter(context, pool);
			adapter.setListener(new DetailAttachAdapter.DetailImageListener() {

				@Override
				public void onClick(String actpath) {

					try {
						List<infoBean> piclist = new ArrayList<infoBean>();
						// i counts image entries only, so index is a position in piclist, not in
						// exlist. For example, with exlist [zip, a.jpg, b.png], tapping b.png
						// gives index 1. When paths repeat, the last match wins; with no match,
						// index stays 0.
						int i = 0;
						int index = 0;
						for (TopicFileBean ex : exlist) {
							if (SystemUtil.isImageExt(ex.fileext)) {
								infoBean mo = new infoBean(ex.filesize,
										ex.actpath, ex.filememo);
								piclist.add(mo);

								if (mo.actpath.equals(actpath)) {
									index = i;
								}

								i++;
							}
						}

						Intent intent = new Intent(context,
								PhotoDetilActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("RESULT_LIST",
								(Serializable) piclist);
						bd.putInt("POSITION", index);

						intent.putExtras(bd);
						// The logged count is of all attachments, not of the images passed to the
						// viewer.
						Log.v("HXY", "浏览图集,图片数量:" + exlist.size());
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					}
				}
			});
			adapter.setList(exlist);

			ace_post_list_composite_id.setOrientation(LinearLayout.VERTICAL);
			ace_post_list_composite_id.setAdapterTypeId(1);
			ace_post_list_composite_id.setVisibility(View.VISIBLE);
			ace_post_list_composite_id.setAdapter(adapter);

		} else {

			ace_post_list_composite_id.setVisibility(View.GONE);
		}

	}

}
