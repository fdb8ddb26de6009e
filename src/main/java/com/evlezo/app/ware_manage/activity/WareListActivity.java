/*
 * Shows the seller's on-sale goods in a paged pull-to-refresh list with search, a category and
 * sort filter, and an edit mode for bulk moves to the recycle bin or off the shelf. Every server
 * call goes through one NoHttpRequest with the shared httpCallback, which picks its handling by
 * request tag. Paging state (mPageNo, mPageCount, isLoadMore) is set before a list request and
 * read again when its response arrives, so the response is handled by whatever that state says at
 * that moment. A search or filter stores its parameters in mQueryMaps so later load-more pages
 * keep them. Status changes reload the first page and leave edit mode.
 */
package com.evlezo.app.ware_manage.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.LogUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.ware_manage.activity.son_activity.ChangePriceActivity;
import com.evlezo.app.ware_manage.activity.son_activity.WarePreviewActivity;
import com.evlezo.app.ware_manage.adapter.WareAdapter;
import com.evlezo.app.ware_manage.adapter.WareFilterAdapter;
import com.evlezo.app.ware_manage.vo.ShopCategoryResultVO;
import com.evlezo.app.ware_manage.vo.ShopItemVO;
import com.evlezo.app.ware_manage.vo.WareItemVO;
import com.evlezo.app.ware_manage.vo.WareListResultVO;
import com.evlezo.app.widget_view.dialog.CustomDialog;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.evlezo.app.widget_view.pupwindow.CommonPopupWindow;
import com.evlezo.app.widget_view.pupwindow.MyPopupWindowListener;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the builder's popup view callback through getChildView and as the adapter's listener for
 * item, select and more clicks.
 */
public class WareListActivity extends BaseActivity implements CommonPopupWindow.ViewInterface, WareAdapter.OnSelectListener {

	/**
	 * The pull-to-refresh list; its refresh and load-more callbacks drive getWareList.
	 */
	private PullToRefreshListView mWareListView;
	/**
	 * Rows shown by mWareAdapter. The same list object is reused: it is cleared or appended to,
	 * never replaced.
	 */
	private List<WareItemVO> mWareLists;

	private LinearLayout noDataLayout;
	private RelativeLayout mWareSelectLayout;
	private WareAdapter mWareAdapter = null;
	private PopupWindow mPopupWindow = null;
	
	private NoHttpRequest noHttpRequest = new NoHttpRequest();

	/**
	 * The next page a load-more will ask for; the list response sets it, starting from 2 after any
	 * first page.
	 */
	private int mPageNo = 1;
	/**
	 * True only while a load-more is in flight; tells the callback to append rather than replace,
	 * and getWareList to reuse mQueryMaps.
	 */
	private boolean isLoadMore = false;
	/**
	 * Page count from the last list response; 0 until one arrives, so a load-more before then
	 * stops at once.
	 */
	private int mPageCount = 0;
	/** The parameters of the search or filter that gave the list, which a load-more goes on with. */
	private HashMap<String, Object> mQueryMaps;

	@BindView(R.id.mShowDialogCB)
	CheckBox mShowDialogCB;
	private CommonPopupWindow mFilterPopupWindow;
	/**
	 * Sort field and order sent by filterGoods; opening the filter clears the field but keeps the
	 * last order.
	 */
	private String mSort_by="goods_id",mSort_order="ASC";
	/**
	 * Categories from the last successful category response, shown in the filter popup; null until
	 * one arrives.
	 */
	private ArrayList<ShopItemVO> mShopCategoryVOs;
	/**
	 * Category name picked in the filter popup; filterGoods sends it as the search text.
	 */
	private String mCat_name ; //筛选条件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ware_list);
		super.onCreate(savedInstanceState);

		ButterKnife.bind(this);
		setToobarCenterText("商品列表");
		setShowToobarRightBtn(true);
		setToobarRightText(getString(R.string.edit_text));
		setShowDialogCB(true);
		this.setShowSearchLayout(true);

		noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
		mWareSelectLayout = (RelativeLayout) findViewById(R.id.mWareSelectLayout);
		
		initPullRefreshListView();
		mWareLists = new ArrayList<>();
		mWareAdapter = new WareAdapter(this, mWareLists,this);
		mWareListView.setAdapter(mWareAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first page and the categories are reloaded each time the screen becomes visible
		// again; the first page replaces the rows, even after a load-more.
		refreshListData();
		getShopCategoryData();
	}

