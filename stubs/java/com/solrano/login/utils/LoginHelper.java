package com.solrano.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.solrano.common.com.Phone;
import com.solrano.login.LoginActivity;

import java.security.MessageDigest;

/**
 * Stand-in for the sign-in library's login helper. The login record (userid, nick, face, lxt) is
 * kept in SharedPreferences; isLogin(1) when signed out opens the stand-in sign-in screen
 * (LoginActivity), which fills the record from the forum server's user record.
 */
public class LoginHelper {
	public static final String PREFS = "solrano_login";
	/** The user's stone (coin) balance, shared by the screens. */
	public static long UserStone = 0;

	private Context context;
	private SharedPreferences sp;
	private String packageName;
	private String className;

	public LoginHelper(Context context) {
		this.context = context;
		this.sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Records the app and screen that asked; the sign-in screen returns there by finishing. */
	public void setClass(String packageName, String className) {
		this.packageName = packageName;
		this.className = className;
	}

	public boolean isLogin() {
		return getUserid() > 0 && !TextUtils.isEmpty(getUserLxt());
	}

	/** mode 1: when signed out, opens the sign-in screen. */
	public boolean isLogin(int mode) {
		boolean login = isLogin();
		if (!login && mode == 1) {
			Intent intent = new Intent(context, LoginActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
		return login;
	}

	public int getUserid() {
		return sp.getInt("userid", 0);
	}

	public String getNick() {
		return sp.getString("nick", "");
	}

	public String getUserFace() {
		return sp.getString("face", "");
	}

	public String getUserLxt() {
		return sp.getString("lxt", "");
	}

	/** The MD5 (hex) of the user id and token, the key that signs the user's requests. */
	public String getMd5Key() {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((getUserid() + getUserLxt()).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** Keeps the login record. */
	public void save(int userid, String nick, String face, String lxt) {
		sp.edit().putInt("userid", userid).putString("nick", nick).putString("face", face).putString("lxt", lxt)
				.commit();
	}

	/** Keeps the device id (IMEI, or the Android id when there is none) for the sign-in requests. */
	public static void initImei(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (TextUtils.isEmpty(sp.getString("imei", ""))) {
			String imei = Phone.IMEI;
			if (TextUtils.isEmpty(imei)) {
				imei = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			sp.edit().putString("imei", imei).commit();
		}
	}
}
