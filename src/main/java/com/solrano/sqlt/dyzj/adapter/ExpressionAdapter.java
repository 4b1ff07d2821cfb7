package com.solrano.sqlt.dyzj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.util.DetailHelper;
import com.solrano.sqlt.dyzj.util.Expressions;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.io.File;
import java.util.List;

/**
 * Fills a grid of face expressions from a list of asset file names, loading each from the assets
 * "face" folder and caching the decoded bitmap in DetailHelper.FaceCache under the key from
 * Expressions.getFaceBRQName. The last cell shows a delete icon instead of a face unless it is the
 * only cell, so with three names only the first two are drawn as faces.
 */
public class ExpressionAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<String> list;

	public ExpressionAdapter(Context _context, List<String> _list) {
		this.context = _context;
		mInflater = LayoutInflater.from(_context);
		this.list = _list;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public String getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * New rows inflate face_expression and store a Holder in their tag; recycled rows reuse that
	 * Holder.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.face_expression, null);
			holder.img = (ImageView) convertView.findViewById(R.id.id_face);
			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}
		// the last cell (if not the only one) is the delete button
		if (position != 0
				&& position == list.size() - 1) {
			holder.img
					.setImageResource(R.drawable.community_ico_delete_expression);
		} else {
			String assetsName = list.get(position);
			String brqName = Expressions.getFaceBRQName(assetsName);
			// With "/" as the separator, a name such as "a.png" resolves to "face/a.png" inside
			// assets.
			String assetPath = "face" + File.separator + assetsName;

			Bitmap bitmap = null;
			try {
				// A cached bitmap is reused, so each face is decoded from assets at most once per
				// key; only successful decodes are stored.
				if (DetailHelper.FaceCache.containsKey(brqName)) {
					bitmap = DetailHelper.FaceCache.get(brqName);
					if (bitmap != null) {
						// Setting the density to 240 tells Android how to scale the bitmap against
						// the screen density when it is drawn.
						bitmap.setDensity(240);
					}
				} else {
					bitmap = SystemUtil.getImageFromAssetsFile(context,
							assetPath);
					if (bitmap != null) {
						bitmap.setDensity(240);
						DetailHelper.FaceCache.put(brqName, bitmap);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When loading fails, the image view keeps whatever a recycled row showed before.
			if (bitmap != null) {
				holder.img.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}

	public class Holder {
		ImageView img;
	}
}
