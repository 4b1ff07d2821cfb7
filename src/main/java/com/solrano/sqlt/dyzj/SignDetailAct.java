/*
 * Displays a read-only list of sign-in entries passed in through the Intent extra "signdetail" as
 * a Serializable list. The adapter fills the ListView in initData.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.widget.ListView;

import com.solrano.sqlt.dyzj.adapter.SignDetailAdapter;
import com.solrano.sqlt.dyzj.bean.SignItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignDetailAct extends BaseActivity {

	private List<SignItemBean> list;
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_registration_detail);
		backkeyExit = false;
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		Serializable sz = getIntent().getExtras().getSerializable("signdetail");
		@SuppressWarnings("unchecked")
		List<SignItemBean> slist = (List<SignItemBean>) sz;
		this.list = slist;
		// A missing or null extra becomes an empty list, so the adapter never receives null and
		// the screen shows no rows.
		if (this.list == null) {
			this.list = new ArrayList<SignItemBean>();
		}
		listview = (ListView) findViewById(R.id.phone_ace_list_registrat_detail);

	}

	@Override
	protected void initEvent() {
		super.initEvent();
		if (headtitle != null) {
			headtitle.setText("签到详情");
		}
	}

	@Override
	protected void initData() {
		super.initData();
		SignDetailAdapter adapter = new SignDetailAdapter(context);
		adapter.setList(list);
		listview.setAdapter(adapter);
	}
}
