/*
 * Shows a paged, pull-to-refresh list filled from GetMyFocusFriendDynamicTask results requested
 * for UserBean.userid. onCreateView inflates the layout and then runs initView, initEvent and
 * initData in that order. initView needs v, initEvent needs the pull-to-refresh view, and initData
 * starts the first read. initListViewPage resets the paging state (pageindex, total, adapter,
 * isreading, isover), and read and its callback advance it. Pulling down reloads from page 1, and
 * stopping a scroll at the bottom requests the next page. onDestroy cancels the last started
 * request.
 */
package com.solrano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.jsonbean.FocusFriendDynamicJsonBean;
import com.solrano.lexunspecalwindow.customerview.SpecialLinearLayout;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.adapter.MyFriendDynamicAdapter;
import com.solrano.sqlt.dyzj.task.GetMyFocusFriendDynamicTask;
import com.solrano.sqlt.dyzj.task.GetMyFriendDynamicTask;
import com.solrano.sqlt.dyzj.task.PullToRefreshTask;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import java.util.Random;

public class MyFocusFriendDynamicFragment extends BaseFragment {
    private MyFriendDynamicAdapter adapter;
    private ListView listview;
    private PullToRefreshListView pulltorefreshListView;
    private int total;
    GetMyFocusFriendDynamicTask task;
    View v;
    /**
     * One-based page number sent with each request. It is raised before a next-page read and
     * lowered again when that read fails or comes back empty.
     */
    private int pageindex;
    /**
     * Set while a request is in flight so that overlapping calls to read are ignored. The
     * callback's outcomes clear it.
     */
    private boolean isreading = false;
    /**
     * Set once a next page comes back empty. read then does nothing until initListViewPage clears
     * it.
     */
    private boolean isover = false;
    private PullToRefreshBase.OnRefreshListener<ListView> onrefreshListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before initView runs, so the overriding initView can find the error layout
        // inside v.
        this.v = inflater.inflate(R.layout.luntan_mydynamic_pageitem, null);
        this.pulltorefreshListView = (PullToRefreshListView) this.v.findViewById(R.id.phone_ace_list_main_home_id);
        initView();
        initEvent();
        initData();
        return this.v;
    }

    @Override
    protected void initView() {
        super.initView();
        // Replaces the activity-wide lookup done by super with the layout inside this fragment's
        // own view. super still sets act.
        this.error_layout = (SpecialLinearLayout) this.v.findViewById(R.id.solrano_tips_no_wlan_no_data_layout);
    }

    private void initData() {
        initListViewPage();
        // The loading text stays in the overlay until the first callback hides it or replaces it.
        showError("正在加载", true);
        read(false, false);
    }

    @Override
    public void initEvent() {
        this.onrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                PullToRefreshTask task = new PullToRefreshTask(MyFocusFriendDynamicFragment.this.getActivity());
                task.setContext(MyFocusFriendDynamicFragment.this.getActivity()).setPullToRefreshListView(MyFocusFriendDynamicFragment.this.pulltorefreshListView);
                task.setListener(new PullToRefreshTask.PullToRefreshWork() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void doWorking() {
                        // The reload starts again from page 1 with no adapter, so the callback
                        // builds a fresh adapter instead of appending.
                        MyFocusFriendDynamicFragment.this.initListViewPage();
                        MyFocusFriendDynamicFragment.this.read(true, false);
                    }
                }).exec();
            }
        };
        this.pulltorefreshListView.setOnRefreshListener(this.onrefreshListener);
        this.listview = this.pulltorefreshListView.getRefreshableView();
        // Adds the footer to the list and stores it for the show and hide calls made in read's
        // callback.
        setBottomView(this.listview);
        this.listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // A value of 0 is AbsListView's idle state. When scrolling stops with the last
                    // row visible, the next page is requested. getCount includes the footer.
                    case 0:
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            MyFocusFriendDynamicFragment.this.read(false, true);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
    }

    public void initListViewPage() {
        this.pageindex = 1;
        this.total = 0;
        this.isreading = false;
        this.adapter = null;
        this.isover = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.task != null) {
            // Cancels the last started request when the fragment is destroyed.
            this.task.cancel(true);
        }
    }

    public void read(boolean ispullRefresh, final boolean isLoadingNexts) {
        // The read is skipped while a read is in progress or once the end has already been
        // reached.
        if (!this.isreading && !this.isover) {
            // With no network, isreading stays false so a later read can retry. pageindex is left
            // untouched because it is raised only after this check.
            if (!SystemUtil.isNetworkAvilable(getActivity())) {
                this.isreading = false;
                showError("您的网络有问题", true);
                return;
            }
            if (ispullRefresh) {
                initListViewPage();
            }
            if (isLoadingNexts) {
                // For example, after page 1 is shown a bottom scroll requests page 2.
                this.pageindex++;
            }
            this.isreading = true;
            this.task = new GetMyFocusFriendDynamicTask(getActivity(), new Random().nextInt());
            this.task.setparam(UserBean.userid, this.pageindex).setListener(new GetMyFriendDynamicTask.GetMyFriendDynamicListener() {
                @Override
                public void onOver(FocusFriendDynamicJsonBean result) {
                    // A null result counts as a failure. A next-page raise is undone (page 2 goes
                    // back to 1), and the list is hidden behind the error overlay.
                    if (result == null) {
                        if (isLoadingNexts) {
                            MyFocusFriendDynamicFragment.this.pageindex--;
                        }
                        MyFocusFriendDynamicFragment.this.listview.setVisibility(8);
                        MyFocusFriendDynamicFragment.this.showError(null, true);
                        MyFocusFriendDynamicFragment.this.isreading = false;
                        return;
                    }
                    // A result of 1 with no list means no items. On page 1 the empty overlay
                    // replaces the list. On a later page loaded by scrolling, the footer switches
                    // to its last state and isover stops further next-page reads.
                    if (result != null && result.result == 1 && result.list == null) {
                        if (MyFocusFriendDynamicFragment.this.pageindex == 1) {
                            MyFocusFriendDynamicFragment.this.listview.setVisibility(8);
                            MyFocusFriendDynamicFragment.this.showError(null, true);
                            MyFocusFriendDynamicFragment.this.isreading = false;
                            return;
                        } else if (isLoadingNexts && MyFocusFriendDynamicFragment.this.pageindex > 1) {
                            MyFocusFriendDynamicFragment.this.showBottomLast(null);
                            MyFocusFriendDynamicFragment.this.isover = true;
                            MyFocusFriendDynamicFragment.this.isreading = false;
                            MyFocusFriendDynamicFragment myFocusFriendDynamicFragment = MyFocusFriendDynamicFragment.this;
                            myFocusFriendDynamicFragment.pageindex--;
                            return;
                        }
                    }
                    // A result of 0 shows the server's msg in the overlay. The list keeps its
                    // contents, and a next-page raise is undone.
                    if (result.result == 0) {
                        if (isLoadingNexts) {
                            MyFocusFriendDynamicFragment.this.pageindex--;
                        }
                        MyFocusFriendDynamicFragment.this.showError(result.msg, true);
                        MyFocusFriendDynamicFragment.this.isreading = false;
                    } else if (result != null && result.result == 1 && result.total != 0) {
                        MyFocusFriendDynamicFragment.this.hideError();
                        MyFocusFriendDynamicFragment.this.listview.setVisibility(0);
                        MyFocusFriendDynamicFragment.this.showBottomNext(null);
                        MyFocusFriendDynamicFragment.this.total = result.total;
                        // The page number is taken from the server's p, so the next scroll raises
                        // it from the page that was actually returned.
                        MyFocusFriendDynamicFragment.this.pageindex = result.p;
                        // The footer is hidden when all items fit in one page, for example total 8
                        // with pagesize 20.
                        if (MyFocusFriendDynamicFragment.this.total < result.pagesize) {
                            MyFocusFriendDynamicFragment.this.hideBottomView();
                        }
                        // The adapter is built on the first page after a refresh, because
                        // initListViewPage cleared it. Later pages are appended instead.
                        // getActivity() is checked for null before isFinishing() is called.
                        if (MyFocusFriendDynamicFragment.this.adapter == null && MyFocusFriendDynamicFragment.this.getActivity() != null && !MyFocusFriendDynamicFragment.this.getActivity().isFinishing()) {
                            MyFocusFriendDynamicFragment.this.adapter = new MyFriendDynamicAdapter(MyFocusFriendDynamicFragment.this.getActivity(), result.list);
                            MyFocusFriendDynamicFragment.this.listview.setAdapter(MyFocusFriendDynamicFragment.this.adapter);
                        } else if (MyFocusFriendDynamicFragment.this.adapter != null) {
                            MyFocusFriendDynamicFragment.this.adapter.addlist(result.list);
                            MyFocusFriendDynamicFragment.this.adapter.updata();
                        }
                        MyFocusFriendDynamicFragment.this.isreading = false;
                    }
                }
            }).exec();
        }
    }
}
