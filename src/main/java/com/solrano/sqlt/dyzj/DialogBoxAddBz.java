/*
 * Collects a user ID and a moderator type in a dialog that is shown as soon as it is constructed.
 * onOk receives only the trimmed ID text. The type is not passed along, so the callback has to
 * call gettyped while the radio group still holds the selection. The ID is not checked here: an
 * empty or blank entry reaches onOk as "". The caller must also dismiss the dialog itself when a
 * listener is set.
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
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 添加版主：输入用户ID并选择版主类型（列表里的 type：1 版主，3 实习版主），构造时即显示。
 */
public class DialogBoxAddBz {
	private Activity act;
	private Dialog dialog;
	private TextView dialog_box_title;
	private EditText dialog_box_input;
	private RadioGroup typeGroup;
	private OnDialogBoxButtonClick listener;

	public interface OnDialogBoxButtonClick {
		public void onOk(String inputcontent);

		public void onCancel();
	}

	public DialogBoxAddBz(Activity _act) {
		act = _act;
		View view = LayoutInflater.from(act).inflate(R.layout.new_tips_add_moderator, null);
		dialog_box_title = (TextView) view.findViewById(R.id.ace_list_customer_dialog_title);
		dialog_box_input = (EditText) view.findViewById(R.id.ace_edit_customer_dialog_content);
		typeGroup = (RadioGroup) view.findViewById(R.id.add_moderator_type_group);
		Button ok = (Button) view.findViewById(R.id.ace_white_dialog_positive_btn);
		Button cancel = (Button) view.findViewById(R.id.ace_white_dialog_negative_btn);
		ok.setText("确定");
		cancel.setText("取消");
		// Selecting the first option up front means gettyped returns 1 unless the user picks the
		// other one.
		typeGroup.check(R.id.add_moderator_type_bz);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Trimming turns "  1024 " into "1024" and an all-space entry into "".
					listener.onOk(dialog_box_input.getText().toString().trim());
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

	public void setOnlyNum() {
		// DigitsKeyListener(false, false) allows neither a sign nor a decimal point, so only the
		// digits 0–9 can be typed from then on.
		dialog_box_input.setKeyListener(new DigitsKeyListener(false, false));
	}

	/** 选择的版主类型：1 版主，3 实习版主（FroumBanZhuAdapter 把 type 3 当实习版主罢免） */
	public int gettyped() {
		// Any id other than the second option maps to 1, including -1 when nothing is checked.
		return typeGroup.getCheckedRadioButtonId() == R.id.add_moderator_type_sxbz ? 3 : 1;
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
