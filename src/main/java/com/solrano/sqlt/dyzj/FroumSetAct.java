/*
 * Shows a forum's settings screen and sends each edit to the server: a header with the logo image,
 * the declaration text and the minimum post length, and a list of ten on/off toggles. On create,
 * views are bound, click handlers are built, then the forum id is read and GetForumSetDataTask
 * fetches the current values. Its result fills the header through setHeadData and becomes toggle
 * rows through getListDataByTbidInfoBean in a SetFroumKaiGuanAdapter. A toggle click sends a
 * SetFroumKaiGuanTask and flips the row only after a positive reply, while changingTypeMap blocks
 * repeat clicks of that type until the reply arrives.
 */
package com.solrano.sqlt.dyzj;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.utils.ImageUtil;
import com.solrano.lexunbbs.bean.TbidInfoBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidInfoJsonBean;
import com.solrano.sqlt.dyzj.DialogBoxHaveEdit.OnDialogBoxButtonClick;
import com.solrano.sqlt.dyzj.adapter.SetFroumKaiGuanAdapter;
import com.solrano.sqlt.dyzj.adapter.SetFroumKaiGuanAdapter.KGHolder;
import com.solrano.sqlt.dyzj.task.GetForumSetDataTask;
import com.solrano.sqlt.dyzj.task.GetForumSetDataTask.GetForumSetDataListener;
import com.solrano.sqlt.dyzj.task.SetFroumKaiGuanTask;
import com.solrano.sqlt.dyzj.task.SetFroumKaiGuanTask.SetFroumKaiGuanListener;
import com.solrano.sqlt.dyzj.task.SetFroumLogoTask;
import com.solrano.sqlt.dyzj.task.SetFroumLogoTask.SetFroumLogoListener;
import com.solrano.sqlt.dyzj.task.SetFroumXuanyanTask;
import com.solrano.sqlt.dyzj.task.SetFroumXuanyanTask.SetFroumXuanyanListener;
import com.solrano.sqlt.dyzj.task.SetFroumZishuTask;
import com.solrano.sqlt.dyzj.task.SetFroumZishuTask.SetFroumZishuListener;
import com.solrano.sqlt.dyzj.util.CIM;
import com.solrano.sqlt.dyzj.util.CIM.ImageManageListener;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemConfig;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FroumSetAct extends BaseActivity {

    /**
     * Forum id taken from SystemConfig in initData, 0 when nothing is stored; it is used only for
     * the initial fetch in read.
     */
    private int bid;
    private ImageView new_community_user_avatar_id; // 论坛LOGO
    private TextView new_community_text_xuanyan_content_id; // 论坛宣言
    private TextView new_community_text_days_setup_id; // 帖子最少字数
    private ListView listview;
    private View commnunity_item_set_logo_id; // 论坛logo
    private View commnunity_item_set_xuanyan_id; // 论坛宣言
    private View commnunity_item_set_min_words_id; // 贴子最少字数
    private SetFroumKaiGuanAdapter adapter;
    /**
     * One listener shared by every toggle row; it is built in initEvent and handed to the adapter
     * when the first fetch succeeds.
     */
    private OnClickListener onClickFroumKaiguan;
    /**
     * Holds whichever edit dialog was opened last; each dialog's OK and Cancel handlers dismiss it
     * through this field.
     */
    private DialogBoxHaveEdit dialog;
    // 正在提交变更的开关类型，防止重复提交
    private Map<Integer, Integer> changingTypeMap = new HashMap<Integer, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_community_forum_setup);
        backkeyExit = false;
        // initView must run before initEvent, because the row listeners are attached to views
        // found there, and initEvent before initData, so onClickFroumKaiguan already exists when
        // read's callback gives it to the adapter.
        initLogin();
        initView();
        initEvent();
        initData();
    }

    // *********** 设置开关的处理 **************
    /**
     * 开关信息设置
     */
    public class ButItemBean {
        public String name;
        // 是否被选中
        public int isselect;
        /**
         * Also sent as the setting type in SetFroumKaiGuanTask and used as the key in
         * changingTypeMap; getListDataByTbidInfoBean assigns 1 through 10.
         */
        public int typeid; // 定义的类型

        public ButItemBean(int isselect, String name, int typeid) {
            this.name = name;
            this.isselect = isselect;
            this.typeid = typeid;
        }
    }

    /**
     * Turns the fetched info into ten toggle rows in fixed order with typeid 1 to 10. Each row is
     * on when its matching field equals 1, except the circle row. Returns null when data is null
     * or when building any row throws.
     */
    private List<ButItemBean> getListDataByTbidInfoBean(TbidInfoBean data) {
        List<ButItemBean> listData = null;
        if (data == null) {
            return null;
        }
        try {
            listData = new ArrayList<ButItemBean>();
            // 论坛logo
            ButItemBean logo_information = new ButItemBean(
                    data != null && data.showlogofile == 1 ? 1 : 0, "论坛LOGO", 1);
            listData.add(logo_information);
            // 论坛宣言
            ButItemBean bulletin = new ButItemBean(data != null
                    && data.showsay == 1 ? 1 : 0, "论坛宣言", 2);
            listData.add(bulletin);
            // 在线用户
            ButItemBean bulletin_users = new ButItemBean(data != null
                    && data.showonline == 1 ? 1 : 0, "在线用户", 3);
            listData.add(bulletin_users);
            // 圈子开关
            ButItemBean bulletin_circle = new ButItemBean(data != null
                    && data.btype != 3 ? 1 : 0, "圈子开关", 4);
            // The circle row (type 4) is on whenever btype is anything but 3: btype 2 gives 1,
            // btype 3 gives 0. This matches the 3 and 1 values the toggle click sends for this
            // type.
            listData.add(bulletin_circle);
            // 匿名用户回复
            ButItemBean bulletin_anonymous_user_reply = new ButItemBean(
                    data != null && data.allownm == 1 ? 1 : 0, "匿名用户回复", 5);
            listData.add(bulletin_anonymous_user_reply);
            // 允许非本圈用户发帖
            ButItemBean bulletin_non_circle_user_posts = new ButItemBean(
                    data != null && data.allowwrite == 1 ? 1 : 0, "非本圈用户发帖",
                    6);
            listData.add(bulletin_non_circle_user_posts);
            // 手动注册用户发帖和回帖
            ButItemBean bulletin_manual_user_reply = new ButItemBean(
                    data != null && data.allowhand == 1 ? 1 : 0,
                    "手动注册用户发帖和回帖", 7);
            listData.add(bulletin_manual_user_reply);
            // 普通用户发表包含超链接的贴
            ButItemBean bulletin_post_more_than_paste = new ButItemBean(
                    data != null && data.islink == 1 ? 1 : 0, "普通用户发表包含超链接的贴",
                    8);
            listData.add(bulletin_post_more_than_paste);
            // 最新回复在主贴内容下方显示
            ButItemBean bulletin_master_users_reply_below = new ButItemBean(
                    data != null && data.showrly == 1 ? 1 : 0,
                    "最新回复在主贴内容下方显示", 9);
            listData.add(bulletin_master_users_reply_below);
            // 非本圈用户回复
            ButItemBean bulletin_non_circle_users_reply = new ButItemBean(
                    data != null && data.allowrly == 1 ? 1 : 0, "非本圈用户回复", 10);
            listData.add(bulletin_non_circle_users_reply);
        } catch (Exception e) {
            SystemUtil.customerLog(e);
            // A failure part way drops the partly built list, so the caller gets null rather than
            // a list with fewer than ten rows.
            listData = null;
        }
        return listData;
    }

    /**
     * Binds the header views and the toggle list. initPool runs here, before initData starts the
     * fetch, and setHeadData later passes pool to the image loader.
     */
    @Override
    protected void initView() {
        super.initView();
        new_community_user_avatar_id = (ImageView) findViewById(R.id.new_community_user_avatar_id);
        commnunity_item_set_logo_id = findViewById(R.id.commnunity_item_set_logo_id);
        commnunity_item_set_xuanyan_id = findViewById(R.id.commnunity_item_set_xuanyan_id);
        commnunity_item_set_min_words_id = findViewById(R.id.commnunity_item_set_min_words_id);
        new_community_text_xuanyan_content_id = (TextView) findViewById(R.id.new_community_text_xuanyan_content_id);
        new_community_text_days_setup_id = (TextView) findViewById(R.id.new_community_text_days_setup_id);
        headtitle.setText("论坛设置");
        listview = (ListView) findViewById(R.id.new_community_list_other_setup);
        initPool();
    }

    @Override
    protected void initData() {
        super.initData();
        // The stored id defaults to 0 when the SHARE_FORNUM_ID key is missing.
        bid = SystemConfig.getInt(act, "SHARE_FORNUM_ID", 0); // 论坛ID
        read();
    }

    /**
     * Builds the shared toggle listener and one listener for each of the three header rows, which
     * open an edit dialog and send its input with a task.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        onClickFroumKaiguan = new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The adapter must tag each toggle view with a KGHolder holding the row's
                    // bean; any other tag throws, and the outer catch logs it.
                    final KGHolder holder = (KGHolder) v.getTag();
                    final ButItemBean bean = holder.bean;
                    // A second click on a type whose request is still pending only shows a message
                    // and sends nothing.
                    if (changingTypeMap.containsKey(bean.typeid)) {
                        Msg.show(act, "正在变更中...");
                    } else {
                        // The type is marked pending before the request is built, so it stays
                        // blocked until onOver removes it.
                        changingTypeMap.put(bean.typeid, bean.typeid);
                        SetFroumKaiGuanTask task = new SetFroumKaiGuanTask(act,
                                new Random().nextInt());
                        // The value sent is the state the row should move to: a selected row (1)
                        // sends 0 and an unselected row sends 1.
                        int value = bean.isselect == 1 ? 0 : 1;
                        // The circle toggle uses 3 for off and 1 for on, the same btype values
                        // getListDataByTbidInfoBean reads it back from.
                        if (bean.typeid == 4) {
                            value = bean.isselect == 1 ? 3 : 1;
                        }
                        task.setParams(BaseApplication.currentForumId, value,
                                bean.typeid);
                        task.setListener(new SetFroumKaiGuanListener() {

                            @Override
                            public void onOver(BaseJsonBean result) {
                                // The pending mark is cleared on every reply, success or failure,
                                // so the row can be clicked again.
                                if (changingTypeMap != null) {
                                    changingTypeMap.remove(bean.typeid);
                                }
                                try {
                                    // Local state flips only when result is above 0. The bean and
                                    // the button change together, so the value sent by the next
                                    // click stays the inverse of what is shown.
                                    if (result != null && result.result > 0) {
                                        if (bean.isselect == 1) {
                                            bean.isselect = 0;
                                            holder.button.setSelected(false);
                                        } else {
                                            bean.isselect = 1;
                                            holder.button.setSelected(true);
                                        }
                                    } else {
                                        // Falls back to a fixed message when result is null or
                                        // carries an empty msg.
                                        String message = result != null
                                                && !TextUtils
                                                        .isEmpty(result.msg) ? result.msg
                                                : "很抱歉，暂时无法变更该设置";
                                        if (result != null) {
                                            result.msg = message;
                                        }
                                        Msg.show(act, message);
                                    }
                                } catch (Exception e) {
                                    SystemUtil.customerLog(e);
                                }
                            }
                        }).exec();
                    }
                } catch (Exception e) {
                    SystemUtil.customerLog(e);
                }
            }
        };
        // Opens a digits-only dialog for the minimum post length.
        commnunity_item_set_min_words_id.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new DialogBoxHaveEdit(act);
                dialog.setEdithint("请输入数字");
                dialog.setTishi("0或者不输入表示不限制");
                dialog.setTitle("帖子最少字数:");
                dialog.setOnlyNum();
                dialog.setListener(new OnDialogBoxButtonClick() {
                    @Override
                    public void onOk(String str) {
                        dialog.dialogMiss();
                        int zishu = 0;
                        // Empty input becomes 0, which the dialog hint gives as no limit; other
                        // input is parsed, so "150" becomes 150.
                        if (!str.equals("")) {
                            zishu = Integer.parseInt(str);
                        }
                        // The label shows the new value before the server answers; here 0 shows as
                        // "0", while setHeadData shows a blank for 0.
                        new_community_text_days_setup_id.setText(zishu + "");
                        SetFroumZishuTask task = new SetFroumZishuTask(act);
                        task.setParams(BaseApplication.currentForumId, zishu)
                                .setListener(new SetFroumZishuListener() {

                                    @Override
                                    public void onOver(BaseJsonBean result) {
                                        // Only a result of exactly 1 counts as success; any other
                                        // value shows the server's msg.
                                        if (result.result == 1) {
                                            Msg.show(act, "操作成功");
                                        } else {
                                            Msg.show(act, result.msg);
                                        }
                                    }
                                }).exec();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dialogMiss();
                    }
                });
            }
        });
        // Opens a free-text dialog for the forum declaration; empty input means no declaration.
        commnunity_item_set_xuanyan_id.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new DialogBoxHaveEdit(act);
                dialog.setEdithint("请输入内容");
                dialog.setTishi("不输入表示无宣言");
                dialog.setTitle("论坛宣言:");
                dialog.setListener(new OnDialogBoxButtonClick() {

                    @Override
                    public void onOk(String str) {
                        dialog.dialogMiss();
                        // The label is set to the entered text before the request is sent.
                        new_community_text_xuanyan_content_id.setText(str);
                        SetFroumXuanyanTask task = new SetFroumXuanyanTask(act);
                        task.setParams(BaseApplication.currentForumId, str);
                        task.setListener(new SetFroumXuanyanListener() {

                                    @Override
                                    public void onOver(BaseJsonBean result) {
                                        // Same success rule as the length dialog: 1 means success,
                                        // otherwise the server's msg is shown.
                                        if (result.result == 1) {
                                            Msg.show(act, "操作成功");
                                        } else {
                                            Msg.show(act, result.msg);
                                        }
                                    }
                                }).exec();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dialogMiss();
                    }
                });
            }
        });
        // Opens a dialog for a logo image address; empty input removes the logo.
        commnunity_item_set_logo_id.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new DialogBoxHaveEdit(act);
                dialog.setEdithint("请输入LOGO图片地址");
                dialog.setTishi("不输入表示取消LOGO");
                dialog.setTitle("LGAO设置:");
                dialog.setListener(new OnDialogBoxButtonClick() {

                    @Override
                    public void onOk(String str) {
                        dialog.dialogMiss();
                        if (str != null) {
                            SetFroumLogoTask task = new SetFroumLogoTask(act);
                            // Empty input sends mode 2 with the empty string, and any other input
                            // sends mode 1 with the entered address.
                            if (str.equals("")) {
                                task.setParams(BaseApplication.currentForumId, 2,
                                        str);
                            } else {
                                task.setParams(BaseApplication.currentForumId, 1,
                                        str);
                            }
                            task.setListener(new SetFroumLogoListener() {

                                @Override
                                public void onOver(BaseJsonBean result) {
                                    // A result of 1 shows success; any other value shows the
                                    // server's msg.
                                    if (result.result == 1) {
                                        Msg.show(act, "操作成功");
                                    } else {
                                        Msg.show(act, result.msg);
                                    }
                                }
                            }).exec();
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.dialogMiss();
                    }
                });
            }
        });
    }

    /**
     * Fills the header. An empty logofile clears the image; otherwise CIM loads the image with a
     * default placeholder. A textnum of 0 or below shows a blank length.
     */
    private void setHeadData(final String logofile, String say, int textnum) {
        try {
            if (TextUtils.isEmpty(logofile)) {
                new_community_user_avatar_id.setImageBitmap(null);
            } else {
                new_community_user_avatar_id.setTag(null);
                if (!TextUtils.isEmpty(logofile)) {
                    CIM.from(act).displayImage(act,
                            new_community_user_avatar_id, logofile,
                            R.drawable.picture_default_small_img, pool, 0,
                            new ImageManageListener() {

                                @Override
                                public void onCompleted(Bitmap bm, String path,
                                        int position) {
                                    // A loaded bitmap gets rounded corners of radius 10; a null
                                    // bitmap falls back to the default picture.
                                    if (bm != null) {
                                        bm = ImageUtil.toRoundCorner(bm, 10);
                                        new_community_user_avatar_id
                                                .setImageBitmap(bm);
                                    } else {
                                        new_community_user_avatar_id
                                                .setImageResource(R.drawable.picture_default_small_img);
                                    }
                                }
                            });
                }
            }
            new_community_text_xuanyan_content_id.setText(say);
            if (textnum <= 0) {
                new_community_text_days_setup_id.setText("");
            } else {
                new_community_text_days_setup_id.setText(textnum + "");
            }
        } catch (Exception e) {
            SystemUtil.customerLog(e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取
     */
    private void read() {
        try {
            // The header is blanked before fetching, so old values do not show while the loading
            // indicator is up.
            setHeadData("", "", 0);
            showLoading();
            GetForumSetDataTask task = new GetForumSetDataTask(act);
            task.setBid(bid);
            task.setListener(new GetForumSetDataListener() {

                @Override
                public void onOver(TbidInfoJsonBean result) {
                    try {
                        // Loading is hidden first, whatever the reply.
                        hideLoading();
                        // A null result, a result of 0 or below, or missing info leaves the blank
                        // header and the list unchanged.
                        if (result != null && result.result > 0
                                && result.info != null) {
                            setHeadData(result.info.logofile, result.info.say,
                                    result.info.textnum);
                            List<ButItemBean> list = getListDataByTbidInfoBean(result.info);
                            // The first successful fetch creates the adapter and attaches the
                            // shared toggle listener; later ones reuse it through refresh.
                            if (adapter == null) {
                                adapter = new SetFroumKaiGuanAdapter(act, list);
                                adapter.setListener(onClickFroumKaiguan);
                                listview.setAdapter(adapter);
                            } else {
                                adapter.refresh(list);
                            }
                        }
                    } catch (Exception e) {
                        SystemUtil.customerLog(e);
                    }

                }
            });
            task.exec();
        } catch (Exception e) {
            SystemUtil.customerLog(e);
        }
    }
}
