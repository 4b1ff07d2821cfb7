/*
 * Builds a text-input dialog whose optional parts start hidden and are turned on by setters. The
 * constructor hides the hint line and the second box. setTishi and setTwoEdit make them visible
 * again, and setOneEditeGone removes the first box. On OK, the first box's trimmed text goes to
 * onOk. The second box is never passed on and must be read with getTwoEdit inside the callback.
 * Like the other dialogs here, it is already showing when the setters run, so each change appears
 * on screen at once.
 */
package com.solrano.sqlt.dyzj;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框：标题、一个输入框、可选的提示行和第二个输入框，构造时即显示。确定时把第一个输入框的内容交给
 * listener（隐藏时为空串），第二个输入框的内容由 getTwoEdit 取。
 */
public class DialogBoxHaveEdit {
	private Activity act;
	private Dialog dialog;
	private TextView dialog_box_title;
	private TextView tishi;
	private EditText dialog_box_input;
	private EditText dialog_box_input2;
	private OnDialogBoxButtonClick listener;

	public interface OnDialogBoxButtonClick {
		public void onOk(String inputcontent);

		public void onCancel();
	}

	public DialogBoxHaveEdit(Activity _act) {
		act = _act;
		View view = LayoutInflater.from(act).inflate(R.layout.tips_edit_two_btn, null);
		dialog_box_title = (TextView) view.findViewById(R.id.ace_list_customer_dialog_title);
		dialog_box_input = (EditText) view.findViewById(R.id.ace_edit_customer_dialog_content);
		dialog_box_input2 = (EditText) view.findViewById(R.id.ace_edit_customer_dialog_content2);
		tishi = (TextView) view.findViewById(R.id.ace_edit_customer_dialog_tishi);
		Button ok = (Button) view.findViewById(R.id.ace_white_dialog_positive_btn);
		Button cancel = (Button) view.findViewById(R.id.ace_white_dialog_negative_btn);
		dialog_box_title.setText("提示");
		ok.setText("确定");
		cancel.setText("取消");
		// Hidden with GONE rather than INVISIBLE, so the layout takes no space for them until a
		// setter shows them.
		tishi.setVisibility(View.GONE);
		dialog_box_input2.setVisibility(View.GONE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Visibility is checked at click time. After setOneEditeGone, OK always
					// reports "", even if text had been typed before the box was hidden.
					String text = dialog_box_input.getVisibility() == View.VISIBLE
							? dialog_box_input.getText().toString().trim() : "";
					listener.onOk(text);
				} else {
					dialogMiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
				} else {
					dialogMiss();
				}
			}
		});
		dialog = new Dialog(act, R.style.community_query_dialog);
		dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setCancelable(true);
		dialog.show();
	}

	public void setTitle(String title) {
		dialog_box_title.setText(title);
	}

	public void setEdithint(String hint) {
		dialog_box_input.setHint(hint);
	}

	/** 输入框下方的提示 */
	public void setTishi(String msg) {
		tishi.setText(msg);
		tishi.setVisibility(View.VISIBLE);
	}

	/** 第一个输入框只能输入数字 */
	public void setOnlyNum() {
		// No sign and no decimal point are allowed, and only the first box is affected; the second
		// accepts any text.
		dialog_box_input.setKeyListener(new DigitsKeyListener(false, false));
	}

	/** 不要第一个输入框 */
	public void setOneEditeGone() {
		dialog_box_input.setVisibility(View.GONE);
	}

	/** 显示第二个输入框，hint 为它的提示 */
	public void setTwoEdit(String hint) {
		dialog_box_input2.setHint(hint);
		dialog_box_input2.setVisibility(View.VISIBLE);
	}

	public String getTwoEdit() {
		// Trimmed the same way as the first box: "  ab " becomes "ab".
		return dialog_box_input2.getText().toString().trim();
	}

	public void setListener(OnDialogBoxButtonClick _listener) {
		this.listener = _listener;
	}

	public void dialogMiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
