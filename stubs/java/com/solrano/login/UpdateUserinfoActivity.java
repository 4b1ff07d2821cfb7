package com.solrano.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.task.Task;
import com.solrano.common.utils.StreamUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.loginlib.bean.json.LoginJsonBean;

/**
 * Stand-in for the sign-in library's profile editor: shows the signed-in user's nick
 * (android.R.id.edit) and saves it through the forum server (android.R.id.button1). Signed out,
 * it opens the sign-in screen and closes.
 */
public class UpdateUserinfoActivity extends Activity {
	private LoginHelper lh;
	private EditText nick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lh = new LoginHelper(this);
		if (!lh.isLogin(1)) {
			finish();
			return;
		}
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("昵称（ID：" + lh.getUserid() + "）");
		box.addView(title);
		nick = new EditText(this);
		nick.setId(android.R.id.edit);
		nick.setText(lh.getNick());
		box.addView(nick);
		Button save = new Button(this);
		save.setId(android.R.id.button1);
		save.setText("保存");
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save(nick.getText().toString().trim());
			}
		});
		box.addView(save);
		setContentView(box);
	}

	private void save(final String newNick) {
		new Task(this) {
			private LoginJsonBean answer;
			private String error = "修改失败";

			@Override
			protected String doInBackground(String... params) {
				String body = "nick=" + HttpUtil.UrlEncode(newNick) + "&lxt=" + HttpUtil.UrlEncode(lh.getUserLxt());
				HttpUtil h = HttpUtil.post(HttpUtil.server("http://c.social.example/clogin/editnick.aspx"),
						"application/x-www-form-urlencoded", body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
				if (h.mErrorType > 0) {
					error = h.mErrorMsg;
					return null;
				}
				try {
					answer = new Gson().fromJson(StreamUtil.getStreamString(h.mInStream), LoginJsonBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				if (answer == null) {
					Toast.makeText(UpdateUserinfoActivity.this, error, Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(UpdateUserinfoActivity.this, answer.msg, Toast.LENGTH_SHORT).show();
				if (answer.errortype == 0) {
					lh.save(lh.getUserid(), newNick, lh.getUserFace(), lh.getUserLxt());
					finish();
				}
			}
		}.exec();
	}
}
