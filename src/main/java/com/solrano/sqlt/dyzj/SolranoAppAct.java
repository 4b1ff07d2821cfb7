/*
 * Lists apps returned by GetSolranoAppTask. Installed apps appear in a MyGallery, where a tap
 * opens the app by package name; apps not installed appear in a ListView. read() hides any error,
 * shows loading and runs the task. Its callback either fills adapters built on pool or shows an
 * error page, and tapping that page calls read() again. initView runs before initData so the views
 * and pool exist when the callback builds adapters.
 */
package com.solrano.sqlt.dyzj;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solrano.lexunbbs.bean.ClientListBean;
import com.solrano.sqlt.dyzj.adapter.AppGalleryAdapter;
import com.solrano.sqlt.dyzj.adapter.AppListViewAdapter;
import com.solrano.sqlt.dyzj.task.GetSolranoAppTask;
import com.solrano.sqlt.dyzj.util.SystemUtil;
import com.solrano.sqlt.dyzj.view.MyGallery;

import java.util.List;

public class SolranoAppAct extends BaseActivity {

	private ListView community_solrano_app_listview_id;
	// 背景图片
	private ImageView community_solrano_app_post_img_bg_id;
	private MyGallery community_solrano_app_gallery_id;
	// 已安装的应用
	private List<ClientListBean> installAppList;
	// 未安装的应用
	private List<ClientListBean> unInstallAppList;
	private AppGalleryAdapter installAdapter;
	private AppListViewAdapter unInstallAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_new_game);

		backkeyExit = false;

		// 登录处理
		initLogin();

		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		community_solrano_app_listview_id = (ListView) findViewById(R.id.community_solrano_app_listview_id);
		community_solrano_app_post_img_bg_id = (ImageView) findViewById(R.id.community_solrano_app_post_img_bg_id);
		community_solrano_app_gallery_id = (MyGallery) findViewById(R.id.community_solrano_app_gallery_id);

		// initPool is called here so pool is ready before read() creates adapters from it.
		initPool();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		if (headtitle != null) {
			headtitle.setText("示例软件");
		}
		// A tap on the error layout retries the load; any exception is printed.
		setClickErrorLayoutListener(new ClickErrorLayout() {
			@Override
			public void onClick() {
				try {
					read();
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		});

		community_solrano_app_gallery_id
				.setOnMyGalleryItemClickListener(onItemClickListener);
	}

	@Override
	protected void initData() {
		super.initData();
		read();
	}

	/**
	 * A field initialiser builds this listener before initEvent registers it. A tap does nothing
	 * while installAdapter is null, which is the case before the first load and whenever no
	 * installed apps have come back. It also does nothing when the bean at that position has an
	 * empty pkgname.
	 */
	private MyGallery.MyGalleryOnItemClickListener onItemClickListener = new MyGallery.MyGalleryOnItemClickListener() {

		@Override
		public void onItemClick(int position) {
			try {
				if (installAdapter != null) {
					ClientListBean bean = installAdapter
							.getItem(position);
					if (bean != null && !TextUtils.isEmpty(bean.pkgname)) {
						SystemUtil.openApp(act, bean.pkgname);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 显示
	 */
	private void read() {
		try {
			// Clearing the error before showing loading lets a retry replace the error page with
			// the loading state.
			hideError();
			showLoading();
			GetSolranoAppTask task = new GetSolranoAppTask(act);
			task.setListener(new GetSolranoAppTask.GetSolranoAppListener() {

				@Override
				public void onOver(List<ClientListBean> _installList,
						List<ClientListBean> _uninstallList) {
					try {
						hideLoading();
						installAppList = _installList;
						unInstallAppList = _uninstallList;

						// The error page is shown only when both lists are null or empty. With 0
						// installed and 3 uninstalled apps, the gallery is hidden and the list
						// shows the 3.
						if ((installAppList != null && installAppList.size() > 0)
								|| (unInstallAppList != null && unInstallAppList
										.size() > 0)) {

							if (installAppList != null
									&& installAppList.size() > 0) {
								installAdapter = new AppGalleryAdapter(act,
										pool);
								installAdapter.setList(installAppList);
								community_solrano_app_gallery_id
										.setAdapter(installAdapter);
							} else {
								community_solrano_app_gallery_id
										.setVisibility(View.GONE);
							}

							// There is no else here, so an empty uninstalled list leaves the
							// ListView as it was.
							if (unInstallAppList != null
									&& unInstallAppList.size() > 0) {
								unInstallAdapter = new AppListViewAdapter(act,
										pool);
								unInstallAdapter.setList(unInstallAppList);
								community_solrano_app_listview_id
										.setAdapter(unInstallAdapter);

							}
							hideError();
						} else {
							String titleStr = "很抱歉应用列表暂时为空";
							showError(titleStr, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			task.exec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
