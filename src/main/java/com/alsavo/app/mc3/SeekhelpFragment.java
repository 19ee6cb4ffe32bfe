/*
 * Shows a help forum home screen: one list that switches between two tabs, latest replies and
 * latest topics, optionally filtered by a section picked from a drop-down popup. getContentView
 * builds both adapters, the header and the popup, then posts the first load; onLoadData then
 * builds the request URL from isReplyList and mSectionBean, shows cached data first and fills the
 * on-screen adapter from the network. Every successful page load stores mListBean, which gates the
 * action-bar buttons, and calls loadSectionList to refill the popup. Rows hand their click to
 * operationListener, which remembers the clicked item so onActivityResult can patch that row when
 * the detail, comment or publish screen returns.
 */
package com.alsavo.app.mc3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.app.mc3.widget.InputMenuSectionItem;
import com.alsavo.app.mc3.widget.SeekhelpItem;
import com.alsavo.commons.bean.DDUserBean;
import com.alsavo.commons.bean.SeekhelpCommentBean;
import com.alsavo.commons.bean.SeekhelpDetailBean;
import com.alsavo.commons.bean.SeekhelpHomeList;
import com.alsavo.commons.bean.SeekhelpSectionBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDNavBar;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.dbbean.DDCacheBean;
import com.alsavo.http.DDHttp;
import com.alsavo.http.DDUrlBuilder;
import com.alsavo.http.NetCode;
import com.alsavo.http.data.ArrayRCB;
import com.alsavo.http.data.ObjectRCB;
import com.alsavo.image.DDImageConfig;
import com.alsavo.image.DDImageLoader;
import com.alsavo.ui.R;
import com.alsavo.ui.base.DDBaseModuleFragment;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.context.DDUserSharePreference;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.dweather.DDWeatherView;
import com.alsavo.ui.helper.SeekhelpHelper;
import com.alsavo.ui.listview.DataAdapter;
import com.alsavo.ui.listview.DataLoadListener;
import com.alsavo.ui.listview.ListViewLayout;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.listview.ViewHolderDelegate;
import com.alsavo.ui.utils.DDCacheUtils;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.view.RoundedImageView;
import com.alsavo.utils.DDJsonUtils;

import java.util.ArrayList;

/**
 * @Description 求助首页：(seekhelp/{appId}/latest_comment)最新回复列表，(seekhelp/{appId}/seekhelp)最新话题列表，
 *              可通过section_id参数按版块筛选，不传时显示全部版块的话题
 */
@TargetApi(3)
public class SeekhelpFragment extends DDBaseModuleFragment implements DataLoadListener<ListViewLayout> {
	private final String IMG_TAG = "imageLoader";
	private SeekhelpSectionBean mSectionBean;
	private TextView actionTitle, sk_header_member_count, sk_header_topic_count;
	private ImageView menuEdit;
	private LinearLayout menuTitle;
	@InjectByName
	private ListViewLayout seekhelp_list;
	private RoundedImageView menuUser;
	@InjectByName
	private LinearLayout section_layout, below_actionbar_color;
	@InjectByName
	private ListView section_list;
	@InjectByName
	private RadioGroup sk_main_header_radio;
	private DataAdapter newReplyAdapter, newTopicAdapter, sectionAdapter;
	private PopupWindow sectionPopMenu;
	private SeekhelpHomeList mListBean;

	private SeekhelpDetailBean clickedBean;
	private SeekhelpItem clickedItem;

	private ArrayList<SeekhelpSectionBean> sectionList;

