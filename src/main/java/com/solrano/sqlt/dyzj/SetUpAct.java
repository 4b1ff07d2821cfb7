/*
 * Acts as the main settings screen, handling cache clearing, version checks, feedback, about, the
 * home page, notification settings, no-image mode, night mode, text size and logout. Three helpers
 * take a change flag. With false they only read the stored SetUp value and display it, as initData
 * does at startup. With true they flip or cycle the value, persist it, update the view and show a
 * toast, as onClick does. Other actions start another screen, run the background CleanCache task,
 * call UpdateSoftVersion, or open a logout confirmation box. The update helper's broadcast
 * registration follows onResume, and it is cancelled in onDestroy.
 */
package com.solrano.sqlt.dyzj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrano.common.task.Task;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.dyzj.util.FileHelp;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SetUp;
import com.solrano.sqlt.dyzj.util.SystemUtil;
import com.solrano.sqlt.dyzj.util.UpdateSoftVersion;

public class SetUpAct extends BaseActivity implements View.OnClickListener {

    private Button ace_set_up_clean_cache_id;
    private Button ace_set_up_version_update_id;
    private Button ace_set_up_feedback_id;
    private Button ace_set_up_about_id;
    private Button ace_set_up_inform_mssge_id;
    private Button ace_set_up_btn_quit_id;
    private Button ace_set_up_about_visit_home_web_id;

