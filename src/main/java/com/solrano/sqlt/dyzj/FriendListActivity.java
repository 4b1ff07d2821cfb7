/*
 * Shows the signed-in user's friends in a pull-to-refresh list with a letter bar and an inline
 * local search. When started in select mode, it adds checkboxes whose chosen friends are handed
 * back to the caller. On resume, GetFriendListTask reads friends from the local FriendAdo store
 * and starts InitFriendDataOperate when that store is empty. Pulling the list starts
 * RefreshFriendListTask, which runs SyncFriendDataOperate, and refreshHandler messages 2 and 4,
 * like the load-finished broadcast, trigger a reload from the store. friendList, the parallel
 * checkedList and alphaIndexer are shared by the adapter, the letter bar, the search and the
 * result builder, and resetFriendlist rebuilds the latter two whenever the list is replaced.
 * isRefreshing keeps onResume from loading while a pull refresh is still open.
 */
package com.solrano.sqlt.dyzj;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.bean.UserBean;
import com.solrano.friendlib.data.FriendOperate;
import com.solrano.friendlib.data.InitFriendDataOperate;
import com.solrano.friendlib.data.SyncFriendDataOperate;
import com.solrano.friendlib.pagebean.FriendListPageBean;
import com.solrano.lexungallery.util.Msg;
import com.solrano.login.utils.LoginHelper;
import com.solrano.msglib.MessageDetailAct;
import com.solrano.sqlt.dyzj.util.SystemConfig;
import com.solrano.sqlt.dyzj.util.SystemUtil;
import com.solrano.sqlt.dyzj.view.MyLetterListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 通讯录页面
 */

