package com.solrano.sqlt.dyzj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.solrano.lexungallery.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemConfig;
import com.solrano.sqlt.dyzj.util.SystemUtil;

public class FilterAct extends BaseActivity
{
    private View community_filter_search_layout;

    private View community_more_img_id_fenlei;

    private int forumid;

    private static TextView lxsq_xqq_message_hongdian_id;

    private View lxsq_xqq_messagelayout_id;

    private View community_more_img_id_banwu, community_more_img_id_xintie,
            community_more_img_id_jingtie, community_more_img_id_qiangtie,
            community_more_img_id_zhuanti;

    private View new_community_item_id_mine;

    private View new_community_item_id_setup;

    private View new_community_item_id_benquan;

    private View new_community_item_id_wap; // 文本版

    private final String webUrl = "http://f.forum.example/list.php?bid=";
    /**
     * 圈子地址
     */
    private final String circleUrl = "http://clubc.forum.example/new/circle.aspx?ci=";

    /**
     * 版务管理地址
     */
    private final String ownerUrl = "http://f3.forum.example/bz.php?bid=";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_community_mine_more);
        backkeyExit = false; // 按返回键不退出程序
        super.initLogin();
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initView()
    {
        super.initView();
        hideError();
        forumid = getIntent().getIntExtra("forumid", 0);
        forumid = forumid <= 0 ? SystemConfig.getInt(act, "SHARE_FORNUM_ID", 0)
                : forumid;

        community_filter_search_layout = findViewById(R.id.community_filter_search_layout);

        lxsq_xqq_messagelayout_id = findViewById(R.id.lxsq_xqq_messagelayout_id);
        lxsq_xqq_message_hongdian_id = (TextView) findViewById(R.id.lxsq_xqq_message_hongdian_id);
        if (BaseApplication.msgCount <= 0)
            lxsq_xqq_message_hongdian_id.setVisibility(View.GONE);

        community_more_img_id_banwu = findViewById(R.id.community_more_img_id_banwu);

        community_more_img_id_xintie = findViewById(R.id.community_more_img_id_xintie);
        community_more_img_id_jingtie = findViewById(R.id.community_more_img_id_jingtie);
        community_more_img_id_qiangtie = findViewById(R.id.community_more_img_id_qiangtie);
        community_more_img_id_zhuanti = findViewById(R.id.community_more_img_id_zhuanti);
        community_more_img_id_fenlei = findViewById(R.id.community_more_img_id_fenlei);

        new_community_item_id_mine = findViewById(R.id.new_community_item_id_mine);
        new_community_item_id_setup = findViewById(R.id.new_community_item_id_setup);
        new_community_item_id_benquan = findViewById(R.id.new_community_item_id_benquan);
        new_community_item_id_wap = findViewById(R.id.new_community_item_id_wap);

    }

    public static void setMsg(int msgcount)
    {
        try
        {
            if (lxsq_xqq_message_hongdian_id == null)
                return;
            if (msgcount <= 0)
            {
                lxsq_xqq_message_hongdian_id.setVisibility(View.GONE);
            }
            else
            {
                lxsq_xqq_message_hongdian_id.setText(""+msgcount);
                lxsq_xqq_message_hongdian_id.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            SystemUtil.customerLog(e);
        }
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        lxsq_xqq_messagelayout_id.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (!initLogin().isLogin(1))
                        return;
                    Intent intent = new Intent();
                    intent.setClass(context, MessageConversationAct.class);
                    startActivity(intent);
                    BaseApplication.msgCount = 0;
                    setMsg(BaseApplication.msgCount);
                }
                catch (Exception e)
                {
                    SystemUtil.customerLog(e);
                }
            }
        });

        community_filter_search_layout.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent();
                    intent.putExtra("forumid", forumid);
                    intent.putExtra("type", 2);
                    intent.setClass(context, SearchAct.class);
                    context.startActivity(intent);
                }
                catch (Exception e)
                {
                    SystemUtil.customerLog(e);
                }
            }
        });

        // 版务管理
        community_more_img_id_banwu.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                try
                {
                    if (!initLogin().isLogin(1))
                        return;

                    if (forumid <= 0)
                    {
                        Msg.show(context, "很抱歉，暂时无法访问");
                        return;
                    }
                    Intent intent1 = new Intent(context, BanWuManageAct.class);
                    context.startActivity(intent1);
                }
                catch (Exception e)
                {
                    SystemUtil.customerLog(e);
                }
            }
        });

        community_more_img_id_xintie.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent();
                    intent.putExtra("forumid", forumid);
                    intent.putExtra("title", "新帖");
                    intent.putExtra("orders", 7);
                    intent.setClass(context, FilterResAct.class);
                    intent.putExtra("isClassify", 2);
                    context.startActivity(intent);
                }
                catch (Exception e)
                {
                    SystemUtil.customerLog(e);
                }
            }
        });
        community_more_img_id_jingtie.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent();
                    intent.putExtra("forumid", forumid);
                    intent.putExtra("title", "精帖");
                    intent.putExtra("orders", 4);
                    intent.setClass(context, FilterResAct.class);
                    intent.putExtra("isClassify", 2);
                    context.startActivity(intent);
                }
                catch (Exception e)
                {
                    SystemUtil.customerLog(e);
                }
            }
        });
        community_more_img_id_qiangtie.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent();
                    intent.putExtra("forumid", forumid);
                    intent.putExtra("title", "强帖");
                    intent.putExtra("orders", 9);
                    intent.setClass(context, FilterResAct.class);
                    intent.putExtra("isClassify", 2);
                    context.startActivity(intent);
                }
                catch (Exception e)
                {
                    SystemUtil.customerLog(e);
                }
            }
        });
        community_more_img_id_zhuanti.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent();
                    intent.putExtra("forumid", forumid);
                    intent.putExtra("title", "专题");
                    intent.setClass(context, TopicZitAct.class);
                    context.startActivity(intent);
                }
                catch (Exception e)
                {
                    SystemUtil.customerLog(e);
                }
            }
        });
        community_more_img_id_fenlei.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent();
                    intent.putExtra("forumid", forumid);
                    intent.putExtra("title", "分类");
                    intent.setClass(context, TopicClassAct.class);
                    context.startActivity(intent);
                }
                catch (Exception e)
                {
                    SystemUtil.customerLog(e);
                }
            }
        });

        new_community_item_id_mine.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                
                try
                {
                    if(!initLogin().isLogin(1))
                        return;
                    
                    Intent intent = new Intent(act, MyselfActNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(intent);
                }
                catch (Exception e)
                {
                    SystemUtil.customerLog(e);
                }

            }
        });

        new_community_item_id_setup.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent(act, SetUpAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(intent);
                }
                catch (Exception e)
                {
                    SystemUtil.customerLog(e);
                }

            }
        });

        new_community_item_id_benquan.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                
                try
                {
                    int currentCircleid = BaseApplication.currentCircleid;
                    if (currentCircleid <= 0)
                    {
                        Msg.show(context, "很抱歉，暂时无法访问");
                        return;
                    }
                    String url = circleUrl + currentCircleid;

                    SystemUtil.openWebSiteV2(context, url);
                }
                catch (Exception e)
                {
                    SystemUtil.customerLog(e);
                }
                
            }
        });

        new_community_item_id_wap.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                try
                {
                    if (forumid <= 0)
                    {
                        Msg.show(context, "很抱歉，暂时无法访问");
                        return;
                    }
                    String url = webUrl + forumid;
                    SystemUtil.openWebSiteV2(context, url);
                }
                catch (Exception e)
                {
                    SystemUtil.customerLog(e);
                }
            }
        });
    }

    @Override
    protected void initData()
    {
        super.initData();
        if (headtitle != null)
            headtitle.setText("更多");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        lxsq_xqq_message_hongdian_id = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        setMsg(BaseApplication.msgCount);
    }
}