	/**
	 * Pull-down restarts at page 1 without the stored query, while a pull-up asks for mPageNo only
	 * if it does not exceed mPageCount.
	 */
	private void initPullRefreshListView() {
		mWareListView = (PullToRefreshListView) findViewById(R.id.mWareListView);

		mWareListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
			@Override
			public void onRefresh() {
				isLoadMore = false;
				mPageNo = 1;
				getWareList(mPageNo, HttpCommon.REQUEST_PAGE_MAX_SIZE);
			}

			@Override
			public void onLoadMore() {
				// With a page count of 3: the first page sets mPageNo to 2, loads of pages 2 and 3
				// raise it to 4, and then 4 > 3 ends paging with a toast.
				if ((mPageNo) > mPageCount) { // page>pageCount 时表示没有更多数据
					mWareListView.onRefreshComplete(false);
					PopupUtils.showToast(WareListActivity.this, getString(R.string.no_more_data));
					return;
				} else {
					// The page number is not raised here; the success callback raises it, so a
					// failed load-more retries the same page.
					isLoadMore = true;
					getWareList(mPageNo, HttpCommon.REQUEST_PAGE_MAX_SIZE);
				}
			}
		});
	}

	/**
	 * 商品列表
	 * 
	 * @param page
	 * @param pageSize
	 */
	private void getWareList(int page, int pageSize) {

		// Default parameters for a plain list: on-sale, not deleted goods, newest id first.
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("sort_by","goods_id");
		maps.put("sort_order","DESC");
		maps.put("is_on_sale","1");
		maps.put("is_delete","0");
		// A load-more goes on with the search or filter that gave the list; a first page drops it.
		if (!isLoadMore) {
			mQueryMaps = null;
		} else if (mQueryMaps != null) {
			maps = mQueryMaps;
		}

		// Paging goes in the URL, while the filters and the order go in the parameter map.
		String url = HttpDefaultUrl.getWareListUrl() + "&page=" + page + "&page_size=" + pageSize;
		// The loading dialog is shown by the request while the call runs, and the result comes
		// back to httpCallback under the list tag.
		noHttpRequest.postFileOrStringRequest(HttpCommon.GET_WARE_LIST_FLAG_SUCCESS, url, maps, new LoadingDialogForHttp(this), httpCallback, RequestMethod.GET);
	}
	
	/**
	 * 模糊查询商品
	 * @param searchKey
	 */
	private void searchGoods(String searchKey){
		// Resets paging so the response replaces the rows and the next load-more asks for page 2.
		mPageNo = 1;
		isLoadMore = false;

		HashMap<String, Object> maps = new HashMap<String, Object>();
		// An empty or null key is sent as an empty search value.
		maps.put("search",TextUtils.isEmpty(searchKey)? "" : searchKey);
		maps.put("sort_by","goods_id");
		maps.put("sort_order","DESC");
		maps.put("is_on_sale","1");
		maps.put("is_delete","0");
		// Stored so a load-more after this search sends the same key; getWareList keeps it only
		// while isLoadMore is true.
		mQueryMaps = maps;
		// No page or page_size goes in this URL, unlike getWareList, so the server's own default
		// paging applies to the first result.
		noHttpRequest.postFileOrStringRequest(HttpCommon.GET_WARE_LIST_FLAG_SUCCESS, HttpDefaultUrl.getWareListUrl(),maps, new LoadingDialogForHttp(this), httpCallback,RequestMethod.GET);
	}

	/**
	 * 获取商家商品分类
	 */
	private void getShopCategoryData(){
		// Sends no parameters; the result fills mShopCategoryVOs for the filter popup.
		noHttpRequest.postFileOrStringRequest(HttpCommon.GET_SHOP_CATEGORY_SUCCESS, HttpDefaultUrl.getShopCategoryUrl(),null, new LoadingDialogForHttp(this), httpCallback, RequestMethod.GET);
	}
	
	/**
	 * 商品移入回收站
	 * @param ids
	 */
	private void moveIntoRecyclebin( String ids){
		// Marks the goods deleted by setting the is_delete status to 1 for the comma-separated
		// ids.
		HashMap<String, Object> postMap = new HashMap<>() ;
		postMap.put("status_name", "is_delete") ;
		postMap.put("status_value", "1") ;
		postMap.put("ids", ids) ;
		 
		// The status fields travel as one JSON string under the single form key data.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("data", new Gson().toJson(postMap)); 
		noHttpRequest.postFileOrStringRequest(HttpCommon.OPERATE_DATA_LIST_FLAG_SUCCESS, HttpDefaultUrl.getModifyGoodsStatusUrl(),map, new LoadingDialogForHttp(this), httpCallback,RequestMethod.POST) ;
	}
	
	/**下架*/
	private void downShelf( String ids){
		// Takes goods off sale by setting is_on_sale to 0; same request shape as
		// moveIntoRecyclebin, but with its own tag so the callback can show its own toast.
		HashMap<String, Object> postMap = new HashMap<>() ;
		postMap.put("status_name", "is_on_sale") ;
		postMap.put("status_value", "0") ;
		postMap.put("ids", ids) ;
		 
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("data", new Gson().toJson(postMap)); 
		noHttpRequest.postFileOrStringRequest(HttpCommon.DOWN_SHELF_FLAG, HttpDefaultUrl.getModifyGoodsStatusUrl(),map, new LoadingDialogForHttp(this), httpCallback,RequestMethod.POST) ;
	}
	
	
	 /**
	  * One callback handles every request in this activity; the tag passed with each request picks
	  * the branch.
	  */
	 NoHttpRequest.HttpResultWithTag  httpCallback = noHttpRequest.new HttpResultWithTag(this) {
		
		@Override
		public void responseSuccess(int requestTag, String result) {
			switch (requestTag) {
			case HttpCommon.GET_WARE_LIST_FLAG_SUCCESS: //商品列表
				// A load-more response advances the page counter. Any other list response (first
				// page, search or filter) sets it to 2, so the next load-more asks for page 2 even
				// when two first-page reloads overlap (change price return plus onResume).
				mPageNo = isLoadMore ? mPageNo + 1 : 2;
				// Hidden on every list success, even when the returned page holds no goods.
				noDataLayout.setVisibility(View.GONE);
				mWareListView.onRefreshComplete(true);
				// A response that does not parse, or has no info, leaves the rows and adapter
				// untouched, though the paging fields above have already changed.
				WareListResultVO vo = JsonUtils.getJsonObject(result, WareListResultVO.class);
				if (vo != null) {
					WareListResultVO.WareListVO wareVO = vo.getInfo();
					if (wareVO != null) {
						mPageCount = wareVO.getPage_count();

						ArrayList<WareItemVO> wareVos = wareVO.getList();
						// A first page, search or filter replaces the rows, while a load-more
						// appends to them.
						if (!isLoadMore) {
							mWareLists.clear();
						}

						if (!CommonUtil.isEmpty(wareVos)) {
							WareItemVO goodsVo;
							for (int i = 0; i < wareVos.size(); i++) {
								goodsVo = wareVos.get(i);
								if (goodsVo != null) {
									LogUtil.d("SELLER", "Goods_id===="+ goodsVo.getGoods_id());
									// Skips null items, and items already in the list by their
									// equals, so overlapping pages do not show a row twice.
									if(!mWareLists.contains(goodsVo)){
										mWareLists.add(goodsVo);
									}
								}
							}
						}
						// The adapter is handed the same list object it already holds.
						mWareAdapter.updaAdapter(mWareLists);
					}
				}
				break;
			case HttpCommon.OPERATE_DATA_LIST_FLAG_SUCCESS: //删除（回收站）
				PopupUtils.showToast(WareListActivity.this, getString(R.string.recycle_success));
				// Setting isEdit to false makes the following rightBtnOnClick take its leave-edit
				// branch, whatever state the screen was in, so the toolbar returns to Edit and the
				// selection is cleared.
				isEdit=false;
				rightBtnOnClick();
				refreshListData();
				break;
			// DOWN_SHELF_FLAG is the tag downShelf sends. Tag 0 is used by
			// moveIntoRecyclebin.
			case HttpCommon.DOWN_SHELF_FLAG: //下架
				PopupUtils.showToast(WareListActivity.this, getString(R.string.down_shelf_success));
				isEdit=false;
				rightBtnOnClick();
				refreshListData();
				break;
			case HttpCommon.GET_SHOP_CATEGORY_SUCCESS:// 商家商品分类
				// An unparsable response or one without info keeps the previous category list.
				ShopCategoryResultVO categoryVO = JsonUtils.getJsonObject(result, ShopCategoryResultVO.class);
				if(categoryVO!=null){
					ShopCategoryResultVO.ShopCategoryVO shopVO = categoryVO.getInfo();
					if(shopVO != null){
						mShopCategoryVOs = shopVO.getList();
					}
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void responseFail(int requestTag, BaseBean errorBean) {
			// Any failed request shows the no-data layout over an empty list, whichever request it
			// was. A failed list request also ends the refresh or load-more state, so the list can be
			// pulled or loaded again.
			if (mWareLists.isEmpty()) noDataLayout.setVisibility(View.VISIBLE);
			if (requestTag == HttpCommon.GET_WARE_LIST_FLAG_SUCCESS) mWareListView.onRefreshComplete(true);
			// The server message is shown when present; an empty or missing one falls back to the
			// generic failure text.
			String errInfo = "";
			if(errorBean != null){
				errInfo = errorBean.getMsg() ;
			}
			PopupUtils.showToast(WareListActivity.this, TextUtils.isEmpty(errInfo)? getString(R.string.http_fail) : errInfo);
		}
	};
	
	/**
	 * 刷新列表数据
	 */
	private void refreshListData(){
		// Resets paging so the callback replaces the rows, and the next load-more asks for page 2.
		mPageNo = 1;
		isLoadMore = false;
		getWareList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
	}
	
	
	/**
	 * 商品点击事件
	 * @param position
	 */
	@Override
	public void onItemClick(int position){

		// Guards only an empty list; the position comes from the adapter that shows these same
		// rows.
		if (CommonUtil.isEmpty(mWareLists)) {
			LogUtil.e(getClass().getSimpleName(), "mWareLists is null");
			return;
		}

		WareItemVO mWareVo = mWareLists.get(position);
		startWarePreviewActivity(mWareVo);
	}

	//筛选按钮事件
	@Optional
	@OnCheckedChanged(R.id.mShowDialogCB)
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Opening the filter clears the category and sort field, so each session starts
		// unfiltered; closing it only dismisses the popup.
		if (isChecked) {
			mCat_name ="";
			mSort_by = "";
			showDownFilterPop(findViewById(R.id.mTitleLayout));
		} else {
			dismissPopupWindow();
		}
	}
	/**
	 * 显示筛选popupwindow在顶部布局的下方
	 * @param popupWindowView
	 */
	public void showDownFilterPop(View popupWindowView) {
		// A popup already showing is dropped and a new one built, so getChildView wires fresh
		// views each time it opens.
		if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
			 mFilterPopupWindow.dismiss() ;
			 mFilterPopupWindow = null;
		}
			// The transparent background drawable lets the outside-touchable popup close on taps
			// outside it.
			ColorDrawable dw = new ColorDrawable(getResources().getColor(android.R.color.transparent));
			mFilterPopupWindow = new CommonPopupWindow.Builder(this)
					.setView(R.layout.popupwindow_ware_list)
					.setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
					.setAnimationStyle(R.style.AnimDown)
					.setViewOnclickListener(this)
					.setOutsideTouchable(true)
					.create();

			mFilterPopupWindow.setBackgroundDrawable(dw);
		
		mFilterPopupWindow.showAsDropDown(popupWindowView);
		// Dismissing the popup unticks the filter box. setChecked fires the listener only when the
		// state changes, so this and dismissPopupWindow do not call each other endlessly.
		mFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mShowDialogCB.setChecked(false);
			}
		});
	}
	/**隐藏筛选popwindow*/
	private void dismissPopupWindow(){
		// Unticking first runs onCheckedChanged, which calls back here once and dismisses the
		// popup; the check below then finds it null or hidden.
		mShowDialogCB.setChecked(false);
	
		if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
			 mFilterPopupWindow.dismiss() ;
			 mFilterPopupWindow = null;
		}
	}

	
	/**
	 * 选中商品回调
	 */
	private List<WareItemVO> mSelectWareListVOs;
	@Override
	public void onSelectCallback(List<WareItemVO> selectWareList) {
		// The adapter's current selection, replaced on each callback; the bulk actions read it.
		mSelectWareListVOs = selectWareList;
	}

	/**
	 * 全选按钮点击事件
	 * @param button
	 * @param isChecked
	 */
	@Optional
	@OnCheckedChanged(R.id.mSelectALLItemBT)
	public void onSelectALLItemBT(CompoundButton button, boolean isChecked) {
		mWareAdapter.setSelectAll(isChecked);
		
		if(isChecked){
			// Select-all points the selection at the same list object the adapter shows, not a
			// copy. Leaving edit mode turns select-all off, so no reload of mWareLists counts as
			// selected.
			mSelectWareListVOs = mWareLists;
		}else{
			mSelectWareListVOs = null;
		}
	}
	
	/**
	 * 获取多选商品的ID
	 * @return
	 */
	private String getMultSelectGoodsIds(){
		// Ids 12 and 15 build ",12,15" and return "12,15"; an empty or null selection returns "".
		if(CommonUtil.isEmpty(mSelectWareListVOs)) return "";
		
		StringBuilder sb = new StringBuilder();
		for(WareItemVO item : mSelectWareListVOs){
			sb.append(",").append(item.getGoods_id());
		}
		// Drops the leading comma the loop adds before every id.
		return sb.length()>1 ? sb.substring(1) : "";
	}
	
	/**
	 * 商品下架、放入回收站
	 * @param v
	 */
	@Optional
	@OnClick({R.id.mRecycleBin, R.id.mLowerShelf})
	public void shelfOrRecycleOnClick(View v) {
		// Both bulk actions need at least one selected item and show a hint otherwise.
		if (CommonUtil.isEmpty(mSelectWareListVOs)) {
			PopupUtils.showToast(this, this.getString(R.string.select_msg_text));
			return;
		}

		switch (v.getId()) {
		case R.id.mRecycleBin:// 移入回收站
			CustomDialog.showLogoutDialog(this, this.getString(R.string.move_in_recycle_msg), true, true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog marks its confirm button with the tag "ok"; any other button does
					// nothing.
					if ("ok".equals(v.getTag())) {
						moveIntoRecyclebin(getMultSelectGoodsIds());
					}
				}
			});
			break;
		case R.id.mLowerShelf:// 下架
			CustomDialog.showLogoutDialog(this, this.getString(R.string.lower_shelf_msg), true, true, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if ("ok".equals(v.getTag())) {
								downShelf(getMultSelectGoodsIds());
							}
						}
					});
			break;
		}
	}

	@Override
	public void getChildView(View view, int layoutResId) {
		// Wires the filter popup's views once the builder inflates its layout; other layout ids
		// are ignored.
		switch (layoutResId) {
			// 筛选框
			case R.layout.popupwindow_ware_list:
				ListView mFilterList = (ListView) view.findViewById(R.id.mFilterList);
				final TextView mWareNameTV = (TextView) view.findViewById(R.id.mWareNameTV);
				final CheckBox mHighestPriceCB = (CheckBox) view.findViewById(R.id.mHighestPriceCB);
				final CheckBox mLowestPriceCB = (CheckBox) view.findViewById(R.id.mLowestPriceCB);
				final CheckBox mHighestPopularityCB = (CheckBox) view.findViewById(R.id.mHighestPopularityCB);
				final CheckBox mLowestPopularityCB = (CheckBox) view.findViewById(R.id.mLowestPopularityCB);

				// The adapter takes the category list as it stands when the popup opens.
				final WareFilterAdapter mFilterAdapter = new WareFilterAdapter(this, mShopCategoryVOs);
				mFilterList.setAdapter(mFilterAdapter);
				mFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						mFilterAdapter.setSelectPosition(position);
						// Reads from the same list the adapter shows, so the position matches the
						// tapped row.
						ShopItemVO vo = mShopCategoryVOs.get(position);
						mCat_name = vo.getCat_name();
						mWareNameTV.setText(">" + mCat_name);
					}
				});

				// The four sort boxes act as one choice. Ticking one unticks and greys the other
				// three, which runs their listeners too, and unticking a box resets the sort
				// field.
				mHighestPriceCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
						if (isChecked){
							mSort_by = "shop_price" ;
							mSort_order = "DESC" ;

							mHighestPriceCB.setTextColor(getResources().getColor(R.color.red_background));

							mLowestPriceCB.setChecked(false);
							mLowestPriceCB.setTextColor(getResources().getColor(R.color.gray_color_two));
							mHighestPopularityCB.setChecked(false);
							mHighestPopularityCB.setTextColor(getResources().getColor(R.color.gray_color_two));
							mLowestPopularityCB.setChecked(false);
							mLowestPopularityCB.setTextColor(getResources().getColor(R.color.gray_color_two));
						}else{
							mSort_by = "goods_id" ;
							mHighestPriceCB.setTextColor(getResources().getColor(R.color.gray_color_two));
						}
					}
				});

				mLowestPriceCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
						if (isChecked){
							mSort_by = "shop_price" ;
							mSort_order = "ASC" ;

							mHighestPriceCB.setChecked(false);
							mHighestPriceCB.setTextColor(getResources().getColor(R.color.gray_color_two));

							mLowestPriceCB.setTextColor(getResources().getColor(R.color.red_background));
							mHighestPopularityCB.setChecked(false);
							mHighestPopularityCB.setTextColor(getResources().getColor(R.color.gray_color_two));
							mLowestPopularityCB.setChecked(false);
							mLowestPopularityCB.setTextColor(getResources().getColor(R.color.gray_color_two));
						}else{
							mSort_by = "goods_id" ;
							mLowestPriceCB.setTextColor(getResources().getColor(R.color.gray_color_two));
						}

					}
				});
				mHighestPopularityCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
						if (isChecked){
							mSort_by = "sales_volume" ;
							mSort_order = "DESC" ;

							mHighestPriceCB.setChecked(false);
							mHighestPriceCB.setTextColor(getResources().getColor(R.color.gray_color_two));
							mLowestPriceCB.setChecked(false);
							mLowestPriceCB.setTextColor(getResources().getColor(R.color.gray_color_two));

							mHighestPopularityCB.setTextColor(getResources().getColor(R.color.red_background));
							mLowestPopularityCB.setChecked(false);
							mLowestPopularityCB.setTextColor(getResources().getColor(R.color.gray_color_two));
						}else{
							mSort_by = "goods_id" ;
							mHighestPopularityCB.setTextColor(getResources().getColor(R.color.gray_color_two));
						}
					}
				});
				mLowestPopularityCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
						if (isChecked){
							mSort_by = "sales_volume" ;
							mSort_order = "ASC" ;

							mHighestPriceCB.setChecked(false);
							mHighestPriceCB.setTextColor(getResources().getColor(R.color.gray_color_two));
							mLowestPriceCB.setChecked(false);
							mLowestPriceCB.setTextColor(getResources().getColor(R.color.gray_color_two));
							mHighestPopularityCB.setChecked(false);
							mHighestPopularityCB.setTextColor(getResources().getColor(R.color.gray_color_two));

							mLowestPopularityCB.setTextColor(getResources().getColor(R.color.red_background));
						}else{
							mSort_by = "goods_id" ;
							mLowestPopularityCB.setTextColor(getResources().getColor(R.color.gray_color_two));
						}

					}
				});

				// Resets the popup's views and the sort field to goods_id; the category name stays
				// as it was until the next time the filter opens.
				view.findViewById(R.id.mClearFileterBtn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mWareNameTV.setText("");
						mSort_by = "goods_id";
						mFilterAdapter.clearSelectPosition();
						mHighestPriceCB.setChecked(false);
						mHighestPriceCB.setTextColor(getResources().getColor(R.color.gray_color_two));
						mLowestPriceCB.setChecked(false);
						mLowestPriceCB.setTextColor(getResources().getColor(R.color.gray_color_two));
						mHighestPopularityCB.setChecked(false);
						mHighestPopularityCB.setTextColor(getResources().getColor(R.color.gray_color_two));
						mLowestPopularityCB.setChecked(false);
						mLowestPopularityCB.setTextColor(getResources().getColor(R.color.gray_color_two));
					}
				});

				view.findViewById(R.id.mCheckBtn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The popup closes before the filtered list is requested.
						dismissPopupWindow();
						filterGoods();
					}
				});

				break;
		}
	}
	/**筛选商品*/
	private void filterGoods(){
		// Resets paging so the filtered response replaces the rows and the next load-more asks for
		// page 2.
		mPageNo = 1;
		isLoadMore = false;

		HashMap<String, Object> maps = new HashMap<String, Object>();
		// The chosen category name goes in the search parameter; with none chosen an empty search
		// is sent.
		maps.put("search",!TextUtils.isEmpty(mCat_name) ? mCat_name : "");
		maps.put("sort_by",mSort_by);
		maps.put("sort_order",mSort_order);
		maps.put("is_on_sale","1");
		maps.put("is_delete","0");
		// Stored so a load-more after this filter keeps the same category and sort.
		mQueryMaps = maps;
		noHttpRequest.postFileOrStringRequest(HttpCommon.GET_WARE_LIST_FLAG_SUCCESS, HttpDefaultUrl.getWareListUrl(),maps, new LoadingDialogForHttp(this), httpCallback,RequestMethod.GET);
	}
	@Override
	public void onSearchText(String searchText) {
		//模糊搜索
		searchGoods(searchText);
	}

	/**
	 * True while the screen is not in edit mode, so the next toolbar tap enters it.
	 */
	private boolean isEdit=true ;
	@Override
	public void rightBtnOnClick() {
		// The adapter selection is cleared on every toggle, so entering or leaving edit mode
		// starts with nothing ticked; select-all goes off too, which drops its selection.
		mWareAdapter.clearSelectPosition();
		((CompoundButton) findViewById(R.id.mSelectALLItemBT)).setChecked(false);
		// Entering edit mode shows the select layout and per-row select buttons and hides search;
		// leaving it reverses both.
		if (isEdit){
			isEdit=false ;
			setToobarRightText(getString(R.string.finish_text));
			mWareSelectLayout.setVisibility(View.VISIBLE); //显示选择和底部布局
			setShowSearchLayout(false);
			mWareAdapter.setShowSelectBtn(true);
		}else{
			isEdit=true ;
			setToobarRightText(getString(R.string.edit_text));
			mWareSelectLayout.setVisibility(View.GONE); //隐藏选择和底部布局
			setShowSearchLayout(true);
			mWareAdapter.setShowSelectBtn(false);
		}
	}

	@Override
	public void onMoreClick(View v,final int position) {

		// A second tap while the menu is open only closes it.
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
			mPopupWindow = null;
			return;
		}

		// The row is captured now, so the menu acts on the item tapped, even though the menu
		// listener's own position parameter shadows this one.
		final WareItemVO mWareVo = mWareLists.get(position);

		View layout = LayoutInflater.from(this).inflate(R.layout.more_pop_layout, null, false);
		mPopupWindow = PopupUtils.showLeftPopupWindow(this,v, layout, 1, new MyPopupWindowListener() {
			@Override
			public void onClick(int tag, int position) {
				mPopupWindow.dismiss();

				Intent intent = new Intent();

				// Menu positions 1, 2 and 3 mean preview, change price and take off shelf.
				switch (position) {
					case 1: //预览
						startWarePreviewActivity(mWareVo) ;
						break;
					case 2: //改价
						intent.setClass(WareListActivity.this, ChangePriceActivity.class);
						intent.putExtra("goods_id",mWareVo.getGoods_id());
						intent.putExtra("goods_name",mWareVo.getGoods_name());
						intent.putExtra("market_price",mWareVo.getMarket_price());
						intent.putExtra("shop_price",mWareVo.getShop_price());
						intent.putExtra("promote_price",mWareVo.getPromote_price());
						// The result for this request code reloads the first page so the new price
						// shows.
						startActivityForResult(intent, 0x06);
						break;
					case 3: //下架
						CustomDialog.showLogoutDialog(WareListActivity.this, getString(R.string.lower_shelf_msg), true, true, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if ("ok".equals(v.getTag())) {
									downShelf(mWareVo.getGoods_id());
								}
							}
						});
						break;
				
					default:
						break;
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// The list is reloaded whatever the result code.
		case 0x06:
			refreshListData();
			break;
		}
	}

	/**
	 * 进入商品预览
	 */
	private void startWarePreviewActivity(WareItemVO mWareVo) {

		// A null item is logged and no screen is opened.
		if (mWareVo == null) {
			LogUtil.e(getClass().getSimpleName(), "mWareVo is null");
			return;
		}

		Intent intent = new Intent(this, WarePreviewActivity.class);
		intent.putExtra("goods_id", mWareVo.getGoods_id());
		intent.putExtra("goods_sn", mWareVo.getGoods_sn());
		// The preview screen gets the goods id, its sn and a pageTag of 1.
		intent.putExtra("pageTag", 1);
		startActivity(intent);
	}

}
