/*
 * Shows the same two-button prompt as the plain confirm dialog, with an added checkbox whose state
 * is saved on either button. saveNoShow runs first in both click handlers, and the listener or the
 * default dismiss runs after it. The preference is only ever set to true here and is never
 * cleared. Reading the flag is left to whoever decides whether to show this dialog.
 */
package com.solrano.sqlt.dyzj;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrano.sqlt.dyzj.util.SystemConfig;

/**
 * 2G/3G 网络下询问是否打开无图模式，构造时即显示。勾选“不再提示”后按任一按钮，
 * 记下 IS_NO_SHOW_3G_IMG_FOR_EVER，以后不再询问。
 */
public class DialogBox3GNoImg {
	private Activity act;
	private Dialog dialog;
	private CheckBox noShowAgain;
	private OnDialogBoxButtonClick listener;

	public interface OnDialogBoxButtonClick {
		public void onOk();

		public void onCancel();
	}

	public DialogBox3GNoImg(Activity _act, String _message) {
		act = _act;
		// Only the checkbox is kept in a field, because saveNoShow reads it after construction;
		// the other views are needed only while wiring.
		View view = LayoutInflater.from(act).inflate(R.layout.tips_two_btn_normal_3g_no_img, null);
		((TextView) view.findViewById(R.id.ace_list_customer_dialog_title)).setText("提示");
		((TextView) view.findViewById(R.id.ace_list_customer_dialog_content)).setText(_message);
		noShowAgain = (CheckBox) view.findViewById(R.id.ace_list_customer_dialog_no_3g_img_tag);
		Button ok = (Button) view.findViewById(R.id.ace_white_dialog_positive_btn);
		Button cancel = (Button) view.findViewById(R.id.ace_white_dialog_negative_btn);
		ok.setText("确定");
		cancel.setText("取消");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved before the listener runs, so the choice is stored even if the listener
				// finishes the activity or opens another screen.
				saveNoShow();
				if (listener != null) {
					listener.onOk();
				} else {
					dialogMiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveNoShow();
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
		// Closing with back skips both handlers, so a ticked box is not recorded in that case.
		dialog.setCancelable(true);
		dialog.show();
	}

	private void saveNoShow() {
		// An unticked box writes nothing, so an earlier true stays in place.
		if (noShowAgain.isChecked()) {
			SystemConfig.putBoolean(act, "IS_NO_SHOW_3G_IMG_FOR_EVER", true);
		}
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