public class FriendListActivity extends BaseActivity implements
		MyLetterListView.OnTouchingLetterChangedListener {

	private boolean choose_all_checkbox = false;

	/**
	 * Read by getView for every row to show or hide its checkbox; select mode sets it in
	 * initUpperPageData and changeShowCheckBox writes it directly.
	 */
	private boolean show_checkbox = false;

	private MyLetterListView letterBarBtnLayout;

	private LinearLayout friend_list_title;

	private MyLetterListView myLetterListView;

	/**
	 * Maps each sortkey to the adapter index of the first friend with that key; resetAlphaIndexer
	 * rebuilds it and onTouchingLetterChanged reads it.
	 */
	HashMap<String, Integer> alphaIndexer;

	private ListView listView;

	private LinearLayout noFriendLayout;

	private LinearLayout noDataFoundLayout;

	/**
	 * True in select mode: row taps toggle checkboxes instead of opening a chat, avatars get no
	 * click listener, and the letter bar and both scroll callbacks do nothing.
	 */
	private boolean isEdit = false;

	/**
	 * Index last picked from the letter bar, or -1; scrolling and the "1" and "9" letters reset
	 * it.
	 */
	private int changeColorPosition = -1;

	private CheckBox fadajing;

	private FriendListAdapter adapter;

	private LinearLayout getFriendprogressLayout;

	private TextView progressText;

	private LinearLayout totalLayoutOriginalOuside;

	// 列表头部带搜索框的那个layout
	private LinearLayout searchFrameLayout;

	// 真正的搜索框所在的以及类似控件所在的总的layout ,点击查询按钮和取消查询按钮使按钮组置换时所使用viewgroup
	private FrameLayout totalLayoutOriginal;

	// 这个是点击查询后，带查询按钮和取消查询按钮带input text 文本框的那个layout
	private LinearLayout totalLayoutForSearch;

	// 位于列表顶部的总的查询框
	private View searchTextOriginal;

	// 真正查询文本输入框EditText
	private EditText searchTextWithBtn;

	// 筛选条件改变时候的文字变化
	private String currentTextInSearchFrame;

	// 清空查询文本按钮
	private ImageView cancelSearchTextBtn;

	// 取消查询按钮
	private Button cancelBtn;

	private ListView searchFriendListView;

	private SearchFriendListAdapter searchFriendListAdapter;

	/**
	 * app is set in initView, userid and lxt in onResume; being static they are shared by every
	 * instance of this activity and read by the nested tasks and listeners.
	 */
	public static Application app = null;

	private LinearLayout noWlanLayout;

	private ImageLoadingListener animateFirstListener;

	private DisplayImageOptions options;

	public static int userid = 0;

	public static String lxt = null;

	private LayoutInflater inflater;

	private Context context;

	private ImageLoader imageLoader;

	private long exitTime = 0;

	private TextView progressNote;

	/**
	 * Backing list of the main adapter; index i here lines up with checkedList index i and adapter
	 * position i, which getDataAndBack and getView rely on.
	 */
	private List<UserBean> friendList;

	private List<UserBean> searchFriendList;

	/**
	 * One flag per friend, all false after each resetFriendlist; null before the adapter is built
	 * or when resetAlphaIndexer runs on a null friendList.
	 */
	private List<Boolean> checkedList;

	private FriendOperate friendOperate;

	private FriendAdo friendDao;

	private Handler handler = new Handler();

	private View friend_list_title_add_friend_button;

	private ImageView loadingImg;

	private AnimationDrawable loadingImgAnim;

	private WindowManager windowManager;

	private PullToRefreshListView mPullToRefreshListView;

	private int displayheight;

	/**
	 * Handed to InitFriendDataOperate and SyncFriendDataOperate as their handler;
	 * RefreshHandler.handleMessage decides what each message number does here.
	 */
	RefreshHandler refreshHandler = new RefreshHandler();

	GetFriendHnadler getFriendHnadler = new GetFriendHnadler();

	// 是否为选择好友模式
	private boolean isSelectedStatus = false;

	/**
	 * Fades an avatar in over 500 ms only the first time its URI finishes loading; a null bitmap
	 * or a URI already in displayedImages gets no fade.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so the record is shared by every listener and kept for the life of the process;
		 * this class only adds to it and never clears it.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private boolean isselecttolink = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mtfsy_friend_list_main);

		backkeyExit = false;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayheight = dm.heightPixels;

		// Order matters: initUpperPageData sets the select flags that initView and initEvent read,
		// and initEvent attaches listeners to views and adapters that initView creates.
		initUpperPageData();

		initView();

		initEvent();

		initData();

		// FriendOkReceiver reloads the list when this action is broadcast; both receivers
		// registered here are unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.solrano.loaddata.finish");
		friendReceiver = new FriendOkReceiver();
		registerReceiver(friendReceiver, filter);

		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// 设置最高优先级
		filter2.setPriority(Integer.MAX_VALUE);
		wlanReceiver = new WlanChangeReceiverMain();
		registerReceiver(wlanReceiver, filter2);

	}

	/** A friend's zone as the link tag that the calling page inserts, followed by a blank line. */
	private static String zoneLink(UserBean ub) {
		return "(url=http://zone.forum.example/zone/showmyzone.php?friuserid="
				+ ub.friuserid + ")" + ub.frinick + "(/url)"
				+ '\n' + '\n';
	}

	/**
	 * 把选中的好友返回给调用页面
	 */
	private void getDataAndBack() {
		try {
			// checkedList and friendList must both be non-empty; otherwise nothing happens and the
			// page stays open.
			if (checkedList == null || checkedList.size() <= 0
					|| friendList == null || friendList.size() <= 0)
				return;
			// Link mode stores the text even when it is empty and then finishes; only the id mode
			// below stops and warns on an empty selection.
			if (isselecttolink) {
				String str = "";
				// Indexes match because resetAlphaIndexer builds checkedList with one flag per
				// friendList entry; null rows and ids of 0 or less are skipped.
				for (int i = 0; i < checkedList.size(); i++) {
					try {
						Boolean isselect = checkedList.get(i);
						if (isselect == null || !isselect)
							continue;
						UserBean ub = friendList.get(i);
						if (ub == null || ub.friuserid <= 0)
							continue;
						str = str + zoneLink(ub);
					} catch (Exception e) {
						continue;
					}
				}
				// The text goes to SystemConfig under LINK_TO_INSTER rather than into a result
				// intent, so it reaches the caller through SystemConfig, not setResult.
				SystemConfig.putString(act, "LINK_TO_INSTER", str);
				finish();
			} else {
				// Example: checked friends with ids 12 and 34 give "@12@34", returned as the
				// userids extra with RESULT_OK.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < checkedList.size(); i++) {
					try {
						Boolean isselect = checkedList.get(i);
						if (isselect == null || !isselect)
							continue;
						UserBean ub = friendList.get(i);
						if (ub == null || ub.friuserid <= 0)
							continue;
						sb.append("@").append(ub.friuserid);
					} catch (Exception e) {
						continue;
					}
				}
				String res = sb.toString();
				if (TextUtils.isEmpty(res)) {
					Msg.show(act, "亲，你没有选中任何选项");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("userids", res);
				act.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	@Override
	protected void initUpperPageData() {
		super.initUpperPageData();
		isSelectedStatus = intent.getBooleanExtra("isSelectedStatus", false);
		isselecttolink = intent.getBooleanExtra("isselecttolink", false);
		// Select mode shows checkboxes and turns on edit behaviour from the first bind.
		if (isSelectedStatus) {
			show_checkbox = true;
			isEdit = true;
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// Only select mode wires the title button, as the confirm action that returns the checked
		// friends.
		if (isSelectedStatus) {
			friend_list_title_add_friend_button
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								getDataAndBack();
							} catch (Exception e) {
								SystemUtil.customerLog(e);
							}
						}
					});
		}
		// 下拉刷新的功能
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// A pull while a refresh is still open only updates the label; otherwise
						// RefreshFriendListTask(1) starts the server sync.
						if (!isRefreshing) {
							isRefreshing = true;
							getFriendprogressLayout.setVisibility(View.GONE);
							new RefreshFriendListTask().execute(1);
						}
					}
				});

		mPullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {

					}
				});
		// searchFriendListAdapter is created in initView, so this needs initView to have run
		// first.
		searchFriendListView.setAdapter(searchFriendListAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int start_index = 1;
			int end_index = 1;
			int tag = 2;
			String firstItemStr = null;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isEdit || adapter == null) {
				} else {
					// Non-idle scroll states clear the letter marker and queue a new
					// RefreshLetterHandler message 5 s later, one per state change, each clearing
					// the adapter's changeColor.
					if (scrollState == 0) {
					} else {
						// 列表滚动时清除字母颜色的标记位置
						if (changeColorPosition != -1 && adapter != null) {
							changeColorPosition = -1;
						}
						// 5秒后恢复字母颜色的变化
						new RefreshLetterHandler().sendEmptyMessageDelayed(0,
								5000);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				try {
					if (isEdit || friendList == null || friendList.size() <= 0) {
					} else {
						start_index = firstVisibleItem;
						end_index = firstVisibleItem + visibleItemCount - 1;
						String curBeanString = null;
						String previousBeanString = null;
						if (start_index > 0)
							for (int i = start_index; i <= end_index; i++) {
								if (i < 0 || i - 1 >= friendList.size()) {
									break;
								}
								if (i > 0) {
									if (i == start_index) {
										UserBean preBean = friendList
												.get(start_index - 1);
										if (preBean == null
												|| !(preBean instanceof FriendBean)) {
											break;
										}
										String preStr = ((FriendBean) preBean).sortkey;
										if (preStr == null
												|| TextUtils.isEmpty(preStr))
											break;
										previousBeanString = ((FriendBean) preBean).sortkey;
										if (firstItemStr != null
												&& firstItemStr
														.equals(previousBeanString))
											break;
										firstItemStr = previousBeanString;
										if (friendList == null
												|| friendList.size() <= 0
												|| i <= 0)
											break;
										int tempstart = start_index;
										for (int j = start_index - 2; j >= 0; j--) {
											UserBean ub = friendList.get(j);
											if (ub == null
													|| !(ub instanceof FriendBean)) {
												break;
											} else {
												String str = ((FriendBean) ub).sortkey;
												if (str == null) {
													break;
												}
												if (previousBeanString
														.equals(str)) {
												} else {
													int tempindex = j + 2;
													break;
												}
											}
										}
										break;
									}
									UserBean curBean = null;
									try {
										curBean = friendList.get(i - 1);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									if (curBean == null
											|| !(curBean instanceof FriendBean))
										break;
									String str = ((FriendBean) curBean).sortkey;
									if (str == null)
										break;
									else
										curBeanString = ((FriendBean) curBean).sortkey;
									previousBeanString = curBeanString;
									if (previousBeanString == null
											|| curBeanString == null)
										break;
									else if (curBeanString
											.equals(previousBeanString)) {
									}
								}
							}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Clearing the text runs afterTextChanged's empty branch, which hides the no-data view but
		// leaves the last search results listed.
		cancelSearchTextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.INVISIBLE);
				searchTextWithBtn.setText("");
				currentTextInSearchFrame = "";
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the full list, unchecks every friend while keeping checkbox
				// visibility as it is, and hides the keyboard.
				cancelAction();
				cancleAllChooseNew();
				SystemUtil.hideInputMethod(act);
			}
		});

		searchTextOriginal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchFriend();
			}
		});

		searchTextWithBtn.addTextChangedListener(new TextWatcher() {
			UpdateTask updateTask = null;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null) {
				} else {
					// Blank or whitespace-only text starts no query.
					if ("".equals(s.toString().trim())) {
						noDataFoundLayout.setVisibility(View.GONE);
						cancelSearchTextBtn.setVisibility(View.INVISIBLE);
					} else {
						currentTextInSearchFrame = s.toString();
						cancelSearchTextBtn.setVisibility(View.VISIBLE);
						// cancel(true) on the previous task means its onPostExecute is not called,
						// so an older, slower query cannot overwrite newer results.
						if (updateTask != null) {
							updateTask.cancel(true);
							updateTask = null;
						}
						updateTask = new UpdateTask();
						updateTask
								.execute(new String[] { currentTextInSearchFrame });
					}
				}
			}
		});
	}

	/**
	 * Local search: queries the store off the main thread and fills searchFriendListAdapter; a
	 * null result shows the no-data view, while any list, even an empty one, hides it.
	 */
	class UpdateTask extends AsyncTask<String, Integer, List<UserBean>> {
		@Override
		protected List<UserBean> doInBackground(String... params) {
			// Reads currentTextInSearchFrame when it runs, not the passed parameter, so text typed
			// after execute is what gets queried.
			return friendDao.getFriendList(userid,
					currentTextInSearchFrame);
		}

		@Override
		protected void onPostExecute(List<UserBean> alist) {
			super.onPostExecute(alist);
			if (alist == null) {
				searchFriendListAdapter.clearlist();
				noDataFoundLayout.setVisibility(View.VISIBLE);
			} else {
				searchFriendListAdapter.resetlist(alist);
				noDataFoundLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		headtitle.setText(R.string.ace_text_my_friend_text);
	}

	@Override
	protected void initView() {
		super.initView();
		context = this;
		app = getApplication();

		// One loader, listener and options object serve the avatar loads of both adapters.
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// Stub, empty-URI and failure images are the same default avatar; bitmaps are cached in
		// memory and on disc and drawn with rounded corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_admin_1)
				.showImageForEmptyUri(R.drawable.default_admin_1)
				.showImageOnFail(R.drawable.default_admin_1).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(4)) // 4个像素的弧度
				.build();
		alphaIndexer = new HashMap<String, Integer>();
		inflater = LayoutInflater.from(this);

		friend_list_title_add_friend_button = findViewById(R.id.friend_list_title_add_friend_button);

		// Depends on isSelectedStatus, which initUpperPageData set before this runs.
		if (isSelectedStatus) {
			friend_list_title_add_friend_button.setVisibility(View.VISIBLE);
		} else {
			friend_list_title_add_friend_button.setVisibility(View.GONE);
		}

		// 下拉刷新列表
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.friend_pullToRefreshListView);
		listView = mPullToRefreshListView.getRefreshableView();

		listView.setSelector(R.drawable.mtfsy_friend_listview_item_bg_selector);
		myLetterListView = (MyLetterListView) findViewById(R.id.friend_alphaView);
		myLetterListView.setOnTouchingLetterChangedListener(this);

		friend_list_title = (LinearLayout) findViewById(R.id.friend_title_layout);
		getFriendprogressLayout = (LinearLayout) findViewById(R.id.friend_list_get_friend_progressBar_layout);
		progressText = (TextView) findViewById(R.id.friend_list_get_friend_progressBar_text);
		noFriendLayout = (LinearLayout) findViewById(R.id.friend_list_not_friend_layout);
		letterBarBtnLayout = (MyLetterListView) findViewById(R.id.friend_alphaView);
		progressNote = (TextView) findViewById(R.id.friend_list_load_friend_progress);
		totalLayoutOriginalOuside = (LinearLayout) findViewById(R.id.friend_list_search_and_list_and_edit_outside_layout);
		totalLayoutOriginal = (FrameLayout) findViewById(R.id.friend_list_letter_and_listview_layout);
		noWlanLayout = (LinearLayout) findViewById(R.id.friend_no_wlan_layout);

		// Tapping the no-network bar opens the system wireless settings; a failure to start them
		// is only printed.
		if (noWlanLayout != null) {
			noWlanLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent wifiSettingsIntent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(wifiSettingsIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		// 这个是列表中带搜索框的那个layout
		searchFrameLayout = (LinearLayout) inflater.inflate(
				R.layout.mtfsy_friend_list_search_with_my_group, null);
		// Headers are added before setAdapter below; on older Android releases addHeaderView after
		// setAdapter throws.
		if (listView != null)
			listView.addHeaderView(searchFrameLayout);
		searchTextOriginal = searchFrameLayout
				.findViewById(R.id.friend_list_search_edit_text_frame);

		// 这个是点击查询后，带查询按钮和取消查询按钮带input text 文本框的那个layout
		totalLayoutForSearch = (LinearLayout) inflater.inflate(
				R.layout.mtfsy_friend_list_search_local_friend_main, null);

		if (totalLayoutForSearch != null) {
			searchTextWithBtn = (EditText) totalLayoutForSearch
					.findViewById(R.id.friend_list_searching_edit_text_frame);

			cancelSearchTextBtn = (ImageView) totalLayoutForSearch
					.findViewById(R.id.friend_list_cancel_searching_friend_with_button_button);

			cancelBtn = (Button) totalLayoutForSearch
					.findViewById(R.id.friend_list_start_searching_friend_with_button_button);
			cancelBtn.setText(R.string.ace_txet_cancel);

			noDataFoundLayout = (LinearLayout) totalLayoutForSearch
					.findViewById(R.id.friend_list_notic_no_found_any_data_layout);
		}

		searchFriendListView = (ListView) totalLayoutForSearch
				.findViewById(R.id.friend_list_search_local_friend_listview);
		searchFriendListAdapter = new SearchFriendListAdapter();

		fadajing = (CheckBox) findViewById(R.id.friend_list_letter_bar_fadajing_btn);

		// friendDao is the local store read by every load task and by the search.
		friendDao = new FriendAdo(this);
		friendOperate = new FriendOperate(this);
		loadingImg = (ImageView) findViewById(R.id.friend_paper_gallery_loading_img);
		loadingImg.setBackgroundResource(R.drawable.mtfsy_friend_loading_animation_bg);
		loadingImgAnim = (AnimationDrawable) loadingImg.getBackground();
		searchFriendList = new ArrayList<UserBean>();
		// friendList must exist before the adapter, whose constructor runs resetAlphaIndexer; with
		// a null list checkedList and alphaIndexer would be set to null.
		friendList = new ArrayList<UserBean>();
		adapter = new FriendListAdapter();
		listView.setAdapter(adapter);

	}

	/**
	 * Clears the query and swaps the search layout back for the letter-bar list layout; onRestart
	 * calls it too, so returning to the page shows the full list.
	 */
	public void cancelAction() {
		searchTextWithBtn.setText(null);
		currentTextInSearchFrame = "";
		totalLayoutOriginalOuside.removeAllViews();
		if (totalLayoutOriginal != null)
			totalLayoutOriginalOuside.addView(totalLayoutOriginal);
	}

	/**
	 * Opens search with every current friend listed, then swaps the search layout into
	 * totalLayoutOriginalOuside and shows the keyboard on its EditText.
	 */
	public void searchFriend() {
		if (searchFriendListAdapter == null)
			return;
		if (friendList != null) {
			searchFriendListAdapter.resetlist(friendList);
		} else {
			searchFriendListAdapter.clearlist();
		}
		totalLayoutOriginalOuside.removeAllViews();
		totalLayoutOriginalOuside.addView(totalLayoutForSearch);
		SystemUtil.showInputMethod(act, searchTextWithBtn);
	}

	public void friendCancelAll(View view) {
		cancleAllChoose();
	}

	/**
	 * Unchecks all friends and also hides the checkboxes, while cancleAllChooseNew below only
	 * unchecks them; both return early on an empty list.
	 */
	public void cancleAllChoose() {
		if (adapter == null || friendList == null || friendList.size() <= 0) {
			return;
		}
		adapter.changeChooseAllCheckBox(false);
		adapter.changeShowCheckBox(false);
		adapter.notifyDataSetChanged();
	}

	public void cancleAllChooseNew() {
		try {
			if (adapter == null || friendList == null || friendList.size() <= 0) {
				return;
			}
			adapter.changeChooseAllCheckBox(false);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * Example with 5 friends: 1 checked returns 1, 3 checked return 3, 5 checked return 0, none
	 * checked returns -1. One checked out of one returns 1 because that test comes first, and an
	 * empty list returns 0 because 0 equals its size.
	 */
	public int deleteAddType() {
		// 全选为0
		// 1为单选
		// 多选返回选中数量
		// -1为空
		if (checkedList == null || friendList == null)
			return -1;
		int num = 0;
		for (Boolean b : checkedList) {
			if (b)
				num++;
		}
		// 选中一个
		if (num == 1)
			return 1;
		// 全选
		if (num == friendList.size())
			return 0;
		// 多选
		if (num > 1 && num < friendList.size())
			return num;

		return -1;
	}

	/**
	 * The three touch callbacks keep fadajing checked only while the finger is on the "1" letter:
	 * set on press, tracked while moving, cleared on release.
	 */
	public void onActionDowndLetterChanged(String s) {
		if ("1".equals(s))
			fadajing.setChecked(true);
	}

	public void onActionMovingLetterChanged(String s) {
		if ("1".equals(s))
			fadajing.setChecked(true);
		else
			fadajing.setChecked(false);
	}

	public void onActionUpLetterChanged(String s) {
		if ("1".equals(s))
			fadajing.setChecked(false);
	}

	/**
	 * Ignored in edit mode, for null, and for anything that is not one character after trimming.
	 */
	public void onTouchingLetterChanged(String s) {
		if (isEdit) {
		} else {
			if (s == null) {
			} else {
				if (s.trim().length() != 1) {
				} else {
					// "1" jumps to the top and "9" to the last friend, clearing the letter marker
					// first; both are then still looked up in alphaIndexer like any other letter.
					if ("1".equals(s) || "9".equals(s)) {
						changeColorPosition = -1;
						if (adapter != null)
							adapter.notifyDataSetChanged();
					}

					if ("1".equals(s)) {
						listView.setSelection(0);
					}

					if ("9".equals(s) && friendList != null) {
						listView.setSelection(friendList.size() - 1);
					}

					// 这里是使用HashMap把字母和字母在列表中的位置，通过HashMap的组织放到了一起，取的时候只需要根据具体字母取它对应的位置即可。
					if (alphaIndexer.get(s) != null) {
						// Example: sortkeys A, A, B, B give {A: 0, B: 2}; touching B with two
						// header views sets changeColorPosition to 2 and selects list position 4.
						int position = alphaIndexer.get(s);
						changeColorPosition = position;
						if (adapter != null)
							adapter.notifyDataSetChanged();
						// Adds the header count: the pull-to-refresh frame and the search header
						// come first, so adapter index n sits at list position n + headers.
						if (position >= 0)
							position += listView.getHeaderViewsCount();
						listView.setSelection(position);
					}
				}
			}
		}
	}

	/**
	 * The key background is applied to the letter bar only outside edit mode, while
	 * unuseBackground clears it in any mode.
	 */
	public void useBackground() {
		if (isEdit) {
		} else {
			letterBarBtnLayout
					.setBackgroundResource(R.drawable.mtfsy_messager_bg_key);

		}
	}

	public void unuseBackground() {
		letterBarBtnLayout
				.setBackgroundResource(android.R.color.transparent);
	}

	/**
	 * Created from the scroll callback on the main thread, so its delayed message runs there and
	 * may touch the adapter; it ends the first-letter highlighting in getView.
	 */
	class RefreshLetterHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adapter.changeColor = false;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Row adapter over the activity's friendList; it also owns the rebuild of checkedList and
	 * alphaIndexer, and getView needs those to match friendList in size.
	 */
	class FriendListAdapter extends BaseAdapter {

		public boolean changeColor = false;

		int firstPositionChangeColor;

		/**
		 * Turns first-letter highlighting on from position onward and redraws;
		 * RefreshLetterHandler turns it off again.
		 */
		public void refreshLetterColor(boolean aboolean, int position) {
			this.changeColor = aboolean;
			this.firstPositionChangeColor = position;
			notifyDataSetChanged();
		}

		public FriendListAdapter() {
			resetAlphaIndexer();
		}

		/**
		 * Copies the elements of alist into the existing friendList, so the caller's list is not
		 * kept, then rebuilds flags and index, which drops any checked selection.
		 */
		public void resetFriendlist(List<UserBean> alist) {
			if (friendList == null) {
				friendList = new ArrayList<UserBean>();
			} else {
				friendList.clear();
			}
			if (alist != null)
				friendList.addAll(alist);
			resetAlphaIndexer();
			notifyDataSetChanged();
		}

		/**
		 * Only empties friendList; checkedList and alphaIndexer keep their entries until the next
		 * resetFriendlist.
		 */
		public void clearFriendlist() {
			if (friendList != null) {
				friendList.clear();
				Log.d("lx", "friendList.size:" + friendList.size());
				notifyDataSetChanged();
			}
		}

		/**
		 * Rebuilds both structures from friendList. Example: sortkeys A, A, B, C, C give five
		 * false flags and alphaIndexer {A: 0, B: 2, C: 3}.
		 */
		public void resetAlphaIndexer() {
			if (friendList != null) {

				checkedList = new ArrayList<Boolean>();
				int i;
				for (i = 0; i < friendList.size(); i++) {
					checkedList.add(new Boolean(false));
				}

				alphaIndexer = new HashMap<String, Integer>();
				for (i = 0; i < friendList.size(); i++) {
					// Each entry must be a FriendBean. put overwrites, so the list must be grouped
					// by sortkey, or a key seen again later maps to its last run; the " " seed
					// lets index 0 be stored unless its key is itself a single space.
					String currentAlpha = ((FriendBean) friendList.get(i)).sortkey;
					String previewAlpha;
					if (i > 0) {
						previewAlpha = ((FriendBean) friendList.get(i - 1)).sortkey;
					} else {
						previewAlpha = " ";
					}
					if (previewAlpha.equals(currentAlpha)) {

					} else {
						alphaIndexer.put(currentAlpha, i);
					}
				}
			} else {
				checkedList = null;
				alphaIndexer = null;
			}
		}

		public void changeShowCheckBox(boolean bool) {
			show_checkbox = bool;
		}

		/**
		 * Sets every flag to the same value; it expects checkedList to hold at least
		 * friendList.size() entries.
		 */
		public void changeChooseAllCheckBox(boolean bool) {
			if (friendList == null || friendList.size() == 0)
				return;
			for (int i = 0; i < friendList.size(); i++) {
				checkedList.set(i, bool);
			}

		}

		/**
		 * Flips one flag; the caller redraws with notifyDataSetChanged.
		 */
		public void changeCheckBoxStatus(int position) {
			boolean bool = !checkedList.get(position);
			checkedList.set(position, bool);
			System.out.println("复选框状态改变成功---postion--" + position);
		}

		@Override
		public int getCount() {
			int size = 0;
			if (friendList != null) {
				Log.d("lx", "" + friendList.size());
				size = friendList.size();
			}

			return size;
		}

		@Override
		public Object getItem(int position) {
			return friendList != null ? friendList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void resetlist(List<UserBean> alist) {
			friendList.clear();
			friendList.addAll(alist);
			Log.d("lx", "friendList.size:" + friendList.size());
			notifyDataSetChanged();
		}

		/**
		 * Built once per inflated row; its listeners read currentPositon and currentUserBean,
		 * which getView updates on every bind, so a recycled row acts on the friend it shows now.
		 */
		public class ViewHolder {
			public TextView userNameStartPart;
			public TextView userName;
			public TextView userID;
			public TextView diveder;
			public ImageView image;
			public LinearLayout letter_tag;
			public CheckBox checkBox;
			public int currentPositon;
			public int friUserId;
			public View ifUseMessageLayout;
			public TextView ifUseMessageText;
			public UserBean currentUserBean;

			public ViewHolder(View view) {
				ifUseMessageLayout = view
						.findViewById(R.id.friend_list_itme_if_use_message_layout);

				ifUseMessageText = (TextView) view
						.findViewById(R.id.groups_text_tips_id_friends);

				checkBox = (CheckBox) view
						.findViewById(R.id.friend_list_item_chenck_box);

				userName = (TextView) view
						.findViewById(R.id.friend_list_item_user_name_end_part);
				userNameStartPart = (TextView) view
						.findViewById(R.id.friend_list_item_user_name);
				userID = (TextView) view
						.findViewById(R.id.friend_list_item_user_id);
				image = (ImageView) view
						.findViewById(R.id.friend_list_item_user_head_image);
				letter_tag = (LinearLayout) view
						.findViewById(R.id.friend_list_item_letter_layout);
				diveder = (TextView) view
						.findViewById(R.id.friend_list_item_divder_line);

				// Checked at inflation time only: rows inflated in edit mode never get the avatar
				// listener, even if isEdit later changes.
				if (!isEdit) {
					// 点击头像进入个人中心
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// Opens the profile only when initLogin() reports a login; a
								// FriendBean passes its memonick as the nick, any other UserBean
								// its frinick.
								if (initLogin().isLogin(1)) {
									if (currentUserBean == null)
										return;
									String nick = currentUserBean.frinick;

									if (currentUserBean instanceof FriendBean) {
										FriendBean fb = (FriendBean) currentUserBean;
										nick = fb.memonick;
									}
									Intent intent = new Intent(context,
											MyselfActNew.class);
									intent.putExtra("userid",
											currentUserBean.friuserid);
									intent.putExtra("nick", nick);
									intent.putExtra("avatar",
											currentUserBean.img);
									intent.putExtra("ismyself", false);
									startActivity(intent);
								}
							} catch (Exception e) {
								SystemUtil.customerLog(e);
							}
						}
					});
				}

				View itemView = view
						.findViewById(R.id.friend_list_item_layout);
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						try {
							int friuserid = friendList
									.get(currentPositon).friuserid;

							// Outside edit mode a tap opens the chat page and needs both the
							// shared and the local user id to be non-zero; in edit mode it toggles
							// this row's checkbox.
							if (!isEdit) {
								// 转向聊天
								if (com.solrano.common.user.UserBean.userid == 0
										|| userid == 0) {
									return;
								}
								if (friendList == null) {
									return;
								}
								UserBean ub = friendList
										.get(currentPositon);
								if (ub == null)
									return;
								Intent newInt = new Intent(
										context,
										MessageDetailAct.class);
								if (ub instanceof FriendBean) {
									FriendBean fb = (FriendBean) ub;
									newInt.putExtra("receiveName",
											fb.memonick);
								} else {
									newInt.putExtra("receiveName",
											ub.frinick);
								}
								newInt.putExtra("receiveId",
										ub.friuserid);
								newInt.putExtra("new_message", false);
								newInt.addFlags(
										Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(newInt);
							} else {
								if (checkedList == null)
									return;
								adapter.changeCheckBoxStatus(currentPositon);
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							SystemUtil.customerLog(e);
						}

					}
				});

			}

		}

		/**
		 * Binds a new or recycled row for position; each row reads its own sortkey and its
		 * neighbours', and checkedList must have an entry at position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (friendList == null || friendList.size() <= 0) {
				view = null;
			} else {
				String currentAlpha = ((FriendBean) friendList.get(position)).sortkey;
				String nextAlpha = null;
				String previewAlpha;

				if (position > 0) {
					previewAlpha = ((FriendBean) friendList.get(position - 1)).sortkey;
				} else {
					previewAlpha = " ";
				}

				if (position < friendList.size() - 1) {
					nextAlpha = ((FriendBean) friendList.get(position + 1)).sortkey;
				}
				view = convertView;
				ViewHolder holder;
				if (convertView == null) {
					holder = null;

					view = inflater
							.inflate(R.layout.mtfsy_friend_item_list_image,
									parent, false);
					holder = new ViewHolder(view);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				holder.currentUserBean = friendList.get(position);
				if (position == 0) {
					holder.ifUseMessageText
							.setText(context
									.getString(R.string.mtfsy_use_solrano_message_friends));
					holder.ifUseMessageLayout.setVisibility(View.GONE);
				}else{
					holder.ifUseMessageLayout.setVisibility(View.GONE);
				}

				if (currentAlpha != null && "*".equals(currentAlpha)) {
					if (currentAlpha.equals(previewAlpha)) {

					} else {
						holder.ifUseMessageText
								.setText(context
										.getString(R.string.mtfsy_no_use_solrano_message));
						holder.ifUseMessageLayout.setVisibility(View.GONE);
					}
				}else if(position != 0){
					holder.ifUseMessageLayout.setVisibility(View.GONE);
				}

				if (show_checkbox) {
					holder.checkBox.setVisibility(View.VISIBLE);
				} else {
					holder.checkBox.setVisibility(View.GONE);
				}

				holder.friUserId = friendList.get(position).friuserid;

				holder.userID
						.setText(""
								+ friendList.get(position).friuserid);

				// Avatars go through the shared loader with the fade-in listener, so each URI
				// fades only on its first load.
				imageLoader.displayImage(
						friendList.get(position).img, holder.image,
						options, animateFirstListener);
				holder.currentPositon = position;
				// Example: with changeColor set and firstPositionChangeColor 3, row 3 with
				// memonick "Amy" sets firstLetterEver to "A"; a later row "Ann" then shows "A" in
				// userNameStartPart and "nn" in userName, while "Bob" is shown whole.
				if (changeColor && position >= firstPositionChangeColor) {
					FriendBean fb = (FriendBean) friendList.get(position);
					if (fb == null || fb.memonick == null) {
						holder.userNameStartPart.setText("");
						holder.userName.setText(""
								+ ((FriendBean) friendList.get(position)).memonick);
						return view;
					}
					String firstLetter = String.valueOf(fb.memonick.trim()
							.charAt(0));
					// firstLetterEver changes only when the row at firstPositionChangeColor itself
					// is bound, so rows bound before it compare with the letter left from an
					// earlier pass, or null at first.
					if (position == firstPositionChangeColor) {
						firstLetterEver = firstLetter;
					}
					if (firstLetterEver != null
							&& firstLetterEver.equals(firstLetter)) {
						holder.userNameStartPart.setText(firstLetter);
						holder.userName.setText(fb.memonick.trim().substring(1));
					} else {
						holder.userNameStartPart.setText("");
						holder.userName.setText(""
								+ ((FriendBean) friendList.get(position)).memonick);
					}
				} else {
					holder.userNameStartPart.setText("");
					holder.userName.setText(""
							+ ((FriendBean) friendList.get(position)).memonick);
				}

				// Set on every bind because a recycled row would otherwise keep the previous
				// friend's checkbox state.
				holder.checkBox.setChecked(checkedList.get(position));

				if (previewAlpha.equals(currentAlpha)
						|| "*".equals(currentAlpha)) {
					holder.letter_tag.setVisibility(View.GONE);
				} else {
					holder.letter_tag.setVisibility(View.GONE);
				}
				if (position == friendList.size() - 1) {
					holder.diveder.setVisibility(View.VISIBLE);
				} else {
					if (currentAlpha.equals(nextAlpha)) {
						holder.diveder.setVisibility(View.VISIBLE);
					} else {
						holder.diveder.setVisibility(View.VISIBLE);
					}
				}
			}

			return view;
		}

		String firstLetterEver = null;
	}

	@Override
	protected void onDestroy() {
		// Both receivers were registered in onCreate and are unregistered here.
		super.onDestroy();
		if (wlanReceiver != null)
			unregisterReceiver(wlanReceiver);
		if (friendReceiver != null)
			unregisterReceiver(friendReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		cancelAction();
	}

	/**
	 * Set by onRefresh and cleared by RefreshFriendListTask and RefreshHandler; while true,
	 * onResume starts no GetFriendListTask and further pulls start no new task.
	 */
	private boolean isRefreshing = false;

	private boolean isFirstTimeIn = true;

	@Override
	protected void onResume() {
		super.onResume();
		// The user id and lxt are copied into the static fields that the tasks, handlers and
		// listeners read; when not logged in, nothing is loaded.
		LoginHelper helper = new LoginHelper(this);
		if (helper.isLogin()) {
			userid = com.solrano.common.user.UserBean.userid;
			lxt = com.solrano.common.user.UserBean.lxt;
		} else {
			return;
		}

		// If the id is 0 a message is shown and goback() is called, but the method goes on to the
		// load below.
		if (userid == 0 || FriendListActivity.userid == 0) {
			Msg.show(act, "无法获取用户信息!");
			goback();
		}

		// isFirstTimeIn makes only the first resume show the loading overlay; later resumes reload
		// quietly with GetFriendListTask(false).
		if (!isRefreshing) {
			if (isFirstTimeIn) {
				isFirstTimeIn = false;
				new GetFriendListTask(true).execute();
			} else {
				new GetFriendListTask(false).execute();
			}
		}

		// Writes the current user id into this activity's own intent under USER_ID; getIntent
		// returns the same object each time, so later readers of it see the value.
		Intent intent = getIntent();
		Bundle bd = new Bundle();
		bd.putInt("USER_ID", userid);
		intent.putExtras(bd);
	}

	/**
	 * Reads a page bean from msg.obj: a zero errortype with a positive total reloads through
	 * GetFriendListTask(true).execute(0), a zero total only hides the overlay, and a non-zero
	 * errortype shows fb.msg.
	 */
	class GetFriendHnadler extends Handler {
		FriendListPageBean fb = null;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (adapter == null || friendDao == null || FriendListActivity.userid == 0
					|| msg == null) {
				return;
			}
			fb = (FriendListPageBean) msg.obj;
			if (fb.errortype == 0) {
				if (fb.total <= 0) {
					getFriendprogressLayout.setVisibility(View.GONE);
				} else {
					new GetFriendListTask(true).execute(0);
				}
			} else {
				Msg.show(act, fb.msg);
				getFriendprogressLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Pull-to-refresh worker whose argument picks server sync (1) or local reload (2); every
	 * outcome except result 1 clears isRefreshing and closes the header.
	 */
	class RefreshFriendListTask extends AsyncTask<Integer, Integer, Integer> {
		boolean isFirstShowProgress = false;

		List<UserBean> list = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Integer doInBackground(Integer... params) {
			Integer integer = null;
			try {
				Thread.currentThread();
				Thread.sleep(100);
			} catch (Exception e) {
			}
			// Without a network, a user id or the store it returns null at once, which ends the
			// refresh in onPostExecute.
			if (!SystemUtil.isNetworkAvilable(context)
					|| FriendListActivity.userid == 0
					|| friendDao == null) {
				return null;
			}

			try {
				// Argument 1 runs the sync and returns 1, whose branch below leaves isRefreshing
				// true and the header open until RefreshHandler gets a message; argument 2 only
				// rereads the store. An exception or any other argument leaves integer null, which
				// ends the refresh.
				if (params != null && params.length > 0 && params[0] == 1) {
					SyncFriendDataOperate sy = new SyncFriendDataOperate(
							context, userid, refreshHandler);
					sy.SyncFriendData();
					integer = 1;
				} else if (params != null && params.length > 0 && params[0] == 2) {
					list = friendDao.getFriendList(userid);
					integer = 2;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return integer;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == null) {
				isRefreshing = false;
				mPullToRefreshListView.onRefreshComplete();
				return;
			}

			switch (result) {
			case 1:
				break;

			// An empty local list empties the rows but leaves the layouts as they are; a non-empty
			// one shows the list layout, hides the no-friend view and rebuilds flags and index.
			case 2:// 本地获取
				isRefreshing = false;
				if (list == null || list.size() <= 0) {
					adapter.clearFriendlist();
				} else {
					totalLayoutOriginalOuside.setVisibility(View.VISIBLE);
					noFriendLayout.setVisibility(View.GONE);
					adapter.resetFriendlist(list);
				}
				mPullToRefreshListView.onRefreshComplete();
				break;

			default:
				isRefreshing = false;
				Msg.show(act, "获取好友数据失败！");
				mPullToRefreshListView.onRefreshComplete();
				break;
			}
		}
	}

	/**
	 * Handles the messages posted to refreshHandler, the handler given to InitFriendDataOperate
	 * and SyncFriendDataOperate.
	 */
	class RefreshHandler extends Handler {
		FriendListPageBean fb = null;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress overlay is hidden for every message, before the guard below.
			if (getFriendprogressLayout != null) {
				getFriendprogressLayout.setVisibility(View.GONE);
			}
			if (adapter == null || friendDao == null || FriendListActivity.userid == 0
					|| msg == null) {
				isRefreshing = false;
				mPullToRefreshListView.onRefreshComplete();
				return;
			}
			// Messages 2 and 4 hand completion to RefreshFriendListTask(2), which closes the
			// header after reloading; every other what value ends the refresh in the block below.
			switch (msg.what) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				isRefreshing = false;
				new RefreshFriendListTask().execute(2);
				break;
			case 3:
				break;
			case 4:
				isRefreshing = false;
				new RefreshFriendListTask().execute(2);
				break;
			default:
				break;
			}

			if (msg.what == 2 || msg.what == 4) {

			} else {
				// For messages 1 and 3, msg.obj is read as a page bean; a missing bean or a
				// non-zero errortype shows its msg when there is one.
				if (msg.what == 1 || msg.what == 3) {
					fb = (FriendListPageBean) msg.obj;
					if (fb == null || fb.errortype != 0) {
						if (fb != null && !TextUtils.isEmpty(fb.msg)) {
							Msg.show(context, fb.msg);
						}
						getFriendprogressLayout.setVisibility(View.GONE);
					} else {
						int total = fb.total;
					}
				}
				isRefreshing = false;
				mPullToRefreshListView.onRefreshComplete();
			}

		}
	}

	/**
	 * When run, reloads from the store through the percentage-free result-2 path of
	 * GetFriendListTask.
	 */
	class RefreshThread implements Runnable {

		@Override
		public void run() {
			new GetFriendListTask(true).execute(0);
		}
	}

	class FriendOkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (adapter == null)
				return;
			// Broadcast "com.android.solrano.loaddata.finish" means data is ready in the local
			// store, so the list reloads without a percentage.
			new GetFriendListTask(true).execute(0);
			totalLayoutOriginalOuside.setVisibility(View.VISIBLE);
			getFriendprogressLayout.setVisibility(View.GONE);
			noFriendLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * isFirstShowProgress decides in onPreExecute whether the loading overlay and its animation
	 * are shown.
	 */
	class GetFriendListTask extends AsyncTask<Integer, Integer, Integer> {
		int totalFriendNum = 0;
		boolean isFirstShowProgress = false;

		List<UserBean> list = null;

		GetFriendListTask(boolean bool) {
			isFirstShowProgress = bool;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// selectDrawable(0) rewinds the frame animation, so a start begins at its first frame
			// and a hidden overlay is left stopped on that frame.
			if (getFriendprogressLayout != null) {
				progressText.setText(null);
				if(isFirstShowProgress){
					if (loadingImgAnim != null) {
						loadingImgAnim.selectDrawable(0);
						loadingImgAnim.start();
					}
					getFriendprogressLayout.setVisibility(View.VISIBLE);
				}else{
					if (loadingImgAnim != null) {
						loadingImgAnim.selectDrawable(0);
						loadingImgAnim.stop();
					}
					getFriendprogressLayout.setVisibility(View.GONE);
				}
				
				progressNote.setText(R.string.lxsq_xqq_load_friend_progress_text);
			}

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			if (FriendListActivity.userid == 0 || friendDao == null) {
				return null;
			}
			Integer integer = null;

			try {
				list = friendDao.getFriendList(userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any argument, even 0, gives result 2 whatever the store holds. Without arguments a
			// non-empty list gives 1; otherwise initialization starts and null is returned, so
			// onPostExecute does nothing and any later reload comes through refreshHandler.
			if (params != null && params.length > 0) {
				totalFriendNum = params[0];
				integer = 2;
			} else if (list != null && list.size() > 0) {
				integer = 1;
			} else {
				// 处理首次开启通讯录的情况：本地没有好友数据时初始化
				InitFriendDataOperate idt = new InitFriendDataOperate(context,
						userid, refreshHandler);
				idt.initData();
			}

			return integer;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == null)
				return;
			switch (result) {
			case 1:// 本地获取
				// Result 1 shows the list layout, hides the progress and no-friend views and
				// rebuilds the rows from the store.
				totalLayoutOriginalOuside.setVisibility(View.VISIBLE);
				getFriendprogressLayout.setVisibility(View.GONE);
				noFriendLayout.setVisibility(View.GONE);
				if (list != null && list.size() > 0) {
					adapter.resetFriendlist(list);
				}
				break;
			case 2:// 本地获取
				if (list == null || list.size() <= 0) {
					break;
				} else {
					if (totalFriendNum > 0) {
						getFriendprogressLayout.setVisibility(View.VISIBLE);
						// Example: 50 friends stored and totalFriendNum 200 give 50 * 100 / 200 =
						// 25, shown as "25%"; integer division truncates, so the overlay is hidden
						// only when pro is exactly 100, as with 200 of 200.
						int pro = list.size() * 100 / totalFriendNum;
						System.out.println("result--------" + result);
						progressText.setText("" + pro + "%");
						adapter.resetFriendlist(list);
						if (pro == 100) {
							getFriendprogressLayout.setVisibility(View.GONE);
						}
					} else {
						adapter.resetFriendlist(list);
						getFriendprogressLayout.setVisibility(View.GONE);
					}
				}
				break;
			case 3:
				if (list != null && list.size() > 0) {
					adapter.resetFriendlist(list);
					getFriendprogressLayout.setVisibility(View.VISIBLE);
				}
				refreshHandler.postDelayed(new RefreshThread(), 500);
				break;
			default:
				Msg.show(act, "获取好友数据失败！");
				break;
			}
		}
	}

	/**
	 * Runs on each connectivity change and shows noWlanLayout while there is no available active
	 * network; its click, set in initView, opens the wireless settings.
	 */
	class WlanChangeReceiverMain extends BroadcastReceiver {
		ConnectivityManager connectivityManager = null;
		NetworkInfo info = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					noWlanLayout.setVisibility(View.GONE);
				} else {
					noWlanLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private WlanChangeReceiverMain wlanReceiver;
	private FriendOkReceiver friendReceiver;

	/**
	 * Backs searchFriendListView with searchFriendList, which searchFriend fills with the current
	 * friends and UpdateTask replaces with query results.
	 */
	class SearchFriendListAdapter extends BaseAdapter {
		public int getCount() {
			return searchFriendList == null ? 0 : searchFriendList.size();
		}

		public Object getItem(int position) {
			return searchFriendList == null ? null : searchFriendList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * The parameter shadows the activity's friendList; its elements are copied into
		 * searchFriendList, so a later clear of the passed list leaves the search results in
		 * place.
		 */
		public void resetlist(List<UserBean> friendList) {

			searchFriendList.clear();
			searchFriendList.addAll(friendList);
			notifyDataSetChanged();
		}

		public void clearlist() {
			searchFriendList.clear();
			Log.d("lx", "friendList.size:" + searchFriendList.size());
			notifyDataSetChanged();
		}

		private class ViewHolder {

			public int currentPositon;

			public TextView userName;

			public TextView userID;

			public ImageView image;

			public int friUserId;

			ViewHolder(View view) {
				image = (ImageView) view
						.findViewById(R.id.friend_list_search_friend_item_user_head_image);

				userName = (TextView) view
						.findViewById(R.id.friend_list_search_friend_item_user_name);

				userID = (TextView) view
						.findViewById(R.id.friend_list_search_friend_item_user_id);
				// listener is a field initializer, which Java runs before the constructor body, so
				// it is already set when passed to setOnClickListener here.
				view.setOnClickListener(listener);
			}

			private View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (com.solrano.common.user.UserBean.userid == 0
							|| userid == 0) {
						return;
					}
					if (friendList == null) {
						return;
					}
					// currentPositon is rewritten on every getView, so a recycled row acts on the
					// search result it shows now.
					UserBean ub = searchFriendList.get(currentPositon);
					if (ub == null)
						return;

					// In select mode, tapping a search result returns that one friend in the same
					// format as getDataAndBack: link text in link mode, otherwise "@id".
					if (isSelectedStatus && isselecttolink) {
						SystemConfig.putString(act, "LINK_TO_INSTER", zoneLink(ub));
						finish();
					} else if (isSelectedStatus) {
						Intent intent = new Intent();
						intent.putExtra("userids", "@" + ub.friuserid);
						act.setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						Intent newInt = new Intent(context,
								MessageDetailAct.class);
						if (ub instanceof FriendBean) {
							newInt.putExtra("receiveName",
									((FriendBean) ub).memonick);
						} else {
							newInt.putExtra("receiveName", ub.frinick);
						}
						newInt.putExtra("receiveId", ub.friuserid);
						newInt.putExtra("new_message", false);
						newInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(newInt);
					}

				}
			};

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (searchFriendList == null || searchFriendList.size() == 0) {
				view = null;
			} else {
				view = convertView;
				ViewHolder holder;
				if (convertView == null) {
					holder = null;

					view = inflater
							.inflate(
									R.layout.mtfsy_friend_item_list_search_friend_image,
									null);
					holder = new ViewHolder(view);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				UserBean ub = searchFriendList.get(position);
				if (ub == null)
					view = null;
				else {
					holder.currentPositon = position;
					holder.friUserId = ub.friuserid;
					holder.userID.setText("" + ub.friuserid);
					imageLoader.displayImage(ub.img, holder.image,
							options, animateFirstListener);
					// Uses memonick for a FriendBean and frinick otherwise, the same choice the
					// chat intents make.
					String name = ub.frinick;
					if (ub instanceof FriendBean) {
						name = ((FriendBean) ub).memonick;
					}
					holder.userName.setText("" + name);
				}

			}

			return view;
		}
	}
}
