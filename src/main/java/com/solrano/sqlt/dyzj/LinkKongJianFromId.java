/*
 * Collects a numeric id and a title, builds a bracketed url markup line from them, and stores it
 * in SystemConfig under the key LINK_TO_INSTER before closing. onCreate sets the layout first,
 * then runs initView, initData and initEvent in that order, because initEvent sets text on the
 * views and attaches a listener to the button that initView looks up.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemConfig;

public class LinkKongJianFromId extends BaseActivity{
	
	private EditText new_community_input_post_id;
	
	private EditText new_community_input_post_tilte;
	
	private Button new_community_btn_add_link_post;
	
	private TextView community_link_head_title_text_id;
	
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
		// The layout is the same one LinkTopicFromId uses, so the header and button text are set
		// here to suit this screen.
		community_link_head_title_text_id.setText("做空间链接(通过ID)");
		new_community_btn_add_link_post.setText("添加空间链接");
		new_community_btn_add_link_post.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = new_community_input_post_tilte.getText().toString();
				String ida = new_community_input_post_id.getText().toString();
				// The id is checked before the title, so when both are empty only the id message
				// appears.
				if(null == ida || ida.equals("")){
					Msg.show(act, "链接id不能为空");
					return;
				}
				if(null == content || content.equals("")){
					Msg.show(act, "链接标题不能为空");
					return;
				}
				try{
					// Parsing fails for non-digit input, for surrounding spaces, or for values
					// beyond int range such as "3000000000". The catch then shows the invalid-id
					// message and keeps the screen open. A negative such as "-5" parses and is
					// accepted.
					int realId = Integer.parseInt(ida);
					// The link is built from the parsed int, not the raw text, so "007" is written
					// as 7. The title is inserted as typed and followed by two newlines.
					String showstring = "(url=http://zone.community.example/zone/showmyzone.php?friuserid="+realId+")"+content+"(/url)\n\n";
					// The value is stored before finish(), so it is already saved when this
					// activity closes.
					SystemConfig.putString(act, "LINK_TO_INSTER",showstring);
					finish();
				}catch(Exception e){
					Msg.show(act, "空间id不合法");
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
		community_link_head_title_text_id = (TextView)findViewById(R.id.community_link_head_title_text_id);
	}
}
