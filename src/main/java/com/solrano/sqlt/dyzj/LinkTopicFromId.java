/*
 * Takes a numeric post id and a title, writes a post-detail url markup line to SystemConfig under
 * LINK_TO_INSTER, and finishes. It keeps the layout's own header and button text. initView must
 * run before initEvent, because the click listener is attached to the button that initView finds.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemConfig;

public class LinkTopicFromId extends BaseActivity{
	
	private EditText new_community_input_post_id;
	
	private EditText new_community_input_post_tilte;
	
	private Button new_community_btn_add_link_post;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backkeyExit = false;
		setContentView(R.layout.new_community_post_link);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		new_community_btn_add_link_post.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = new_community_input_post_tilte.getText().toString();
				String ida = new_community_input_post_id.getText().toString();
				// Empty id is reported first; the title is checked only after the id is present.
				if(null == ida || ida.equals("")){
					Msg.show(act, "链接id不能为空");
					return;
				}
				if(null == content || content.equals("")){
					Msg.show(act, "链接标题不能为空");
					return;
				}
				try{
					// Non-numeric or out-of-range input such as "12a" or "99999999999" throws, and
					// the catch shows the invalid-post-id message without finishing. "-3" is
					// accepted.
					int realId = Integer.parseInt(ida);
					// The link uses the parsed number, so leading zeros are dropped. It ends with
					// a single newline, where the space-link screen uses two.
					String showstring = "(url=http://f6.community.example/detail.aspx?id="+realId+")"+content+"(/url)\n";
					SystemConfig.putString(act, "LINK_TO_INSTER",showstring);
					finish();
				}catch(Exception e){
					Msg.show(act, "帖子id不合法");
					return;
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		new_community_input_post_id = (EditText)findViewById(R.id.new_community_input_post_id);
		new_community_input_post_tilte = (EditText)findViewById(R.id.new_community_input_post_tilte);
		new_community_btn_add_link_post = (Button)findViewById(R.id.new_community_btn_add_link_post);
	}
}