	private View view;
	private boolean isReplyList = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here; a null section bean means all sections, so no
		// section_id is sent.
		mSectionBean = (SeekhelpSectionBean) getArguments().getSerializable(SeekhelpHelper.SECTION_DATA);
		// Registered here and unregistered in onDestroy, so avatar updates reach this fragment for
		// its whole lifetime.
		getActivity().registerReceiver(userInfoReceiver, new IntentFilter(DDConstants.ACTION_USER_INFO));
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		View dview = DDUIApplication.getView(R.layout.seekhelp3_main);
		// Binds the @InjectByName fields against dview; section_layout and section_list are later
		// reassigned from the popup's view in initMenuSection.
		Injection.init(this, dview);
		dview.setPadding(0, 0, 0, DDScreenUtils.to320(module.uiPaddingBottom));

		newReplyAdapter = new DataAdapter(new ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {
				return new SeekhelpItem(mActivity, operationListener);
			}
		}) {

			// Never reporting empty means the ListView never treats this adapter as empty, even
			// before data arrives.
			@Override
			public boolean isEmpty() {
				return false;
			}
		};

		newTopicAdapter = new DataAdapter(new ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {
				return new SeekhelpItem(mActivity, operationListener);
			}
		}) {

			@Override
			public boolean isEmpty() {
				return false;
			}
		};

		// 设置listview参数
		seekhelp_list.setListLoadCall(this);
		seekhelp_list.setProgressBarColor(module.getThemeColor());
		// The replies adapter is shown first, matching the initial isReplyList value of true.
		seekhelp_list.getListView().setAdapter(newReplyAdapter);
		view = DDUIApplication.getView(R.layout.seekhelp3_main_header_new);
		seekhelp_list.getListView().addHeaderView(view);
		seekhelp_list.getListView().setPullLoadEnable(false);

		initHeader();
		initMenuSection();

		// Posting defers the first load until after this method has returned and the remaining
		// setup has run.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				seekhelp_list.firstLoad();
			}
		}, 100);
		sk_main_header_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Finds the index of the checked button: index 0 selects replies, any other index
				// selects topics.
				for (int i = 0; i < group.getChildCount(); i++) {
					if (group.getChildAt(i).getId() == checkedId) {
						if (i == 0) {
							seekhelp_list.getListView().setAdapter(newReplyAdapter);
							// isReplyList is set before onRefresh because onLoadData reads it to
							// choose the endpoint.
							isReplyList = true;
							// Each tab keeps its own rows, so switching back only reloads when
							// that adapter is empty, e.g. after a section change cleared it.
							if (newReplyAdapter.getCount() == 0) {
								seekhelp_list.onRefresh();
							}
						} else {
							seekhelp_list.getListView().setAdapter(newTopicAdapter);
							isReplyList = false;
							if (newTopicAdapter.getCount() == 0) {
								seekhelp_list.onRefresh();
							}
						}
					}
				}
			}
		});
		return dview;
	}

	/**
	 * 初始化actionbar中组件
	 */
	@Override
	protected void initActionBar() {
		DDNavBar navBar = module.navBar;
		// Value 2 gives a menu icon, 3 a back icon and 1 a weather widget in an 82dp-wide
		// container; any other value adds no action view.
		switch (navBar.navLeftComponent) {
		case 2: {
			View rootView = getActionView(R.drawable.navbar_menu_selector);
			actionView = actionBar.setActionView(rootView);
			break;
		}
		case 3: {
			View rootView = getActionView(R.drawable.dd_nav_back_shadow_2x);
			actionView = actionBar.setActionView(rootView);
			break;
		}
		case 1: {
			actionWedget = new DDWeatherView(mContext, null);
			RelativeLayout rel = new RelativeLayout(mActivity);
			rel.setLayoutParams(new RelativeLayout.LayoutParams(DDScreenUtils.toDip(82), RelativeLayout.LayoutParams.MATCH_PARENT));
			rel.addView(actionWedget.getView());
			actionWedget.init();
			actionView = actionBar.setActionView(rel);
			break;
		}
		}
		actionBar.setBackgroundColor(SeekhelpHelper.getThemeColor());// actionbar颜色
		below_actionbar_color.setBackgroundColor(SeekhelpHelper.getThemeColor());// 和Actionbar相连的下方的颜色

		menuUser = new RoundedImageView(mContext, null);
		menuUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
		menuUser.setOval(true);
		// A 30dp avatar with 10dp margins on each side takes 50dp of action-bar width.
		int p = DDScreenUtils.toDip(10);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(30), DDScreenUtils.toDip(30));
		lp.setMargins(p, p, p, p);// 用户头像四周的空白间隙
		lp.gravity = Gravity.CENTER;// 内容居中对齐
		menuUser.setPadding(DDScreenUtils.toDip(1), DDScreenUtils.toDip(1), DDScreenUtils.toDip(2), DDScreenUtils.toDip(2));// 图片四周的空白间隙
		menuUser.setLayoutParams(lp);
		menuUser.setImageResource(R.drawable.seekhelp_user_center_nor);
		// Id 1000 is matched in onMenuClick to open the user's own page.
		actionBar.addCustomerMenu(1000, menuUser);

		menuEdit = getMenuView(new ImageView(mContext));
		menuEdit.setImageResource(R.drawable.seekhelp_menu_edit_nor);
		// Id 1002 is matched in onMenuClick to open the publish screen.
		actionBar.addCustomerMenu(1002, menuEdit);

		// 设置标题
		actionTitle = new TextView(mContext);
		menuTitle = new LinearLayout(mContext);
		menuTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		menuTitle.setGravity(Gravity.CENTER);
		menuTitle.addView(actionTitle);
		ImageView iv = new ImageView(mContext);
		iv.setBackgroundResource(R.drawable.seekhelp_menu_trigon_exp);
		menuTitle.addView(iv);
		actionBar.setTitle(actionTitle, menuTitle);

		menuTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The section popup only opens once a page has loaded and mListBean is set.
				if (mListBean != null) {
					if (sectionPopMenu.isShowing()) {
						sectionPopMenu.dismiss();
					} else {
						sectionPopMenu.showAsDropDown(actionBar, 0, 0);
					}
				}

			}
		});
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		case 1000:
			// Both menu actions do nothing until the first successful load has set mListBean.
			if (mListBean != null) {
				SeekhelpHelper.goToMyPage(mActivity);
			}
			break;

		case 1002:
			if (mListBean != null) {
				if (sectionList != null) {
					if (DDUserSharePreference.getSp().isLogin()) {
						Intent publish = new Intent(mActivity, SeekhelpPublishActivity.class);
						// A section chosen in the popup or passed as an argument is handed on as
						// the preselected section; with all sections chosen it is null and nothing
						// is passed.
						if (mSectionBean != null) {// 是否从版块跳转
							publish.putExtra(SeekhelpHelper.SECTION_DATA, mSectionBean);
						}
						if (sectionList != null && sectionList.size() > 0) {
							// 去掉"全部版块"，不改动菜单使用的列表
							ArrayList<SeekhelpSectionBean> publishList = new ArrayList<SeekhelpSectionBean>(sectionList);
							// Index 0 is always the all-sections entry that loadSectionList
							// inserts, which is not a section a post can go into.
							publishList.remove(0);
							publish.putExtra(SeekhelpHelper.SECTION_LIST, publishList);
						}
						// Request code 2001 with RESULT_OK makes onActivityResult refresh the
						// current list.
						startActivityForResult(publish, 2001);
					} else {
						DDToast.showToast(mContext, mContext.getResources().getString(R.string.check_after_login));
						DDController.goToLogin(mActivity);
					}
				}
			}
			break;
		}
	}

	private ImageView getMenuView(ImageView v) {
		// A 45dp box with 10dp padding on every side leaves 25dp for the icon itself.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DDScreenUtils.toDip(45), DDScreenUtils.toDip(45));
		int p = DDScreenUtils.toDip(10);// 10dp, 发帖按钮距离actionbar的边距
		v.setPadding(p, p, p, p);
		v.setLayoutParams(lp);
		return v;
	}

	private void initMenuSection() {
		sectionAdapter = new DataAdapter(new ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {
				return new InputMenuSectionItem(mContext);
			}
		});
		// 创建弹出菜单
		View rootView = DDUIApplication.getView(R.layout.seekhelp3_section_dialog_new);
		// The popup covers the whole screen, so a tap anywhere outside the list reaches rootView
		// and dismisses it.
		sectionPopMenu = new PopupWindow(rootView, DDScreenUtils.WIDTH, DDScreenUtils.HEIGHT);
		// Alpha 128 (about half) over black, which dims the screen behind the menu. A background
		// drawable is also what lets an outside touch dismiss a PopupWindow.
		sectionPopMenu.setBackgroundDrawable(new ColorDrawable(0x80000000));
		// Outside touch and focus together let a tap outside or the back key close the popup.
		sectionPopMenu.setOutsideTouchable(true);
		sectionPopMenu.setFocusable(true);
		section_layout = rootView.findViewById(R.id.section_layout);
		section_list = rootView.findViewById(R.id.section_list);
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sectionPopMenu.dismiss();// 关闭菜单窗口
			}
		});
		section_list.setAdapter(sectionAdapter);
		// 选择版块后刷新列表
		section_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sectionPopMenu.dismiss();// 关闭菜单窗口
				// setSelectedSection runs before the null assignment below, so choosing position 0
				// still marks the all-sections entry by its name.
				mSectionBean = (SeekhelpSectionBean) sectionAdapter.getItem(position);
				setSelectedSection(mSectionBean, sectionList);// 设置哪一个item被选中
				if (position == 0) {// 全部版块的位置
					mSectionBean = null;
				}
				sectionAdapter.notifyDataSetChanged();
				// The tab not on screen is cleared so that switching to it later finds it empty
				// and reloads it for the new section.
				if (isReplyList) {// 当前是最新回复列表
					newTopicAdapter.clearData();
				} else {
					newReplyAdapter.clearData();
				}
				// The refresh reads the new mSectionBean, so the on-screen tab reloads with the
				// new section_id, or without one for all sections.
				seekhelp_list.onRefresh();// 根据当前版块id加载数据

			}
		});
	}

	private void loadSectionList() {
		DDUrlBuilder builder = new DDUrlBuilder(DDConstants.API_HOST);
		// The section list is keyed by the app's sortId, unlike the topic lists, which use the app
		// id.
		builder.add("seekhelp/section/list/");
		builder.add(DDConfig.appConfig.appInfo.sortId);
		final String url = builder.toString();
		// 先从缓存中读取
		DDCacheBean cacheBean = DDCacheUtils.readCache(db, url);
		if (cacheBean != null) {
			sectionList = DDJsonUtils.parseList(cacheBean.getData(), SeekhelpSectionBean.class);

			if (sectionList != null && sectionList.size() > 0) {
				sectionAdapter.clearData();

				// 手动添加"全部版块"分块
				SeekhelpSectionBean allBean = new SeekhelpSectionBean();
				// Both the cache path and the network path insert this entry at index 0, which the
				// publish screen and the item click rely on.
				allBean.id = "1";
				allBean.name = "全部版块";
				sectionList.add(0, allBean);

				setSelectedSection(mSectionBean, sectionList);
				sectionAdapter.appendData(sectionList);
			}
		}

		DDHttp.GET(url, new ArrayRCB<SeekhelpSectionBean>() {

			@Override
			public void onSuccess(ArrayList<SeekhelpSectionBean> ts) {
				// Replies arriving after the activity is gone are dropped so no views are touched.
				if (!activityIsNULL()) {
					if (ts != null && ts.size() > 0) {
						sectionList = ts;
						// The response data is saved under the same url key that the cache read
						// above uses.
						DDCacheUtils.saveCache(db, new DDCacheBean(url, getData()));
						sectionAdapter.clearData();

						// 手动添加"全部版块"分块
						SeekhelpSectionBean allBean = new SeekhelpSectionBean();
						allBean.id = "1";
						allBean.name = "全部版块";
						sectionList.add(0, allBean);

						setSelectedSection(mSectionBean, sectionList);
						sectionAdapter.appendData(sectionList);
					}
				}
			}

			@Override
			public void onError(NetCode netCode) {
				if (!activityIsNULL()) {
					// A network error is shown as a toast through onFail using its code text.
					onFail(0, netCode.codeStr);
				}
			}

			@Override
			protected void onFail(int code, String msg) {
				if (!activityIsNULL()) {
					DDToast.showToast(mContext, msg);
				}
			}
		});
	}

	/**
	 * Marks the entry whose name equals the section's name and clears the rest; e.g. with [all, A,
	 * B] and section B the flags become false, false, true. With a null section only index 0 is
	 * set and the other flags are left as they are.
	 */
	private void setSelectedSection(SeekhelpSectionBean section, ArrayList<SeekhelpSectionBean> list) {
		if (list != null) {
			if (section == null) {
				list.get(0).isChoose = true;
			} else {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).name.equals(section.name)) {
						list.get(i).isChoose = true;
					} else {
						list.get(i).isChoose = false;
					}
				}
			}
		}
	}

	private View.OnClickListener operationListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each clickable view in a row carries its SeekhelpItem as the tag; the item and bean
			// are kept so onActivityResult can update that row.
			clickedItem = (SeekhelpItem) v.getTag();
			clickedBean = (SeekhelpDetailBean) clickedItem.getData();
			int viewId = v.getId();
			if (viewId == R.id.sk_item_layout) {
				Intent intent = new Intent();
				intent.putExtra(SeekhelpHelper.SEEKHELP_DATA, clickedBean);
				// Opens the detail screen through a view intent whose URI uses the app's own
				// scheme built from the package name, path seekhelpdetail.
				Uri uri = Uri.parse("alsavo://" + mActivity.getPackageName()).buildUpon().appendPath("seekhelpdetail").build();
				intent.setData(uri);
				intent.setAction(Intent.ACTION_VIEW);
				// Request code 2000 comes back as result 2003 for a deleted topic or 2000 for an
				// edited one.
				startActivityForResult(intent, 2000);
			} else {
				// Opening a detail needs no login, but every other action in the row does; only
				// the comment view acts once logged in.
				if (DDUserSharePreference.getSp().isLogin()) {
					if (viewId == R.id.ll_comment_layout) {
						SeekhelpCommentBean data = new SeekhelpCommentBean();
						data.cid = clickedBean.id;
						// A main-type comment on the clicked topic, returned under request code
						// 2002.
						data.commentType = "main";
						data.sortId = clickedBean.sortId;
						SeekhelpHelper.goToCommentCreate(mActivity, data, 2002);
					}
				} else {
					DDToast.showToast(mContext, mContext.getResources().getString(R.string.check_after_login));
					DDController.goToLogin(mActivity);
				}
			}
		}
	};

	private void initHeader() {
		sk_header_member_count = view.findViewById(R.id.sk_header_member_count);
		sk_header_topic_count = view.findViewById(R.id.sk_header_topic_count);
	}

	/**
	 * The title shows the name from the response, and the topic count comes from its
	 * seekhelpTotal.
	 */
	private void showHeader(SeekhelpHomeList sectionDetail) {// 根据返回值，刷新header数据
		actionTitle.setText(sectionDetail.name);
		sk_header_member_count.setVisibility(View.GONE);
		sk_header_topic_count.setText("话题  " + sectionDetail.seekhelpTotal);// 板块帖子的数量
	}

	@Override
	public void onLoadData(final ListViewLayout listView, final boolean isRefresh) {
		String token = DDUserSharePreference.getSp().getToken();
		// The adapter currently on screen receives the data, so each tab's adapter only ever holds
		// its own list type.
		final DataAdapter adapter = (DataAdapter) listView.getListView().getMyAdapter();

		// 创建Url
		DDUrlBuilder builder = new DDUrlBuilder(DDConstants.API_HOST);
		builder.add("seekhelp/");
		builder.add(String.valueOf(DDConfig.appConfig.appInfo.id));
		// The tab picks the endpoint: latest_comment for replies, seekhelp for topics.
		if (isReplyList) {
			builder.add("/latest_comment?");
		} else {
			builder.add("/seekhelp?");
		}
		if (!TextUtils.isEmpty(token)) {
			builder.add("accessToken", token);
		}
		if (mSectionBean != null) {
			builder.add("section_id", mSectionBean.id);
		}
		// Paging is by row offset: a refresh asks from 0, while load-more with 20 rows already
		// shown asks from 20.
		builder.add("start", isRefresh ? "0" : adapter.getCount());
		builder.add("count", SeekhelpHelper.LIST_PAGE_COUNT);
		if (isRefresh) {
			listView.getListView().showRefreshProgress();
		}
		final String url = builder.toString();
		// The cache is read only on a refresh that has not yet shown network data; its key is the
		// full URL, so each tab, section, token and offset is cached separately.
		if (isRefresh && !listView.isNetWorkData()) {
			DDCacheBean cacheBean = DDCacheUtils.readCache(db, url);
			if (cacheBean != null) {
				String cacheData = DDJsonUtils.parseJsonBykey(cacheBean.getData(), "data");
				mListBean = DDJsonUtils.parseBean(cacheData, SeekhelpHomeList.class);
				if (mListBean != null) {
					showHeader(mListBean);
					ArrayList<SeekhelpDetailBean> tempList = mListBean.getList();
					if (tempList != null && tempList.size() > 0) {
						adapter.clearData();
						adapter.appendData(mListBean.getList());
						listView.updateRefreshTime(cacheBean.getSavetime());
						listView.showData(false);
					}
				}
			}
		}
		DDHttp.GET(url, new ObjectRCB<SeekhelpHomeList>() {

			@Override
			public void onSuccess(SeekhelpHomeList ts) {
				if (!activityIsNULL() && ts != null) {
					mListBean = ts;
					showHeader(ts);// 显示 头部header数据
					ArrayList<SeekhelpDetailBean> tempList = ts.getList();
					// An empty load-more page leaves the rows as they are and only shows a toast.
					if (!isRefresh && tempList.size() == 0) {// 加载更多到底，服务器无数据返回，给出提示
						DDToast.showToast(mContext, getResources().getString(R.string.seekhelp_no_more_data));
					} else {
						if (isRefresh) {
							listView.updateRefreshTime(String.valueOf(System.currentTimeMillis()));
							// Only a refresh is cached, and the stale rows are cleared just before
							// the new page is appended.
							DDCacheUtils.saveCache(db, new DDCacheBean(url, getData()));// 保存缓存，key值以当前url所包含类型的参数相关
							adapter.clearData();// 清除原有数据
						}
						adapter.appendData(tempList);
					}
					listView.showData(true);
					// Load-more stays on only while a full page comes back; a page shorter than
					// LIST_PAGE_COUNT means the end was reached.
					listView.getListView().setPullLoadEnable(tempList.size() >= SeekhelpHelper.LIST_PAGE_COUNT);

					// The popup's section list is fetched again after each successful page.
					loadSectionList();
				}
			}

			@Override
			public void onError(NetCode netCode) {
				if (!activityIsNULL()) {
					listView.showFailure();
				}
			}

			@Override
			protected void onFail(int code, String msg) {
				if (!activityIsNULL()) {
					// A NO_ACCESS_TOKEN failure wipes the stored login, empties the list and sends
					// the user to log in; any other failure shows the message and empties the
					// list.
					if (TextUtils.equals(msg, "NO_ACCESS_TOKEN")) {
						DDUserSharePreference.getSp().clear();
						DDToast.showToast(mContext, getResources().getString(R.string.refresh_login));
						listView.showEmpty();
						DDController.goToLogin(mActivity);
					} else {
						DDToast.showToast(mContext, msg);
						listView.showEmpty();
					}
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops pending image loads tagged with IMG_TAG before the receiver registered in onCreate
		// is removed.
		DDImageLoader.cancel(IMG_TAG);
		getActivity().unregisterReceiver(userInfoReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
			seekhelp_list.onRefresh();
		} else {
			switch (requestCode) {
			case 2000:
				// These branches use clickedItem and clickedBean saved by operationListener when
				// the row was clicked.
				if (resultCode == 2003) {// 话题已删除
					resetItemView(clickedItem, clickedBean, true);
				} else if (resultCode == 2000) {// 话题已修改
					SeekhelpDetailBean detail = (SeekhelpDetailBean) data.getSerializableExtra(SeekhelpHelper.SEEKHELP_DATA);
					resetItemView(clickedItem, detail, false);
				}
				break;
			case 2002:
				if (resultCode == 2002) {
					SeekhelpCommentBean comment = (SeekhelpCommentBean) data.getSerializableExtra(SeekhelpHelper.COMMENT_DATA);
					DDUserBean user = DDUserSharePreference.getSp().getUser();
					// The returned comment is filled with the current user's details before being
					// appended to the topic's comments.
					comment.memberAvatar = user.avatar;
					comment.memberId = user.memberId;
					comment.memberName = user.memberName;
					// The count and comment list of the kept bean are changed in place, then the
					// row is redrawn from it.
					clickedBean.commentNum++;// 评论+1
					clickedBean.getCommentList().add(comment);
					resetItemView(clickedItem, clickedBean, false);
				}
				break;
			}
		}
	}

	/**
	 * A deletion removes the bean from whichever adapter is on screen. Otherwise the matching
	 * row of that adapter is replaced by id, keeping every loaded page.
	 */
	private void resetItemView(SeekhelpItem item, SeekhelpDetailBean detail, boolean isDelete) {
		if (isDelete) {
			((DataAdapter) seekhelp_list.getListView().getMyAdapter()).removeItem(detail);
		} else {
			// Redraws the clicked row at once, then replaces every adapter entry with the same id
			// so recycled rows also show the new data.
			item.setData(0, detail);
			DataAdapter adapter = (DataAdapter) seekhelp_list.getListView().getMyAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (TextUtils.equals(((SeekhelpDetailBean) adapter.getItem(i)).id, detail.id)) {
					adapter.setItem(i, detail);
				}
			}

		}
	}

	@Override
	protected void resetUserInfo() {
		DDUserBean userBean = DDUserSharePreference.getSp().getUser();
		// No user shows the default user-centre icon; a user without an avatar gets the default
		// portrait; otherwise the avatar is loaded at size 50, with the user-centre icon shown
		// while loading and on error.
		if (userBean == null) {
			menuUser.setImageResource(R.drawable.seekhelp_user_center_nor);
			menuUser.setBackgroundColor(Color.TRANSPARENT);
		} else {
			if (userBean.avatar == null || TextUtils.isEmpty(userBean.avatar.toString())) {// 没有设置头像，使用默认头像
				menuUser.setImageResource(R.drawable.seekhelp_default_portrait);
			} else {
				DDImageLoader.loadImage(mContext, userBean.avatar.getImageUrl(50), menuUser,
						new DDImageConfig(R.drawable.seekhelp_user_center_nor, R.drawable.seekhelp_user_center_nor), null);
			}
		}
	}

	private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the user-info action is acted on; it redraws the avatar in the action bar.
			if (TextUtils.equals(action, DDConstants.ACTION_USER_INFO)) {
				resetUserInfo();
			}
		}
	};

}
