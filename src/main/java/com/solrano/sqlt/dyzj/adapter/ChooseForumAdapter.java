/*
 * Feeds a list view of forum sections, each row showing a section's class name and an icon picked
 * from its cid, and opening ForumListAct when tapped. The caller supplies the list with setList,
 * may append items through add, and must call update to refresh the view; add does nothing until a
 * list is set. A tap turns the cid into a typeid extra: -1, -2 and -3 are special entries, -3
 * requires a login, and every other cid opens with typeid 0.
 */
package com.solrano.sqlt.dyzj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.CircleClassBean;
import com.solrano.lexungallery.util.Msg;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.dyzj.ForumListAct;
import com.solrano.sqlt.dyzj.R;

import java.util.List;

/****************************************
 * 功能说明: 版块适配器
 */
public class ChooseForumAdapter extends BaseAdapter {
	/**
	 * Built once from the context's layout inflater service and reused for every new row.
	 */
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Held by reference, so add appends straight into the caller's list; it stays null until
	 * setList is called.
	 */
	private List<CircleClassBean> list;

	public ChooseForumAdapter(Context _context) {
		this.context = _context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(List<CircleClassBean> _list) {
		this.list = _list;
	}

	public void update() {
		super.notifyDataSetChanged();
	}

	/**
	 * Silently drops the item when no list has been set.
	 */
	public void add(CircleClassBean info) {
		if (list != null) {
			list.add(info);
		}
	}

	/**
	 * Null or empty input and an unset backing list both return early; otherwise items are
	 * appended one by one, and the view is not refreshed.
	 */
	public void add(List<CircleClassBean> _list) {
		if (_list == null || _list.size() <= 0) {
			return;
		}
		if (list == null) {
			return;
		}
		for (CircleClassBean info : _list) {
			add(info);
		}
	}

	public int getCount() {
		// A missing list reports zero rows, so the view shows nothing instead of failing.
		return list == null ? 0 : list.size();
	}

	public CircleClassBean getItem(int position) {
		// Returns the element at position, or null when that slot holds null, which getView then
		// skips.
		return list.get(position) == null ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A row is inflated only when there is no view to recycle; its child views are looked up
		// once and cached in a Holder stored as the view's tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.phone_ace_switch_item,
					null);
			holder.title = (TextView) convertView
					.findViewById(R.id.phone_ace_switch_item_text_id);
			holder.image = (ImageView) convertView
					.findViewById(R.id.phone_ace_switch_item_logo_id);
			holder.layout = convertView
					.findViewById(R.id.phone_ace_layout_switch_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final CircleClassBean info = getItem(position);
		// A null item leaves the recycled row showing whatever it held before.
		if (info != null) {
			holder.title.setText(info.classname);
			setForumTagImgByCid(info.cid, holder.image);
			// The listener is replaced on every bind so that a recycled row opens its current
			// item, not the one it showed earlier.
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ForumListAct.class);
					// Maps cid to typeid: -1 gives 2, -2 gives 1, -3 gives 5 once logged in, and
					// any other cid, such as 7, keeps 0.
					int typeid = 0;
					if (info.cid == -1) {
						typeid = 2;
					} else if (info.cid == -2) {
						typeid = 1;
					} else if (info.cid == -3) {
						// Checks the login state with isLogin(1); if the user is not logged in, it
						// shows a message that viewing the collection needs a login and returns
						// without starting the activity.
						LoginHelper helper = new LoginHelper(context);
						boolean isLogin = helper.isLogin(1);
						if (!isLogin) {
							Msg.show(context, "查看我的收藏，需要先登录");
							return;
						}
						typeid = 5;
					}
					// The raw cid is sent along with title and typeid, so ForumListAct receives
					// both the section id and the mapped type.
					intent.putExtra("title", info.classname);
					intent.putExtra("typeid", typeid);
					intent.putExtra("cid", info.cid);
					context.startActivity(intent);
				}

			});
		}
		return convertView;
	}

	/**
	 * Picks a built-in drawable for known cids; the handled values are not contiguous, so ids
	 * without a case, such as 12 or 16, fall to default; a null image view is ignored.
	 */
	private void setForumTagImgByCid(int cid, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		try {
			switch (cid) {
			case -1:
				imageView
						.setImageResource(R.drawable.ace_default_logo_vist_img);
				break;
			case -2:
				imageView
						.setImageResource(R.drawable.ace_default_logo_50_img);
				break;
			case -3:
				imageView
						.setImageResource(R.drawable.forum_ico_my_collection_img);
				break;
			case 3:
				imageView
						.setImageResource(R.drawable.forum_default_logo_emotion_img);
				break;
			case 4:
				imageView
						.setImageResource(R.drawable.forum_default_logo_samecity_img);
				break;
			case 5:
				imageView
						.setImageResource(R.drawable.forum_default_logo_find_fun_img);
				break;
			case 6:
				imageView
						.setImageResource(R.drawable.forum_default_logo_digital_img);
				break;
			case 7:
				imageView
						.setImageResource(R.drawable.forum_default_logo_game_img);
				break;
			case 8:
				imageView
						.setImageResource(R.drawable.forum_default_logo_entertainment_img);
				break;
			case 9:
				imageView
						.setImageResource(R.drawable.forum_default_logo_society_img);
				break;
			case 10:
				imageView
						.setImageResource(R.drawable.forum_default_logo_life_img);
				break;
			case 11:
				imageView
						.setImageResource(R.drawable.forum_default_logo_gym_img);
				break;
			case 13:
				imageView
						.setImageResource(R.drawable.forum_default_logo_familygroup_img);
				break;
			case 14:
				imageView
						.setImageResource(R.drawable.forum_default_logo_literature_img);
				break;
			case 15:
				imageView
						.setImageResource(R.drawable.forum_default_logo_fashion_img);
				break;
			case 17:
				imageView
						.setImageResource(R.drawable.forum_default_logo_work_img);
				break;
			case 18:
				imageView
						.setImageResource(R.drawable.forum_default_logo_car_img);
				break;
			case 19:
				imageView
						.setImageResource(R.drawable.forum_default_logo_finance_img);
				break;
			case 21:
				imageView
						.setImageResource(R.drawable.forum_default_logo_school_img);
				break;
			case 22:
				imageView
						.setImageResource(R.drawable.forum_default_logo_music_img);
				break;
			case 24:
				imageView
						.setImageResource(R.drawable.forum_default_logo_lotteryticket_img);
				break;
			case 26:
				imageView
						.setImageResource(R.drawable.forum_default_logo_animation_img);
				break;
			case 27:
				imageView
						.setImageResource(R.drawable.forum_default_logo_military_img);
				break;
			case 28:
				imageView
						.setImageResource(R.drawable.forum_default_logo_shopping_img);
				break;
			default:
				// Clears the image so a recycled row does not keep the icon of the section it
				// showed before.
				imageView.setImageBitmap(null);
				break;

			}
		} catch (Error e) {

		} catch (Exception e) {
		}
	}

	/**
	 * Caches a row's child views so rebinding a recycled row skips repeated findViewById calls.
	 */
	public class Holder {
		TextView title;
		ImageView image;
		View layout;
	}
}
