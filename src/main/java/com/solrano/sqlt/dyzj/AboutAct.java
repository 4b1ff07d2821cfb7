/*
 * Shows the app's label and version name, reading both from the package manager.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于: 应用名和版本
 */
public class AboutAct extends BaseActivity {

	private TextView set_up_about_name_id, set_up_about_version_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_up_about);
		backkeyExit = false;
		// initView must run before initData, which writes into the views that initView finds.
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText("关于");
		set_up_about_name_id = (TextView) findViewById(R.id.set_up_about_name_id);
		set_up_about_version_id = (TextView) findViewById(R.id.set_up_about_version_id);
	}

	@Override
	protected void initData() {
		super.initData();
		set_up_about_name_id.setText(getApplicationInfo().loadLabel(getPackageManager()));
		// If the package lookup fails, the error is logged and the version text keeps its value
		// from the layout.
		try {
			set_up_about_version_id.setText("版本 "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
