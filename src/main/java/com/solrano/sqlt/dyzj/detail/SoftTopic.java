/*
 * Renders a topic whose attachments in exlist are listed in the resources area through
 * DetailAttachAdapter. Tapping an image attachment opens PhotoDetilActivity over the image
 * attachments only.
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

public class SoftTopic extends BaseDetail {

	public SoftTopic(Context _context) {
		super(_context);
	}

	@Override
	public void run() {
		super.run();

		// A null or empty attachment list hides the resources area.
		if (exlist != null && exlist.size() > 0) {

			DetailAttachAdapter adapter = new DetailAttachAdapter(context, pool);
			adapter.setListener(new DetailAttachAdapter.DetailImageListener() {

				@Override
				public void onClick(String actpath) {
					try {
						List<infoBean> piclist = new ArrayList<infoBean>();
						// i indexes piclist, so non-image attachments are skipped. The index == -1
						// check keeps the first match when paths repeat; for example, with images
						// [a, b, a] and a tapped, the result is 0 rather than 2.
						int i = 0;
						int index = -1;
						for (TopicFileBean ex : exlist) {
							if (SystemUtil.isImageExt(ex.fileext)) {
								infoBean mo = new infoBean(ex.filesize,
										ex.actpath, ex.filememo);
								piclist.add(mo);

								if (mo.actpath.equals(actpath) && index == -1) {
									index = i;
								}

								i++;
							}
						}

						/**
						 * 未找到时默认显示第一个
						 */
						if (index < 0) {
							index = 0;
						}

						// The position refers to the same list the loop produced, so it lies
						// within piclist whenever piclist has entries.
						Intent intent = new Intent(context,
								PhotoDetilActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("RESULT_LIST",
								(Serializable) piclist);
						bd.putInt("POSITION", index);
						intent.putExtras(bd);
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

			// The gallery and composite areas are not touched here; only the resources area is
			// shown or hidden.
			ace_post_list_resources_id.setOrientation(LinearLayout.VERTICAL);
			ace_post_list_resources_id.setAdapterTypeId(1);
			ace_post_list_resources_id.setAdapter(adapter);
			ace_post_list_resources_id.setVisibility(View.VISIBLE);

		} else {

			ace_post_list_resources_id.setVisibility(View.GONE);
		}
	}
}
