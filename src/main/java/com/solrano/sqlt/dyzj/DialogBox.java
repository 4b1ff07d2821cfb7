/*
 * Builds a two-button confirm dialog and shows it before the constructor returns, so setListener
 * and setOkText only ever change a dialog that is already on screen. Each click handler reads the
 * listener field when the click happens, not when it is built. A listener set at any point before
 * the tap is therefore used.
 */
package com.solrano.sqlt.dyzj;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * 确认框：一段提示和确定、取消两个按钮，构造时即显示。设置了 listener 时按钮只回调，由调用者关闭；
 * 没有 listener 时按钮直接关闭。
 */
public class DialogBox {
	private Activity act;
	private Dialog dialog;
	private View view;
	private TextView dialog_box_title;
	private TextView dialog_box_message;
	private Button dialog_box_cancel, dialog_box_ok;
	private OnDialogBoxButtonClick listener;

	public interface OnDialogBoxButtonClick {
		public void onOk();

		public void onCancel();
	}

	public DialogBox(Activity _act, String _message) {
		act = _act;
		// Inflated with no parent; the view's size comes from the MATCH_PARENT params given to
		// addContentView below.
		view = LayoutInflater.from(act).inflate(R.layout.tips_two_btn_normal, null);
		dialog_box_title = (TextView) view.findViewById(R.id.ace_list_customer_dialog_title);
		dialog_box_message = (TextView) view.findViewById(R.id.ace_list_customer_dialog_content);
		dialog_box_cancel = (Button) view.findViewById(R.id.ace_white_dialog_negative_btn);
		dialog_box_ok = (Button) view.findViewById(R.id.ace_white_dialog_positive_btn);
		dialog_box_title.setText("提示");
		dialog_box_message.setText(_message);
		dialog_box_ok.setText("确定");
		dialog_box_cancel.setText("取消");
		// Both buttons follow the same rule: call the listener if one is set, otherwise dismiss.
		dialog_box_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOk();
				} else {
					dialogMiss();
				}
			}
		});
		dialog_box_cancel.setOnClickListener(new View.OnClickListener() {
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
		// Back closes the dialog without calling onOk or onCancel, so a listener must not rely on
		// one of them always running.
		dialog.setCancelable(true);
		dialog.show();
	}

	public void setListener(OnDialogBoxButtonClick _listener) {
		this.listener = _listener;
	}

	public void setOkText(String ok) {
		dialog_box_ok.setText(ok);
	}

	/**
	 * The isShowing check makes repeated calls harmless, including a call after the user has
	 * already closed it with back.
	 */
	public void dialogMiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