    private ToggleButton ace_set_up_tip_main_list_no_img_id;
    private ToggleButton ace_set_up_tip_main_list_night_light_mode_id;
    private View ace_set_up_tip_set_text_size_layout_id;
    private TextView ace_set_up_tip_set_text_size_text_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_up_main_ace);
        backkeyExit = false;
        initView();
        // updatesoft is created after the views exist and before click handling is wired up.
        // onClick and the lifecycle methods still null-check it before use.
        updatesoft = new UpdateSoftVersion(act, false);
        initEvent();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        ace_set_up_about_visit_home_web_id = (Button) findViewById(R.id.ace_set_up_about_visit_home_web_id);
        ace_set_up_clean_cache_id = (Button) findViewById(R.id.ace_set_up_clean_cache_id);
        ace_set_up_version_update_id = (Button) findViewById(R.id.ace_set_up_version_update_id);
        ace_set_up_feedback_id = (Button) findViewById(R.id.ace_set_up_feedback_id);
        ace_set_up_about_id = (Button) findViewById(R.id.ace_set_up_about_id);
        ace_set_up_inform_mssge_id = (Button) findViewById(R.id.ace_set_up_inform_mssge_id);
        ace_set_up_btn_quit_id = (Button) findViewById(R.id.ace_set_up_btn_quit_id);

        ace_set_up_tip_main_list_no_img_id = (ToggleButton) findViewById(R.id.ace_set_up_tip_main_list_no_img_id);
        ace_set_up_tip_main_list_night_light_mode_id = (ToggleButton) findViewById(R.id.ace_set_up_tip_main_list_night_light_mode_id);
        ace_set_up_tip_set_text_size_layout_id = findViewById(R.id.ace_set_up_tip_set_text_size_layout_id);
        ace_set_up_tip_set_text_size_text_id = (TextView) findViewById(R.id.ace_set_up_tip_set_text_size_text_id);

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ace_set_up_clean_cache_id.setOnClickListener(this);
        ace_set_up_version_update_id.setOnClickListener(this);
        ace_set_up_feedback_id.setOnClickListener(this);
        ace_set_up_about_id.setOnClickListener(this);
        ace_set_up_btn_quit_id.setOnClickListener(this);
        ace_set_up_tip_main_list_no_img_id.setOnClickListener(this);
        ace_set_up_tip_main_list_night_light_mode_id.setOnClickListener(this);
        ace_set_up_inform_mssge_id.setOnClickListener(this);
        ace_set_up_tip_set_text_size_layout_id.setOnClickListener(this);
        ace_set_up_about_visit_home_web_id.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // The three helpers below are called with false, so opening the screen only displays the
        // stored font size, no-image mode and night mode without changing them.
        super.initData();
        // headtitle comes from the base class and may be null, so the title is set only when it
        // exists.
        if (headtitle != null) {
            headtitle.setText("设置");
        }
        // The quit button is hidden for users who are not logged in, so loginout can only be
        // reached by a logged-in user.
        if (!initLogin().isLogin()) {
            ace_set_up_btn_quit_id.setVisibility(View.GONE);
        }
        //初始化字体大小
        initOrChangeTextSize(false);
        //初始化无图模式
        initHomgImgStatus(false);
        //初始化夜间模式
        setAllActScreemLight(false);
    }

    //url
    private final String forumurl = "http://forum.example/list.php?bid=27068";
    private final String solrano_hom_url = "http://portal.example/";
    /**
     * This is shared by the version-update click and by onResume and onDestroy, which register and
     * cancel its broadcast.
     */
    private UpdateSoftVersion updatesoft;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ace_set_up_version_update_id://版本更新
                if (updatesoft != null) {
                    try {
                        // Any exception from the check is caught and reported with a toast, and
                        // the user is not prompted to retry.
                        updatesoft.check();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Msg.show(this, "暂时无法更新");
                    }
                }
                break;
            case R.id.ace_set_up_clean_cache_id://缓存清空
                // The loading dialog opened here is hidden in CleanCache.onPostExecute once both
                // directories have been deleted.
                DialogUtil.showmiddleLoadingDialog(act, getString(R.string.tips_clean_nowing));
                new CleanCache(act).exec();
                break;
            case R.id.ace_set_up_tip_main_list_no_img_id://无图模式
                initHomgImgStatus(true);
                break;
            case R.id.ace_set_up_tip_main_list_night_light_mode_id://夜间模式
                setAllActScreemLight(true);
                break;
            case R.id.ace_set_up_tip_set_text_size_layout_id://字体大小
                initOrChangeTextSize(true);
                break;
            case R.id.ace_set_up_feedback_id://意见反馈
                // The id is passed as a literal, and readForum rejects any id of zero or below.
                readForum(27068);
                break;
            case R.id.ace_set_up_about_id://关于
                // The intent variable declared in this case is reused by the notification-settings
                // case below. All cases of a switch share one scope, so that case assigns the
                // variable without declaring it.
                Intent intent = new Intent(context, AboutAct.class);
                startActivity(intent);
                break;
            case R.id.ace_set_up_about_visit_home_web_id://访问主页
                SystemUtil.openWebSiteV2(context, solrano_hom_url);
                break;
            case R.id.ace_set_up_btn_quit_id://退出登录
                loginout();
                break;
            case R.id.ace_set_up_inform_mssge_id://信息推送
                intent = new Intent(context, SetMssgeInfromAct.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 阅读资讯论坛
     */
    private void readForum(int forumId) {
        // This guard shows a toast instead of opening the list when the forum id is zero or
        // negative.
        if (forumId <= 0) {
            Msg.show(act, "很抱歉，论坛不存在");
        } else {
            try {
                Intent intent = new Intent(context, FilterResAct.class);
                intent.putExtra("forumid", forumId);
                // The opened screen takes its title from the feedback button's current label.
                intent.putExtra("title", ace_set_up_feedback_id.getText().toString());
                intent.putExtra("isClassify", 1);
                intent.putExtra("isSuppose", 1);
                // Failures when starting the screen, such as an ActivityNotFoundException, are
                // caught and only logged.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否启动夜间模式
     */
    private void setAllActScreemLight(boolean change) {
        // If the toggle view is missing, nothing happens, and neither the brightness nor the
        // stored flag changes.
        if (ace_set_up_tip_main_list_night_light_mode_id != null) {
            try {
                if (change) {
                    // The toggle decision reads the stored flag, not the button's selected state,
                    // so storage is the source of truth even if the view drifts.
                    if (SetUp.getIsNightLightMode(act)) {
                        //恢复默认亮度
                        SystemUtil.setActScreemLight(act, SetUp.DEFAULT_SCREEM_LIGHT);
                        // The brightness is applied before the flag is saved. An exception in
                        // setActScreemLight therefore leaves both the flag and the button
                        // unchanged.
                        SetUp.setIsNightLightMode(act, false);
                        ace_set_up_tip_main_list_night_light_mode_id.setSelected(false);
                        Msg.show(act, "已关闭夜间模式");
                    } else {
                        //将亮度设置为夜间亮度
                        SystemUtil.setActScreemLight(act, SetUp.NIGHT_SCREEM_LIGHT);
                        SetUp.setIsNightLightMode(act, true);
                        ace_set_up_tip_main_list_night_light_mode_id.setSelected(true);
                        Msg.show(act, "已开启夜间模式");
                    }
                } else {
                    // The initial display only mirrors the stored flag. It does not reapply a
                    // brightness level.
                    boolean isOpen = SetUp.getIsNightLightMode(act);
                    ace_set_up_tip_main_list_night_light_mode_id.setSelected(isOpen);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 判断是否启动2G/3G网络无图模式
     */
    private void initHomgImgStatus(boolean change) {
        // Like the night-mode helper, this does nothing when the toggle view is absent, and any
        // exception leaves the stored flag as it was.
        if (ace_set_up_tip_main_list_no_img_id != null) {
            try {
                if (change) {
                    // The stored value decides the new state, which is always the opposite of the
                    // current one.
                    if (SetUp.getIsStartHomeListNoImg(act)) {
                        SetUp.setIsStartHomeListNoImg(act, false);
                        ace_set_up_tip_main_list_no_img_id.setSelected(false);
                        Msg.show(act, "已关闭2G/3G网络不下载图片");
                    } else {
                        SetUp.setIsStartHomeListNoImg(act, true);
                        ace_set_up_tip_main_list_no_img_id.setSelected(true);
                        Msg.show(act, "已开启2G/3G网络不下载图片");
                    }
                } else {
                    ace_set_up_tip_main_list_no_img_id.setSelected(SetUp.getIsStartHomeListNoImg(act));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化或切换文字大小
     */
    private void initOrChangeTextSize(boolean change) {
        try {
            if (change) {
                // Each tap cycles the size Big to Sma to Mid and back to Big. For example, a
                // stored Sma becomes Mid. The float comparisons are exact, so a stored value equal
                // to none of the three is left unchanged and written back as it is.
                float fontsize = SetUp.getFontSize(context);
                if (fontsize == SetUp.BigFontSize) {
                    fontsize = SetUp.SmaFontSize;
                } else if (fontsize == SetUp.SmaFontSize) {
                    fontsize = SetUp.MidFontSize;
                } else if (fontsize == SetUp.MidFontSize) {
                    fontsize = SetUp.BigFontSize;
                }
                // The label is the size name followed by 号字体, and the text view shows it after a
                // "T " prefix.
                String font = SetUp.getFontSizeName(fontsize) + "号字体";
                ace_set_up_tip_set_text_size_text_id.setText("T " + font);
                SetUp.setFontSize(context, fontsize);
                Msg.show(context, "已经设置为" + font);
            } else {
                float size = SetUp.getFontSize(act);
                String font = SetUp.getFontSizeName(size) + "号字体";
                ace_set_up_tip_set_text_size_text_id.setText("T " + font);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    private void loginout() {
        // This only builds the confirmation box and its listener. Nothing is changed until the
        // user presses OK.
        final DialogBox dialogbox = new DialogBox(act, "亲,确定要退出吗?");
        dialogbox.setListener(new DialogBox.OnDialogBoxButtonClick() {
            @Override
            public void onOk() {
                // On OK, the dialog is dismissed and the static FORM_FLAG and BaseApplication
                // flags are set before finish() and systemQuit run. This ensures they are already
                // in place when the app quits. Cancel only dismisses the dialog.
                DefaultAct.noticeMessage(0);
                dialogbox.dialogMiss();
                FORM_FLAG = 2;
                DefaultAct.setTabIndex(0);
                BaseApplication.useLoginOut = true;
                BaseApplication.refresHomePageList = true;
                finish();
                SystemUtil.systemQuit(act, true);
            }

            @Override
            public void onCancel() {
                dialogbox.dialogMiss();
            }
        });
    }

    /**
     * Deletes the image cache directory and the app cache directory off the main thread, then
     * hides the loading dialog and shows a toast on completion.
     */
    class CleanCache extends Task {
        public CleanCache(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            DialogUtil.hideLoadingDialog();
            Msg.show(context, R.string.tips_clear_finish_tips);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            FileHelp fh = new FileHelp();
            fh.deleteFile(SystemUtil.getImageCachePath(context).getAbsolutePath());
            fh.deleteFile(context.getCacheDir().getAbsolutePath());
            return null;
        }
    }

    /**
     * 判断从哪里跳转过来
     */
    public static int FORM_FLAG = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // The update receiver is registered on every resume, and its cancellation happens once, in
        // onDestroy.
        if (updatesoft != null) {
            updatesoft.registBrocast();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updatesoft != null) {
            updatesoft.cancelBrocast();
        }
    }

}
