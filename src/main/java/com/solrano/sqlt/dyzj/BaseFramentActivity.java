/*
 * Fragment-based base activity with a subset of BaseActivity's behaviour. onCreate records the
 * activity, context and simple class name. onResume applies the saved screen brightness unless
 * isAllowSetScreemLight is false. initLogin copies the logged-in user into the UserBean statics
 * the same way BaseActivity does. There is no CRuntime registration or back-key handling here.
 */
package com.solrano.sqlt.dyzj;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solrano.common.user.UserBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.dyzj.util.SetUp;
import com.solrano.sqlt.dyzj.util.SystemConfig;
import com.solrano.sqlt.dyzj.util.SystemUtil;

public class BaseFramentActivity extends FragmentActivity {

	protected Activity act;
	protected String classname;// 类的名
	protected LoginHelper lh;
	protected Context context;
	/** 是否允许设置屏幕亮度 **/
	protected boolean isAllowSetScreemLight = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		context = act;
		classname = this.getClass().getSimpleName();
	}

	protected void onResume() {
		super.onResume();
		if (isAllowSetScreemLight) {
			try {// 根据用户设置亮度设置
				float b = SetUp.getAllActScreemLight(context);
				SystemUtil.setActScreemLight(act, b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Uses the classname set in onCreate, so call it after onCreate; otherwise setClass gets a
	 * null name.
	 */
	protected LoginHelper initLogin() {
		// 登陆判断
		lh = new LoginHelper(context);
		try {
			lh.setClass(context.getPackageName(), classname);
			if (lh.isLogin()) {
				UserBean.userid = lh.getUserid();
				UserBean.lxt = lh.getUserLxt();
				UserBean.nick = lh.getNick();// 登陆之后赋值一次
				UserBean.userface = lh.getUserFace();
				UserBean.userfacesmall = lh.getUserFace();
				String faceLoc = SystemConfig.getString(context,
						SystemUtil.UserAvatarKey + UserBean.userid, null);
				// 如果保存的头像地址为空，则把当前用户的头像保存到本地
				if (faceLoc == null) {
					SystemConfig.putString(context, SystemUtil.UserAvatarKey
							+ UserBean.userid, UserBean.userface);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return lh;
	}
}
