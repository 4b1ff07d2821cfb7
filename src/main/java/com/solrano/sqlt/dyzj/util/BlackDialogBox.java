/*
 * Shows a dialog with four text fields and cancel and confirm buttons, built from an inflated
 * layout. The constructor inflates the layout, looks up the views, creates and immediately shows
 * the dialog, then wires the button handlers and sets the default labels and title. Confirm acts
 * only when a listener is set. It rejects any empty field, otherwise parses the first three fields
 * as ints and passes them, with the raw text of the fourth, to onOk. Neither handler dismisses the
 * dialog; callers do that with dialogMiss.
 */
package com.solrano.sqlt.dyzj.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.sqlt.dyzj.R;

public class BlackDialogBox {
    private Activity act = null;
    private Dialog dialog;
    private View view;
    private EditText dialog_box_input;
    private EditText dialog_box_input2;
    private EditText dialog_box_input3;
    private EditText dialog_box_input4;
    private TextView dialog_box_title;
    private Button dialog_box_cancel, dialog_box_ok;
    /**
     * Set through setListener. While it is null, both buttons do nothing, and confirm skips even
     * the empty-field check.
     */
    private OnDialogBoxButtonClick listener;
    private ViewGroup.LayoutParams params;
    private TextView tishi;// 提示

    public BlackDialogBox(Activity _act) {
        this(_act, "提示信息");
    }

    public BlackDialogBox(Activity _act, String _message) {
        act = _act;
        // Inflated with no parent, so the layout params come from addContentView in initDialog.
        view = LayoutInflater.from(act).inflate(R.layout.new_tips_prison_input, null);
        // initView must run before initEvent, because the click handlers are attached to the
        // buttons it looks up. initDialog shows the dialog during construction, so the dialog is
        // already visible before a caller can call setListener.
        initView();
        initDialog();
        initEvent();
        setCancelText("取消");
        setOkText("确定");
        setTitle("提示");
    }

    private void initView() {
        dialog_box_title = (TextView) view.findViewById(R.id.ace_list_customer_dialog_title);
        dialog_box_cancel = (Button) view.findViewById(R.id.ace_white_dialog_negative_btn);
        dialog_box_ok = (Button) view.findViewById(R.id.ace_white_dialog_positive_btn);
        dialog_box_input = (EditText) view.findViewById(R.id.new_community_tips_input_forum_id);
        dialog_box_input2 = (EditText) view.findViewById(R.id.new_community_tips_input_days);
        dialog_box_input3 = (EditText) view.findViewById(R.id.new_community_tips_input_recognizance);
        dialog_box_input4 = (EditText) view.findViewById(R.id.new_community_tips_input_reason);
    }

    private void initEvent() {
        if (dialog_box_cancel != null) {
            dialog_box_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel();
                    }

                }
            });
        }

        if (dialog_box_ok != null) {
            dialog_box_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (listener != null) {
                            // A field holding only spaces is not empty here; it passes this check
                            // and then fails in parseInt.
                            if (dialog_box_input.getText().toString().equals("")
                                    || dialog_box_input2.getText().toString().equals("")
                                    || dialog_box_input3.getText().toString().equals("")
                                    || dialog_box_input4.getText().toString().equals("")) {
                                Msg.show(act, "输入内容不能为空");
                            } else {
                                // parseInt throws for non-digit or out-of-range text, such as
                                // "abc" or "3000000000". The catch below then shows the same
                                // message whichever of the three fields failed.
                                int froumid = Integer.parseInt(dialog_box_input.getText().toString());
                                int day = Integer.parseInt(dialog_box_input2.getText().toString());
                                int stone = Integer.parseInt(dialog_box_input3.getText().toString());
                                // The fourth field is passed on as raw text with no parsing.
                                String meoe = dialog_box_input4.getText().toString();
                                listener.onOk(froumid, day, stone, meoe);
                            }
                        }
                    } catch (Exception e) {
                        // Reached from any exception in this handler, including one thrown by
                        // listener.onOk itself.
                        Msg.show(act, "请输入正确的用户ID");
                    }

                }
            });
        }

    }

    private void initDialog() {
        dialog = new Dialog(act, R.style.community_query_dialog);

        // The content view fills the dialog window; the actual size comes from the window and its
        // style.
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.addContentView(view, params);
        dialog.setCancelable(true);

        dialog.show();
        // The window's width and height are read after show() and written back unchanged through
        // setLayout.
        int wighth = dialog.getWindow().getAttributes().width;
        int height = dialog.getWindow().getAttributes().height;
        dialog.getWindow().setLayout(wighth, height);
    }

    public void setListener(OnDialogBoxButtonClick _listener) {
        this.listener = _listener;
    }

    /**
     * Relies on tishi being non-null; setTishi checks this before calling it.
     */
    public void settishiSee() {
        tishi.setVisibility(View.VISIBLE);
    }

    public void isshowCancel(boolean isshow) {
        // GONE removes the button from the layout entirely, unlike INVISIBLE, which would keep its
        // space.
        int visibility = isshow ? View.VISIBLE : View.GONE;
        if (dialog_box_cancel != null) {
            dialog_box_cancel.setVisibility(visibility);
        }

    }

    /**
     * Only the first field is affected; the other three keep their layout hints.
     */
    public void setEdithint(String hint) {
        if (dialog_box_input != null) {
            dialog_box_input.setHint(hint);
        }
    }

    public void setEdittext(String text) {
        if (dialog_box_input != null) {
            dialog_box_input.setText(text);
        }
    }

    /**
     * Puts the message into the hint, not the text, of tishi and makes it visible. Does nothing
     * when tishi is null.
     */
    public void setTishi(String msg) {
        if (tishi != null) {
            tishi.setHint(msg);
            settishiSee();
        }
    }

    public void setCancelText(String cancel) {
        if (dialog_box_cancel != null) {
            dialog_box_cancel.setText(cancel);
        }
    }

    /**
     * Re-shows the same dialog instance, for example after dialogMiss has hidden it.
     */
    public void show() {
        dialog.show();
    }

    public void setOkText(String ok) {
        if (dialog_box_ok != null) {
            dialog_box_ok.setText(ok);
        }
    }

    public void setTitle(String title) {
        if (dialog_box_title != null) {
            dialog_box_title.setText(title);
        }
    }

    public void dialogMiss() {
        // Dismisses only a showing dialog, so calling this twice is harmless.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    public void setOnlyNum() {

        if (dialog_box_input != null) {
            // Allows digits and a decimal point but no sign, and only in the first field.
            dialog_box_input.setKeyListener(new DigitsKeyListener(false, true));
        }

    }

    public interface OnDialogBoxButtonClick {
        public void onCancel();

        /**
         * Receives the three parsed ints and the unparsed text of the fourth field.
         */
        public void onOk(int froumid, int day, int stone, String moeo);
    }
}
