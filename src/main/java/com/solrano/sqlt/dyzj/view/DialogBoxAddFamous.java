/*
 * Builds and immediately shows a dialog that asks for a user id, a description and an optional
 * picture. The constructor inflates the layout, finds its views, creates and shows the dialog,
 * wires the buttons and sets their labels. The listener is set afterwards through setListener, and
 * each handler reads it at click time. The picture area hands its image and button views to
 * addPic, cancel reports onCancel and then closes, and OK reports the parsed id and the
 * description.
 */
package com.solrano.sqlt.dyzj.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solrano.sqlt.dyzj.R;

public class DialogBoxAddFamous  
{
	private   ViewGroup.LayoutParams   params;
	private   Activity       act;
	private   View           view;
	private   Dialog         dialog;


	private   EditText       new_community_tips_input_forum_id;
	private   EditText       ace_edit_customer_dialog_content;
	private   Button         dialog_box_cancel;
	private   Button         dialog_box_ok; 
	private   OnDialogBoxButtonClick   listener;
	private    ImageView      community_img_add_famues;//上传图片
	private    View           community_imgbtn_add_famues;//上传图片的布局
	private    View           community_imgbtn_add_famues_layout;


	public  interface   OnDialogBoxButtonClick 
	{
		public  void   onOk(int userId,String   description);   //点击确定按钮
		public  void   onCancel();   //点击取消按钮
		public void addPic(ImageView community_img_add_famues,View community_imgbtn_add_famues);//上传图片
	}


	public   DialogBoxAddFamous(Activity  _act)
	{
		act = _act;
		view = LayoutInflater.from(act).inflate(R.layout.new_community_add_famous, null);

		initView();

		initDialog();

		initEvent();
		
		setCancelText("取消");
		setOkText("确定");
	}



	private   void  initView()
	{

		community_imgbtn_add_famues_layout = view.findViewById(R.id.community_imgbtn_add_famues_layout);
		community_img_add_famues = (ImageView) view.findViewById(R.id.community_img_add_famues);
		community_imgbtn_add_famues = view.findViewById(R.id.community_imgbtn_add_famues);
		new_community_tips_input_forum_id = (EditText) view.findViewById(R.id.new_community_tips_input_forum_id);
		ace_edit_customer_dialog_content = (EditText) view.findViewById(R.id.ace_edit_customer_dialog_content);
		dialog_box_cancel = (Button) view.findViewById(R.id.ace_white_dialog_negative_btn);
		dialog_box_ok = (Button) view.findViewById(R.id.ace_white_dialog_positive_btn);

	}




	private   void   initEvent()
	{
		community_imgbtn_add_famues_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.addPic(community_img_add_famues,community_imgbtn_add_famues);
				}
			}
		});



		if(dialog_box_cancel!=null) 
		{
			dialog_box_cancel.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(listener!=null)
					{
						listener.onCancel();
					}

					dialogMiss();
				}
			});
		}


		if(dialog_box_ok!=null)
		{
			dialog_box_ok.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// With a listener, OK only reports the values and leaves the dialog open, so
					// closing it is up to the caller via dialogMiss; with no listener, OK just
					// closes it.
					if(listener!=null)
					{
						String   id = new_community_tips_input_forum_id.getText().toString();
						// The id defaults to 0 when the field is empty or not a valid int: "123"
						// gives 123, while "", "abc" or "99999999999" (beyond int range) all give
						// 0.
						int   setuserid =0;

						try
						{
							if(!TextUtils.isEmpty(id))
							{
								setuserid = Integer.parseInt(id);
							}
						}catch (Exception e) 
						{
						}
						String descr = ace_edit_customer_dialog_content.getText().toString();

						listener.onOk(setuserid, descr);
					}
					else
					{

						dialogMiss();
					}
				}
			});
		}
	}





	private  void initDialog()
	{
		// The dialog is shown as soon as it is built, so a new instance is visible before
		// setListener is called.
		dialog = new Dialog(act,R.style.community_query_dialog);
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.addContentView(view, params);
		dialog.setCancelable(true);
		dialog.show();
		// Reads the window's current layout width and height after show and applies them back with
		// setLayout.
		int wighth = dialog.getWindow().getAttributes().width;
		int height = dialog.getWindow().getAttributes().height;
		dialog.getWindow().setLayout(wighth, height);
	}



	public   void setListener(OnDialogBoxButtonClick  _listener)
	{
		this.listener = _listener;
	}




	public   void   isshowCancel(boolean  isshow)
	{
		int   visb = isshow ? View.VISIBLE: View.GONE;
		if(dialog_box_cancel != null)
		{
			dialog_box_cancel.setVisibility(visb);
		}
	}




	public   void  setCancelText(String  cancel)
	{
		if(dialog_box_cancel != null)
		{
			dialog_box_cancel.setText(cancel);
		}
	}
	/**
	 * Makes the picture button visible again before re-showing the same dialog.
	 */
	public void show() {
		community_imgbtn_add_famues.setVisibility(View.VISIBLE);
		dialog.show();
	}


	public   void  setOkText(String  ok)
	{
		if(dialog_box_ok != null)
		{
			dialog_box_ok.setText(ok);
		}
	}




	/**
	 * Closes the dialog only when it is showing, so repeated calls do nothing.
	 */
	public   void   dialogMiss()
	{
		if(dialog != null&&dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
}
