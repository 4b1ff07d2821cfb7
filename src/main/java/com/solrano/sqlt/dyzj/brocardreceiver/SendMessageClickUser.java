/*
 * Turns "ChildCallMain" broadcasts into screen launches: the int extra "typeid" picks which
 * activity opens. For a user tap, the user id, nick and avatar extras are copied onto the new
 * intent. Every launch adds FLAG_ACTIVITY_NEW_TASK because it starts from a receiver Context
 * rather than from an Activity.
 */
package com.solrano.sqlt.dyzj.brocardreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrano.sqlt.dyzj.FriendListActivity;
import com.solrano.sqlt.dyzj.LinkKongJianFromId;
import com.solrano.sqlt.dyzj.LinkTopicFromId;
import com.solrano.sqlt.dyzj.MyListAct;
import com.solrano.sqlt.dyzj.MyselfActNew;
import com.solrano.sqlt.dyzj.SearchAct;

public class SendMessageClickUser extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// 检测广播的Action
		if (intent.getAction().equals("ChildCallMain")) {
			System.out.println("接受到了广播");
			// A missing typeid gives -1, which matches no branch, so nothing opens; unlisted
			// values such as 6 are ignored the same way.
			int typeid = intent.getIntExtra("typeid", -1);

			if (typeid == 0) {// 点击显示用户头像:需要：用户的id,昵称，头像链接
				// A missing userid defaults to 0, and ismyself is always sent as false, even if
				// the id is the viewer's own.
				int id = intent.getIntExtra("userid", 0);
				String nick = intent.getStringExtra("nick");
				String avatar = intent.getStringExtra("avatar");

				Intent it = new Intent(context, MyselfActNew.class);
				it.putExtra("userid", id);
				it.putExtra("nick", nick);
				it.putExtra("avatar", avatar);
				it.putExtra("ismyself", false);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			} else if (typeid == 1) {// 快速发送话题
				Intent it = new Intent(context, MyListAct.class);
				it.putExtra("typeid", 5);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			} else if (typeid == 3) {// 快速发送微社区
				Intent it = new Intent(context, SearchAct.class);
				// Branches 3 and 5 both pass isselecttolink=true and type=1; branch 5 also sets
				// isSelectedStatus for the friend list.
				it.putExtra("isselecttolink", true);
				it.putExtra("type", 1);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			} else if (typeid == 5) {// 快速发送好友
				Intent it = new Intent(context, FriendListActivity.class);
				it.putExtra("isselecttolink", true);
				it.putExtra("isSelectedStatus", true);
				it.putExtra("type", 1);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			} else if (typeid == 2) {// 链接话题
				Intent it = new Intent(context, LinkTopicFromId.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			} else if (typeid == 4) {// 链接微社区
				Intent it = new Intent(context, LinkKongJianFromId.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			}
		}
	}

}
