package com.solrano.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.task.Task;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.StreamUtil;
import com.solrano.login.utils.LoginHelper;

/**
 * Stand-in for the sign-in library's sign-in screen: a user id known to the forum server is
 * entered (android.R.id.edit, then android.R.id.button1); the server's user record gives nick,
 * face and token, which LoginHelper keeps and UserBean holds at once. On success the screen
 * finishes, back to the caller.
 */
public class LoginActivity extends Activity {
	private EditText userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("请输入用户ID登录");
		box.addView(title);
		userid = new EditText(this);
		userid.setId(android.R.id.edit);
		userid.setInputType(InputType.TYPE_CLASS_NUMBER);
		box.addView(userid);
		Button ok = new Button(this);
		ok.setId(android.R.id.button1);
		ok.setText("登录");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login(userid.getText().toString().trim());
			}
		});
		box.addView(ok);
		setContentView(box);
	}

	private void login(final String id) {
		final String imei = getSharedPreferences(LoginHelper.PREFS, MODE_PRIVATE).getString("imei", "");
		new Task(this) {
			private JsonObject answer;
			private String error = "登录失败";

			@Override
			protected String doInBackground(String... params) {
				HttpUtil h = HttpUtil.get(mContext, "http://c.social.example/clogin/login.aspx",
						"userid=" + HttpUtil.UrlEncode(id) + "&imei=" + HttpUtil.UrlEncode(imei));
				if (h.mErrorType > 0) {
					error = h.mErrorMsg;
					return null;
				}
				try {
					answer = JsonParser.parseString(StreamUtil.getStreamString(h.mInStream)).getAsJsonObject();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				if (answer == null) {
					Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
				} else if (answer.get("errortype").getAsInt() != 0) {
					Toast.makeText(LoginActivity.this, answer.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
				} else {
					new LoginHelper(LoginActivity.this).save(answer.get("userid").getAsInt(),
							answer.get("nick").getAsString(), answer.get("userface").getAsString(),
							answer.get("lxt").getAsString());
					UserBean.userid = answer.get("userid").getAsInt();
					UserBean.nick = answer.get("nick").getAsString();
					UserBean.userface = UserBean.userfacesmall = answer.get("userface").getAsString();
					UserBean.lxt = answer.get("lxt").getAsString();
					Toast.makeText(LoginActivity.this, answer.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}.exec();
	}
}
