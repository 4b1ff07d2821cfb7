/*
 * Provides the shared error overlay and list footer handling for fragments. initView looks up the
 * error layout in the host activity, and initEvent then attaches a reconnect listener to it, so
 * initEvent must run after initView to have any effect. showError and hideError toggle the overlay
 * and keep isShowError in step with it, and the listener reads that flag. setBottomView adds a
 * footer to a list and keeps it in bottomview, which the showBottom and hideBottomView methods
 * drive; each of them does nothing while bottomview is null.
 */
package com.solrano.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.solrano.lexunspecalwindow.customerview.BottomLinearLayout;
import com.solrano.lexunspecalwindow.customerview.SpecialLinearLayout;
import com.solrano.sqlt.dyzj.BaseActivity;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.util.Msg;
import com.solrano.sqlt.dyzj.util.SystemUtil;

public class BaseFragment extends Fragment {
    /**
     * Host activity cached by initView; the reconnect listener uses it for the network check and
     * the message.
     */
    Activity act;
    protected BottomLinearLayout bottomview;
    protected BaseActivity.ClickErrorLayout clickerrorLayout;
    protected SpecialLinearLayout error_layout;
    /**
     * True between showError and hideError; reconnect taps are forwarded to clickerrorLayout only
     * while it is set.
     */
    protected boolean isShowError = false;

    protected void initView() {
        try {
            this.act = getActivity();
            // A failed lookup or cast is printed and leaves error_layout unchanged.
            this.error_layout = (SpecialLinearLayout) getActivity().findViewById(R.id.solrano_tips_no_wlan_no_data_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initEvent() {
        if (this.error_layout != null) {
            this.error_layout.setReconnectAndRefreshListenner(new SpecialLinearLayout.ReconnectAndRefreshListenner() {
                @Override
                public void reConnectRefresh() {
                    // Without a clickerrorLayout a tap does nothing, not even the network message.
                    // The message is shown whenever the network is down, whether or not the tap
                    // was forwarded.
                    if (BaseFragment.this.clickerrorLayout != null) {
                        if (BaseFragment.this.isShowError) {
                            BaseFragment.this.clickerrorLayout.onClick();
                        }
                        if (!SystemUtil.isNetworkAvilable(BaseFragment.this.act)) {
                            Msg.show(BaseFragment.this.act, "网络异常");
                        }
                    }
                }
            });
        }
    }

    public void showError(String tips, boolean flag_refresh) {
        try {
            if (this.error_layout != null) {
                this.error_layout.showNoDataView(tips, flag_refresh);
                this.isShowError = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideError() {
        try {
            if (this.error_layout != null) {
                this.error_layout.hideNoDataView();
                this.isShowError = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBottomNext(String str) {
        if (this.bottomview != null) {
            this.bottomview.showBottomNext(str);
        }
    }

    protected void showBottomNext(int stringid) {
        if (this.bottomview != null) {
            this.bottomview.showBottomNext(stringid);
        }
    }

    public void showBottomLast(String str) {
        if (this.bottomview != null) {
            this.bottomview.showBottomLast(str);
        }
    }

    protected void showBottomLast(int stringid) {
        if (this.bottomview != null) {
            this.bottomview.showBottomLast(stringid);
        }
    }

    public void hideBottomView() {
        if (this.bottomview != null) {
            this.bottomview.hideBottom();
        }
    }

    public BottomLinearLayout setBottomView(ListView listView) {
        BottomLinearLayout layout = null;
        if (listView != null) {
            try {
                // Inflated with no parent and then added as a list footer, starting in its next
                // state with a null label.
                this.bottomview = (BottomLinearLayout) ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.include_listview_bottom, null);
                this.bottomview.showBottomNext(null);
                this.bottomview.setBottomColor(R.color.leuxn_chat_bg_color_new);
                listView.addFooterView(this.bottomview);
            } catch (Error | Exception e) {
            } catch (Throwable th) {
            }
            // Any throwable during inflation is swallowed above, so this returns whatever
            // bottomview then holds, possibly null or an earlier footer. A null listView returns
            // null.
            layout = this.bottomview;
        }
        return layout;
    }
}
