package com.solrano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunspecalwindow.customerview.SpecialLinearLayout;
import com.solrano.msglib.SystemUtil;
import com.solrano.msglib.bean.FriendMsgStatBean;
import com.solrano.msglib.db.DBMsgStat;
import com.solrano.sqlt.dyzj.BaseApplication;
import com.solrano.sqlt.dyzj.MessageConversationAct;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.adapter.FriendMsgAdapter;
import com.solrano.sqlt.dyzj.task.GetFriendMsgCountTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;

import java.util.List;
import java.util.Random;

/**
 * Lists friend conversations with their unread counts. isover is never set to true here, so read()
 * is never blocked by its guard.
 */
public class FriendMsgFragment extends BaseFragment {
    public FriendMsgAdapter adapter;
    private ListView listview;
    private Context mContext;
    private PullToRefreshListView pulltorefreshListView;
    GetFriendMsgCountTask task;
    View v;
    private PullToRefreshBase.OnRefreshListener<ListView> onrefreshListener;
    private boolean isreading = false;
    private boolean isover = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.v = inflater.inflate(R.layout.luntan_solrano_xiaoxi_page_item, null);
        this.pulltorefreshListView = (PullToRefreshListView) this.v.findViewById(R.id.phone_ace_list_main_home_id);
        // The application context is kept for database access and navigation, so those calls do
        // not hold onto the activity.
        this.mContext = getActivity().getApplicationContext();
        initView();
        initEvent();
        initData();
        return this.v;
    }

    @Override
    protected void initView() {
        super.initView();
        // This replaces the activity-level lookup done by super.initView() with the layout inside
        // this fragment's own view. That is why it must run after super.initView().
        this.error_layout = (SpecialLinearLayout) this.v.findViewById(R.id.solrano_tips_no_wlan_no_data_layout);
    }

    private void initData() {
        initListViewPage();
        showError("正在加载", true);
        read(false, false, true);
    }

    @Override
    public void initEvent() {
        this.onrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                PullToRefreshTask task = new PullToRefreshTask(FriendMsgFragment.this.getActivity());
                task.setContext(FriendMsgFragment.this.getActivity()).setPullToRefreshListView(FriendMsgFragment.this.pulltorefreshListView);
                task.setListener(new PullToRefreshTask.PullToRefreshWork() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void doWorking() {
                        FriendMsgFragment.this.initListViewPage();
                        // A pull refresh resets the adapter, so the next result builds a fresh
                        // adapter instead of being ignored.
                        FriendMsgFragment.this.read(true, false, false);
                    }
                }).exec();
            }
        };
        this.pulltorefreshListView.setOnRefreshListener(this.onrefreshListener);
        this.listview = this.pulltorefreshListView.getRefreshableView();
        this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    FriendMsgAdapter.ViewHolder holder = (FriendMsgAdapter.ViewHolder) arg1.getTag();
                    FriendMsgStatBean item = holder.bean;
                    if (item != null) {
                        // Opening a conversation marks it read in the local database and subtracts
                        // its unread count from the global total before navigating. Opening it
                        // again subtracts the bean's count a second time unless that bean has been
                        // refreshed.
                        DBMsgStat dbm = new DBMsgStat(FriendMsgFragment.this.mContext);
                        dbm.msgRead(UserBean.userid, item.senderid);
                        BaseApplication.msgCount -= item.newmsgcount;
                        SystemUtil.gotoMessageDetail(FriendMsgFragment.this.mContext, item.senderid, item.sendername, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initListViewPage() {
        this.isreading = false;
        this.adapter = null;
        this.isover = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.task != null) {
            this.task.cancel(true);
        }
    }

    /**
     * The guard returns only when both isreading and isover are true. Because isover stays false,
     * overlapping reads can still start.
     */
    public void read(boolean ispullRefresh, boolean isLoadingNexts, boolean isfrist) {
        if (this.isreading && this.isover) {
            return;
        }
        // The network check's result is ignored, so a read goes ahead offline.
        com.solrano.sqlt.dyzj.util.SystemUtil.isNetworkAvilable(getActivity());
        if (ispullRefresh) {
            initListViewPage();
        }
        this.isreading = true;
        // Each read creates a new task with a random int. Only the latest task is kept for
        // cancellation in onDestroy.
        this.task = new GetFriendMsgCountTask(this.mContext, new Random().nextInt());
        this.task.setisfrist(isfrist);
        this.task.setListener(new GetFriendMsgCountTask.GetFriendMsgCountListener() {
            @Override
            public void onOver(List<FriendMsgStatBean> result) {
                FriendMsgFragment.this.hideError();
                if (result == null || result.size() == 0) {
                    FriendMsgFragment.this.listview.setVisibility(8);
                    FriendMsgFragment.this.showError("暂无会话", true);
                    FriendMsgFragment.this.isreading = false;
                    return;
                }
                FriendMsgFragment.this.hideError();
                FriendMsgFragment.this.listview.setVisibility(0);
                // A result is shown only when no adapter exists yet. Otherwise the data is
                // dropped, which is why refresh paths clear the adapter first.
                if (FriendMsgFragment.this.adapter == null) {
                    try {
                        // Sums the unread counts of all conversations. For example, counts of 2, 0
                        // and 5 give a badge total of 7.
                        int count = 0;
                        for (FriendMsgStatBean stat : result) {
                            count += stat.newmsgcount;
                        }
                        MessageConversationAct.setFriendMsgcount(count);
                        FriendMsgFragment.this.adapter = new FriendMsgAdapter(FriendMsgFragment.this.getActivity(), result);
                        FriendMsgFragment.this.listview.setAdapter(FriendMsgFragment.this.adapter);
                        // After the first load, a refresh read is chained with isfrist false. This
                        // runs exactly one extra fetch and cannot loop.
                        if (isfrist) {
                            FriendMsgFragment.this.read(true, false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                FriendMsgFragment.this.isreading = false;
            }
        }).exec();
    }
}
