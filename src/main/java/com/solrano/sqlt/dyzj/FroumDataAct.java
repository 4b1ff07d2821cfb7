/*
 * Shows three text entries, each opening another screen: integral details, data statistics and the
 * forum log. Each one starts its activity with a plain intent that carries no extras.
 */
package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 论坛数据
 */
public class FroumDataAct extends BaseActivity {

	private TextView commnunity_banwu_item_forum_record,
			commnunity_banwu_item_forum_integral,
			commnunity_banwu_item_forum_tongji;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_community_list_data);
		inflater = LayoutInflater.from(this);
		backkeyExit = false;

		initView();
		initData();
		initEvent();
	}

	protected void initView() {
		super.initView();
		// The three views are looked up after the title is set and before initEvent attaches their
		// click handlers.
		headtitle.setText("论坛数据");
		commnunity_banwu_item_forum_record = (TextView) findViewById(R.id.commnunity_banwu_item_forum_record);
		commnunity_banwu_item_forum_integral = (TextView) findViewById(R.id.commnunity_banwu_item_forum_integral);
		commnunity_banwu_item_forum_tongji = (TextView) findViewById(R.id.commnunity_banwu_item_forum_tongji);

	}

	protected void initData() {
		super.initData();

	}

	protected void initEvent() {
		super.initEvent();

		commnunity_banwu_item_forum_integral
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FroumDataAct.this,
								FroumIntegralAct.class);
						startActivity(intent);

					}
				});

		commnunity_banwu_item_forum_tongji
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FroumDataAct.this,
								FromDataStatisticsAct.class);
						startActivity(intent);

					}
				});

		commnunity_banwu_item_forum_record
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FroumDataAct.this,
								FroumLogAct.class);
						startActivity(intent);

					}
				});

	}

}
