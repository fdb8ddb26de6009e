/*
 * Shows today's orders in four tabs (paid, shipped, completed, all), each with its own backing
 * list, adapter, pull-to-refresh list view, next-page counter and page count. A tab's request
 * builds a filter map, and getOrderList adds today's start and end timestamps and sends a GET. A
 * non-empty answer is kept in serverOrderList and triggers a second request for those orders'
 * goods, whose answer is merged into the selected tab's list. The selection flags, isLoadMore and
 * serverOrderList are shared by every tab and read when each answer arrives, so the tab that
 * receives rows is the one selected at that moment. A row's more button opens a popup whose
 * choices can start screens for a result that reloads page 1.
 */
package com.evlezo.app.order_manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.order_manage.activity.son_activity.CloseOrderActivity;
import com.evlezo.app.order_manage.activity.son_activity.GotoDeliveryActivity;
import com.evlezo.app.order_manage.activity.son_activity.WaitePaymentOrderActivity;
import com.evlezo.app.order_manage.adapter.OrderPublicAdapter;
import com.evlezo.app.order_manage.vo.OrderGoodsListResultVO;
import com.evlezo.app.order_manage.vo.OrderListResultVO;
import com.evlezo.app.order_manage.vo.OrderVO;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.OrderUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.evlezo.app.widget_view.pupwindow.MyPopupWindowListener;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 今日订单 Activity
 */
public class OrderTodayActivity extends BaseActivity implements OrderPublicAdapter.OnClickItemListener {

	// Timer
	private static final int TIMER_DELAY_MILLIS = 20000; // 毫秒
	/**
	 * Runs a runnable that re-posts itself every TIMER_DELAY_MILLIS on the thread that created the
	 * handler; set up in initTimer and removed in onStop.
	 */
	private Handler handler;
	private Runnable runnable;

	// 已付款
	private static final String ORDER_STATUS_PAYMENTED = "1";
	// 已发货
	private static final String ORDER_STATUS_DELIVERED_GOODS = "3";
	// 已完成
	private static final String ORDER_STATUS_COMPLETED = "5";
	// 每页数量
	private static final int PAGE_SIZE = 15;

	/**
	 * Tab selection: the click handlers set exactly one of these four to true, and the paid tab
	 * starts selected. refreshData, onItemCallback, getOrderVO and both response callbacks test
	 * the first three in order and fall back to the all tab.
	 */
	private boolean isAlreadyPaymentedSelected = true;
	private boolean isAlreadyDeliverGoodsSelected = false;
	private boolean isAlreadyCompletedSelected = false;
	private boolean isAllSelected;

	/**
	 * Orders from the last non-empty list answer, held until the goods answer arrives and is
	 * merged with them in OrderUtil.getUltimateOrderList; a later list answer overwrites it.
	 */
	private List<OrderVO> serverOrderList;

	/**
	 * Backing lists handed to the adapters in onCreate; they are only cleared and refilled in
	 * place, never reassigned, so each adapter keeps seeing its own list.
	 */
	private List<OrderVO> alreadyPaymentedOrderList;
	private List<OrderVO> alreadyDeliverGoodsOrderList;
	private List<OrderVO> alreadyCompletedOrderList;
	private List<OrderVO> allOrderList;

	/**
	 * One list view per tab; setListViewVisibility keeps only the selected one visible.
	 */
	private PullToRefreshListView alreadyPaymentedOrderListView;
	private PullToRefreshListView alreadyDeliverGoodsOrderListView;
	private PullToRefreshListView alreadyCompletedOrderListView;
	private PullToRefreshListView allOrderListView;

	private TextView paymentedTV, alreadyDeliverGoodsTV, alreadyCompletedTV, allTV;

	private LinearLayout noDataLayout;

	/**
	 * Each adapter is given this activity as its OnClickItemListener, so row taps and more-button
	 * taps come back to onItemCallback and onMoreClick.
	 */
	OrderPublicAdapter alreadyPaymentedAdapter = null;
	OrderPublicAdapter alreadyDeliverGoodsAdapter = null;
	OrderPublicAdapter alreadyCompletedAdapter = null;
	OrderPublicAdapter allAdapter = null;
	/**
	 * The popup from the last more-button tap; onMoreClick dismisses and nulls it only while it is
	 * still showing.
	 */
	private PopupWindow mPopupWindow = null;

	/**
	 * Must stay declared above queryDataResultTag and queryOrderGoodsListResultTag: they are built
	 * with noHttpRequest.new, and instance fields are initialized in textual order, so a later
	 * declaration would leave this null at that point.
	 */
	private NoHttpRequest noHttpRequest = new NoHttpRequest();
	/**
	 * Next page each tab asks for on load-more: pageNoOfAP pairs with the paid list view,
	 * pageNoOfAD with the shipped one, pageNoOfAF with the completed one. A refresh resets it to 1
	 * and each successful list answer advances it.
	 */
	private int pageNoOfAP = 1;
	private int pageNoOfAD = 1;
	private int pageNoOfAF = 1;
	private int pageNoOfAll = 1;
	/**
	 * Shared by all four tabs; set by whichever pull gesture ran last, cleared by the reload after
	 * an order action.
	 */
	private boolean isLoadMore = false;
	/**
	 * Page counts from each tab's last non-empty list answer; they stay 0 until then, so a
	 * load-more before any rows arrive stops at once because 1 > 0.
	 */
	private int pageCountOfAP = 0;
	private int pageCountOfAD = 0;
	private int pageCountOfAF = 0;
	private int pageCountOfAll = 0;

	/**
	 * Order matters here: the four TextViews must be found before refreshListLayout colours them,
	 * the list views must be found in initPullRefreshListView before adapters are set, and the
	 * lists must exist before the adapters wrap them. Only the paid tab loads at start; the others
	 * load on their first click.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_today);
		super.onCreate(savedInstanceState);
		initTimer();
		ButterKnife.bind(this);

		setToobarCenterText(getString(R.string.today_order));

		noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);

		paymentedTV = (TextView) findViewById(R.id.paymentedTV);
		alreadyDeliverGoodsTV = (TextView) findViewById(R.id.alreadyDeliverGoodsTV);
		alreadyCompletedTV = (TextView) findViewById(R.id.alreadyCompletedTV);
		allTV = (TextView) findViewById(R.id.allTV);

		// Paints the paid tab as selected, matching the initial true of
		// isAlreadyPaymentedSelected.
		refreshListLayout();
		initPullRefreshListView();

		alreadyPaymentedOrderList = new ArrayList<OrderVO>();
		alreadyDeliverGoodsOrderList = new ArrayList<OrderVO>();
		alreadyCompletedOrderList = new ArrayList<OrderVO>();
		allOrderList = new ArrayList<OrderVO>();

		// 已付款
		alreadyPaymentedAdapter = new OrderPublicAdapter(this, alreadyPaymentedOrderList, this, 2, true);
		// The 2 given to this adapter and the 3 given to the shipped and completed adapters match
		// the two tag values onMoreClick distinguishes.
		alreadyPaymentedOrderListView.setAdapter(alreadyPaymentedAdapter);
		// Loads the paid tab's first page; its answer lands in whichever tab is selected when it
		// arrives.
		getPaymentedOrderList(HttpCommon.REQUEST_PAGE, PAGE_SIZE);

		// 已发货
		alreadyDeliverGoodsAdapter = new OrderPublicAdapter(this, alreadyDeliverGoodsOrderList, this, 3, false);
		alreadyDeliverGoodsOrderListView.setAdapter(alreadyDeliverGoodsAdapter);

		// 已完成
		alreadyCompletedAdapter = new OrderPublicAdapter(this, alreadyCompletedOrderList, this, 3, false);
		alreadyCompletedOrderListView.setAdapter(alreadyCompletedAdapter);

		// 全部订单
		allAdapter = new OrderPublicAdapter(this, allOrderList, this, false);
		allOrderListView.setAdapter(allAdapter);
	}

	/**
	 * 初始化列表刷新
	 */
	private void initPullRefreshListView() {

		alreadyPaymentedOrderListView = (PullToRefreshListView) findViewById(R.id.alreadyPaymentedOrderListView);
		alreadyDeliverGoodsOrderListView = (PullToRefreshListView) findViewById(R.id.alreadyDeliverGoodsOrderListView);
		alreadyCompletedOrderListView = (PullToRefreshListView) findViewById(R.id.alreadyCompletedOrderListView);
		allOrderListView = (PullToRefreshListView) findViewById(R.id.allOrderListView);

		// Each of the four listeners follows one pattern with its own counters: refresh sets
		// isLoadMore false and restarts at page 1, while load-more sets isLoadMore true and either
		// requests the stored next page or, once it passes the page count, ends the gesture with
		// false and sends nothing.
		alreadyPaymentedOrderListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
			@Override
			public void onRefresh() {
				isLoadMore = false;
				pageNoOfAP = 1;
				// refreshData sends the request for the selected tab, which is this one because a
				// list view set to GONE cannot be pulled.
				refreshData(pageNoOfAP);
			}

			@Override
			public void onLoadMore() {
				isLoadMore = true;
				// Example with a page count of 3: page 1 leaves the counter at 2, two load-mores
				// ask for pages 2 and 3 and leave it at 4, and the next load-more stops here since
				// 4 > 3.
				if (pageNoOfAP > pageCountOfAP) {
					alreadyPaymentedOrderListView.onRefreshComplete(false);
					return;
				} else {
					refreshData(pageNoOfAP);
				}
			}
		});
		// Same as the paid listener, using pageNoOfAD and pageCountOfAD.
		alreadyDeliverGoodsOrderListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
			@Override
			public void onRefresh() {
				isLoadMore = false;
				pageNoOfAD = 1;
				refreshData(pageNoOfAD);
			}

			@Override
			public void onLoadMore() {
				isLoadMore = true;
				if (pageNoOfAD > pageCountOfAD) {
					alreadyDeliverGoodsOrderListView.onRefreshComplete(false);
					return;
				} else {
					refreshData(pageNoOfAD);
				}

			}
		});
		alreadyCompletedOrderListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
			@Override
			public void onRefresh() {
				isLoadMore = false;
				pageNoOfAF = 1;

				refreshData(pageNoOfAF);
			}

			@Override
			public void onLoadMore() {
				isLoadMore = true;

				if (pageNoOfAF > pageCountOfAF) {
					alreadyCompletedOrderListView.onRefreshComplete(false);
					return;
				} else {
					refreshData(pageNoOfAF);
				}
			}
		});
		allOrderListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
			@Override
			public void onRefresh() {
				isLoadMore = false;
				pageNoOfAll = 1;
				refreshData(pageNoOfAll);
			}

			@Override
			public void onLoadMore() {
				isLoadMore = true;
				if (pageNoOfAll > pageCountOfAll) {
					allOrderListView.onRefreshComplete(false);
					return;
				} else {
					refreshData(pageNoOfAll);
				}
			}
		});
	}

	/**
	 * 根据页面选择刷新数据
	 * @param pageNo <p>当前页数 1,2,3...</p>
	 */
	private void refreshData(int pageNo){
		// Dispatches by the selection flags in a fixed order; when none of the first three is set,
		// the all tab's unfiltered request is sent.
		if (isAlreadyPaymentedSelected) {
			getPaymentedOrderList(pageNo, PAGE_SIZE);
		} else if (isAlreadyDeliverGoodsSelected) {
			getAlreadyDeliverGoodsOrderList(pageNo, PAGE_SIZE);
		} else if (isAlreadyCompletedSelected) {
			getAlreadyCompletedOrderList(pageNo, PAGE_SIZE);
		} else {
			getAllOrderList(pageNo, PAGE_SIZE);
		}
	}

	/**
	 * 订单列表Item点击监听事件
	 *
	 * @param position
	 *            <p>
	 *            当前页面项
	 * </p>
	 */
	@Override
	public void onItemCallback(int position) {

		OrderVO orderVO;
		String orderStatus;
		// The tab decides which list the position indexes and which status is passed on: fixed
		// codes for the three filtered tabs, and for the all tab a status derived from the order
		// by OrderUtil.getOrderGlobalStatus.
		if (isAlreadyPaymentedSelected) {
			orderVO = alreadyPaymentedOrderList.get(position);
			orderStatus = ORDER_STATUS_PAYMENTED;
		} else if (isAlreadyDeliverGoodsSelected) {
			orderVO = alreadyDeliverGoodsOrderList.get(position);
			orderStatus = ORDER_STATUS_DELIVERED_GOODS;
		} else if (isAlreadyCompletedSelected) {
			orderVO = alreadyCompletedOrderList.get(position);
			orderStatus = ORDER_STATUS_COMPLETED;
		} else {
			orderVO = allOrderList.get(position);
			orderStatus = OrderUtil.getOrderGlobalStatus(orderVO);
		}

		// The detail screen is started without a result, so returning from it triggers no reload.
		final Intent intent = new Intent(this, WaitePaymentOrderActivity.class);
		intent.putExtra("order_id", orderVO.getOrder_id());
		intent.putExtra("order_status", orderStatus);
		startActivity(intent);
	}

	/**
	 * Tab clicks set the flags, show only that tab's list and recolour the headers. A tab whose
	 * list is empty fetches its first page; otherwise it only hides the no-data layout and keeps
	 * the rows it already has, with no new request.
	 */
	@OnClick(R.id.paymentedLayout)
	@Optional
	public void onPaymentedLayoutLayoutClick() {

		isAlreadyPaymentedSelected = true;
		isAlreadyDeliverGoodsSelected = false;
		isAlreadyCompletedSelected = false;
		isAllSelected = false;
		setListViewVisibility(1);
		// refreshListLayout paints exactly the paid-tab selection, so it doubles as this tab's
		// header styling.
		refreshListLayout();

		if (CommonUtil.isEmpty(alreadyPaymentedOrderList)) {
			getPaymentedOrderList(HttpCommon.REQUEST_PAGE, PAGE_SIZE);
		} else {
			noDataLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * @desc 根据tag设置列表是否显示
	 * 
	 * @param visualTag
	 *            <p>
	 *            1,已付款，2,已发货，3，已完成，4，全部
	 *            </p>
	 */
	private void setListViewVisibility(int visualTag) {
		// Each list view is visible only when its tag matches; any other tag, such as 0, hides all
		// four.
		if (visualTag == 1) {
			alreadyPaymentedOrderListView.setVisibility(View.VISIBLE);
		} else {
			alreadyPaymentedOrderListView.setVisibility(View.GONE);
		}
		if (visualTag == 2) {
			alreadyDeliverGoodsOrderListView.setVisibility(View.VISIBLE);
		} else {
			alreadyDeliverGoodsOrderListView.setVisibility(View.GONE);
		}
		if (visualTag == 3) {
			alreadyCompletedOrderListView.setVisibility(View.VISIBLE);
		} else {
			alreadyCompletedOrderListView.setVisibility(View.GONE);
		}
		if (visualTag == 4) {
			allOrderListView.setVisibility(View.VISIBLE);
		} else {
			allOrderListView.setVisibility(View.GONE);
		}

	}

	@OnClick(R.id.alreadyDeliverGoodsLayout)
	@Optional
	public void onAlreadyDeliverGoodsLayoutClick() {

		isAlreadyPaymentedSelected = false;
		isAlreadyDeliverGoodsSelected = true;
		isAlreadyCompletedSelected = false;
		isAllSelected = false;

		setListViewVisibility(2);

		// Same header styling as refreshListLayout, but with the shipped tab's line and text in
		// red.
		findViewById(R.id.paymentedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
		findViewById(R.id.alreadyDeliverGoodsLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
		findViewById(R.id.alreadyCompletedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
		findViewById(R.id.allLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));

		paymentedTV.setTextColor(getResources().getColor(R.color.gray_color_two));
		alreadyDeliverGoodsTV.setTextColor(getResources().getColor(R.color.red_background));
		alreadyCompletedTV.setTextColor(getResources().getColor(R.color.gray_color_two));
		allTV.setTextColor(getResources().getColor(R.color.gray_color_two));

		if (CommonUtil.isEmpty(alreadyDeliverGoodsOrderList)) {
			getAlreadyDeliverGoodsOrderList(HttpCommon.REQUEST_PAGE, PAGE_SIZE);
		} else {
			noDataLayout.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.alreadyCompletedLayout)
	@Optional
	public void onAlreadyCompletedLayoutClick() {

		isAlreadyPaymentedSelected = false;
		isAlreadyDeliverGoodsSelected = false;
		isAlreadyCompletedSelected = true;
		isAllSelected = false;

		setListViewVisibility(3);

		findViewById(R.id.paymentedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
		findViewById(R.id.alreadyDeliverGoodsLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
		findViewById(R.id.alreadyCompletedLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
		findViewById(R.id.allLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));

		paymentedTV.setTextColor(getResources().getColor(R.color.gray_color_two));
		alreadyDeliverGoodsTV.setTextColor(getResources().getColor(R.color.gray_color_two));
		alreadyCompletedTV.setTextColor(getResources().getColor(R.color.red_background));
		allTV.setTextColor(getResources().getColor(R.color.gray_color_two));

		if (CommonUtil.isEmpty(alreadyCompletedOrderList)) {
			getAlreadyCompletedOrderList(HttpCommon.REQUEST_PAGE, PAGE_SIZE);
		} else {
			noDataLayout.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.allLayout)
	@Optional
	public void onAllLayoutClick() {

		isAlreadyPaymentedSelected = false;
		isAlreadyDeliverGoodsSelected = false;
		isAlreadyCompletedSelected = false;
		isAllSelected = true;

		setListViewVisibility(4);

		findViewById(R.id.paymentedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
		findViewById(R.id.alreadyDeliverGoodsLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
		findViewById(R.id.alreadyCompletedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
		findViewById(R.id.allLineView).setBackgroundColor(getResources().getColor(R.color.red_background));

		paymentedTV.setTextColor(getResources().getColor(R.color.gray_color_two));
		alreadyDeliverGoodsTV.setTextColor(getResources().getColor(R.color.gray_color_two));
		alreadyCompletedTV.setTextColor(getResources().getColor(R.color.gray_color_two));
		allTV.setTextColor(getResources().getColor(R.color.red_background));

		if (CommonUtil.isEmpty(allOrderList)) {
			getAllOrderList(HttpCommon.REQUEST_PAGE, PAGE_SIZE);
		} else {
			noDataLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 右边按钮无效
	 */
	@Override
	public void rightBtnOnClick() {
	}

	/**
	 * ToolBar 搜索文字的监听回调
	 * 
	 * @param searchText
	 *            <p>
	 *            搜索的文字
	 *            </p>
	 * 
	 */
	@Override
	public void onSearchText(String searchText) {
	}

	/**
	 * 点击更多的按钮
	 * 
	 * @param v
	 *            <p>
	 *            View
	 *            </p>
	 * 
	 * @param tag
	 *            <p>
	 *            已付款或者已发货标识 已付款 2，已发货 3
	 *            </p>
	 * @param position
	 *            <p>
	 *            列表项
	 *            </p>
	 * 
	 */
	@Override
	public void onMoreClick(View v, int tag, final int position) {

		// A tap while the popup is showing only closes it. A popup dismissed from its own listener
		// is no longer showing, so the next tap opens a new one.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
			return;
		}

		// The order is looked up now, from the selected tab's list, and captured by the listener
		// below.
		OrderVO orderVO = getOrderVO(position);

		View layout;
		// Tag 2 gets the paid layout; every other tag gets the shipped layout.
		if (2 == tag) {
			layout = LayoutInflater.from(this).inflate(R.layout.alread_payment_layout, null); // 已付款弹窗
		} else {
			layout = LayoutInflater.from(this).inflate(R.layout.already_deliver_goods_layout, null); // 已发货弹窗
		}

		mPopupWindow = PopupUtils.showLeftPopupWindow(this, v, layout, tag, new MyPopupWindowListener() {
			@Override
			public void onClick(int tag, int position) {

				// Inside the listener, tag and position are the popup's own arguments and hide the
				// outer ones; position here is the chosen option, not the list row.
				mPopupWindow.dismiss();

				Intent intent = new Intent();
				int requestCode = 0;
				// Options that only show a toast return before any screen starts. Option 1 with
				// tag 2 falls through to start GotoDeliveryActivity, and option 3 with tag 2
				// starts CloseOrderActivity.
				switch (position) {
				case 1:// 已付款：去发货；其它：未上线提示
					if (2 == tag) {
						intent.setClass(OrderTodayActivity.this, GotoDeliveryActivity.class);
					} else {
						PopupUtils.showToast(OrderTodayActivity.this, getString(R.string.not_online_tips));
						return;
					}
					break;
				case 2:// 已付款：催发货提醒；其它：未上线提示
					if (2 == tag) {
						PopupUtils.showToast(OrderTodayActivity.this, getString(R.string.customer_friendly_tips_1));
					} else {
						PopupUtils.showToast(OrderTodayActivity.this, getString(R.string.not_online_tips));
					}
					return;
				case 3:// 已付款：关闭订单
					if (2 == tag) {
						intent.setClass(OrderTodayActivity.this, CloseOrderActivity.class);
					}
					break;
				default:
					break;
				}
				// The started screen receives the order id and the tab's status name, which is
				// empty on the all tab.
				intent.putExtra("order_id", orderVO.getOrder_id());
				intent.putExtra("order_status_chn_name", getOrderStatusName());
				// requestCode 0 is the value onActivityResult checks before reloading the tab.
				startActivityForResult(intent, requestCode);
			}
		});
	}

	/**
	 * 获取当前所选列表中指定位置的订单
	 */
	private OrderVO getOrderVO(int position) {
		// Same list choice as onItemCallback; position must lie within the selected tab's list, or
		// get throws IndexOutOfBoundsException.
		OrderVO orderVO;
		if (isAlreadyPaymentedSelected) {
			orderVO = alreadyPaymentedOrderList.get(position);
		} else if (isAlreadyDeliverGoodsSelected) {
			orderVO = alreadyDeliverGoodsOrderList.get(position);
		} else if (isAlreadyCompletedSelected) {
			orderVO = alreadyCompletedOrderList.get(position);
		} else {
			orderVO = allOrderList.get(position);
		}
		return orderVO;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// After a screen opened from the popup returns RESULT_OK, page 1 of the current tab is
			// requested again and replaces the tab's rows.
			if (requestCode == 0) {
				isLoadMore = false;
				refreshData(HttpCommon.REQUEST_PAGE);
			}
		}
	}

	/**
	 * 获取所点击订单的状态对应的中文
	 * 
	 * @return <p>
	 *         订单的中文 已付款,已发货,已完成
	 *         </p>
	 */
	private String getOrderStatusName() {
		// The all tab fails every test and gets an empty string; this name is also passed to
		// OrderUtil.getUltimateOrderList when goods are merged.
		String statusName = "";

		if (isAlreadyPaymentedSelected) {
			statusName = getString(R.string.already_payment);
		} else if (isAlreadyDeliverGoodsSelected) {
			statusName = getString(R.string.already_delivered_goods);
		} else if (isAlreadyCompletedSelected) {
			statusName = getString(R.string.already_completed);
		}
		return statusName;
	}

	/**
	 * 已付款、已发货、已完成、全部列表栏样式
	 */
	private void refreshListLayout() {
		// Red line and text for the paid tab, gray for the others. It reads the four TextViews, so
		// they must be found first.
		findViewById(R.id.paymentedLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
		findViewById(R.id.alreadyDeliverGoodsLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
		findViewById(R.id.alreadyCompletedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
		findViewById(R.id.allLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));

		paymentedTV.setTextColor(getResources().getColor(R.color.red_background));
		alreadyDeliverGoodsTV.setTextColor(getResources().getColor(R.color.gray_color_two));
		alreadyCompletedTV.setTextColor(getResources().getColor(R.color.gray_color_two));
		allTV.setTextColor(getResources().getColor(R.color.gray_color_two));
	}

	/**
	 * 已付款订单数据
	 * @param page 页数
	 * @param pageSize 页面内容数
	 */
	private void getPaymentedOrderList(int page, int pageSize) {

		// Paid-tab filter: comma-separated order, pay and shipping status lists, newest first;
		// getOrderList adds today's time range.
		HashMap<String, Object> map = new HashMap<>();
		map.put("page", page);
		map.put("page_size", pageSize);
		map.put("order_status", "1,5,6");
		map.put("pay_status", "2");
		map.put("shipping_status", "0,3");
		map.put("sort_by", "add_time");
		map.put("sort_order", "DESC");

		getOrderList(map);
	}

	/**
	 * 已发货订单数据
	 * @param page 页数
	 * @param pageSize 页面内容数
	 */
	private void getAlreadyDeliverGoodsOrderList(int page, int pageSize) {

		// Shipped-tab filter: the same order statuses as the paid tab but a different shipping
		// status and no pay status.
		HashMap<String, Object> map = new HashMap<>();
		map.put("page", page);
		map.put("page_size", pageSize);
		map.put("order_status", "1,5,6");
		map.put("shipping_status", "1");
		map.put("sort_by", "add_time");
		map.put("sort_order", "DESC");

		getOrderList(map);
	}

	/**
	 * 已完成单数据
	 * @param page 页数
	 * @param pageSize 页面内容数
	 */
	private void getAlreadyCompletedOrderList(int page, int pageSize) {

		// Completed-tab filter: only a shipping status, with no order or pay status key.
		HashMap<String, Object> map = new HashMap<>();
		map.put("page", page);
		map.put("page_size", pageSize);
		map.put("shipping_status", "2");
		map.put("sort_by", "add_time");
		map.put("sort_order", "DESC");

		getOrderList(map);
	}

	/**
	 * 全部单数据
	 * @param page 页数
	 * @param pageSize 页面内容数
	 */
	private void getAllOrderList(int page, int pageSize) {

		// All-tab filter: no status keys, so only today's time range and paging restrict it.
		HashMap<String, Object> map = new HashMap<>();
		map.put("page", page);
		map.put("page_size", pageSize);
		map.put("sort_by", "add_time");
		map.put("sort_order", "DESC");

		getOrderList(map);
	}

	/**
	 * 获取订单列表数据
	 * @param map 参数
	 */
	private void getOrderList(HashMap<String, Object> map) {

		// Today's bounds come from the current date string plus 00:00:00 and 23:59:59, converted
		// to timestamps, so every tab is limited to orders added today.
		String todayStartTimeStamp = CommonUtil.date2TimeStamp(CommonUtil.getCurrentDate("yyyy-MM-dd", true) + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
		String todayEndTimeStamp = CommonUtil.date2TimeStamp(CommonUtil.getCurrentDate("yyyy-MM-dd", true) + " 23:59:59", "yyyy-MM-dd HH:mm:ss");

		map.put("start_add_time", todayStartTimeStamp);
		map.put("end_add_time", todayEndTimeStamp);

		// Page and size are joined to the base URL with '&' and also stay in the map; for page 2
		// with size 15 the URL ends in &page=2&page_size=15.
		String url = String.format("%s&%s=%s&%s=%s", HttpDefaultUrl.getOrderDataListUrl(), "page", map.get("page"), "page_size", map.get("page_size"));

		// Request tag 0 is the only case the result callbacks handle; each request shows its own
		// loading dialog.
		noHttpRequest.postFileOrStringRequest(0, url, map, new LoadingDialogForHttp(this), queryDataResultTag, RequestMethod.GET);
	}

	/**
	 * 获取订单商品详情
	 * @param orderIds 订单id
	 */
	private void getOrderGoodsList(String orderIds) {

		HashMap<String, Object> map = new HashMap<>();
		// The ids come from OrderUtil.getOrderIds over the page just received, and the answer goes
		// to queryOrderGoodsListResultTag.
		map.put("order_id", orderIds);
		noHttpRequest.postFileOrStringRequest(0, HttpDefaultUrl.getOrderGoodsDataListUrl(), map, new LoadingDialogForHttp(this), queryOrderGoodsListResultTag, RequestMethod.GET);
	}

	/**
	 *   拿到订单数据网络请求的结果
	 */
	NoHttpRequest.HttpResultWithTag queryDataResultTag = noHttpRequest.new HttpResultWithTag(this) {

		@Override
		public void responseSuccess(int requestTag, String result) {
			// Hidden on every success; the empty-page branch below shows it again.
			noDataLayout.setVisibility(View.GONE);
			// Every list view's refresh ends here too, so an empty or unreadable page does not
			// leave the pull running.
			endAllRefreshes();
			switch (requestTag) {
			case 0:

				if (isAlreadyPaymentedSelected) {
					// The page counter advances on every successful list response, before the body
					// is parsed. After page 1 (any answer that is not a load-more) it reads 2, so
					// the next onLoadMore asks for page 2.
					pageNoOfAP = isLoadMore ? pageNoOfAP + 1 : 2;
				} else if (isAlreadyDeliverGoodsSelected) {
					pageNoOfAD = isLoadMore ? pageNoOfAD + 1 : 2;
				} else if (isAlreadyCompletedSelected) {
					pageNoOfAF = isLoadMore ? pageNoOfAF + 1 : 2;
				} else {
					pageNoOfAll = isLoadMore ? pageNoOfAll + 1 : 2;
				}

				// If parsing yields null, the page counter has still advanced, but no list, page
				// count or goods request changes.
				OrderListResultVO vo = JsonUtils.getJsonObject(result, OrderListResultVO.class);
				if (vo != null) {
					OrderListResultVO.OrderListVO orderListVO = vo.getInfo();
					if (orderListVO != null && !orderListVO.getList().isEmpty()) {

						// Kept for the goods answer, which merges goods into these orders; the
						// rows are not shown until that second answer arrives.
						serverOrderList = orderListVO.getList();

						if (isAlreadyPaymentedSelected) {
							// The page count is taken only from a non-empty answer, so an empty
							// page leaves the previous count in place.
							pageCountOfAP= orderListVO.getPage_count();
						} else if (isAlreadyDeliverGoodsSelected) {
							pageCountOfAD = orderListVO.getPage_count();
						} else if (isAlreadyCompletedSelected) {
							pageCountOfAF = orderListVO.getPage_count();
						} else {
							pageCountOfAll = orderListVO.getPage_count();
						}
						getOrderGoodsList(OrderUtil.getOrderIds(orderListVO.getList()));
					} else {
						// An empty page shows the no-data layout and skips the goods request. A
						// page 1 with no orders empties the tab; a load-more keeps its rows.
						noDataLayout.setVisibility(View.VISIBLE);
						if (!isLoadMore) {
							if (isAlreadyPaymentedSelected) {
								alreadyPaymentedOrderList.clear();
								alreadyPaymentedAdapter.notifyDataSetChanged();
							} else if (isAlreadyDeliverGoodsSelected) {
								alreadyDeliverGoodsOrderList.clear();
								alreadyDeliverGoodsAdapter.notifyDataSetChanged();
							} else if (isAlreadyCompletedSelected) {
								alreadyCompletedOrderList.clear();
								alreadyCompletedAdapter.notifyDataSetChanged();
							} else {
								allOrderList.clear();
								allAdapter.notifyDataSetChanged();
							}
						}
					}
				}

				break;
			}
		}

		@Override
		public void responseFail(int requestTag, BaseBean errorBean) {
			// The no-data layout is shown only when the selected tab has no rows, so a failed
			// refresh or load-more keeps existing rows on screen.
			if ((isAlreadyPaymentedSelected ? alreadyPaymentedOrderList
					: isAlreadyDeliverGoodsSelected ? alreadyDeliverGoodsOrderList
					: isAlreadyCompletedSelected ? alreadyCompletedOrderList : allOrderList).isEmpty())
				noDataLayout.setVisibility(View.VISIBLE);
			// The list request does not record which tab started it, so every list view's refresh
			// state is ended on failure.
			endAllRefreshes();
			// An error value of "1" shows the server's message; any other value shows the generic
			// failure text.
			if ("1".equals(errorBean.getError())) {
				PopupUtils.showToast(OrderTodayActivity.this, errorBean.getMsg());
			} else {
				PopupUtils.showToast(OrderTodayActivity.this, getString(R.string.http_fail));
			}
		}
	};

	/**
	 * Ends the refresh or load-more state of every tab's list view, for answers that do not
	 * record which tab asked.
	 */
	private void endAllRefreshes() {
		alreadyCompletedOrderListView.onRefreshComplete(true);
		alreadyDeliverGoodsOrderListView.onRefreshComplete(true);
		alreadyPaymentedOrderListView.onRefreshComplete(true);
		allOrderListView.onRefreshComplete(true);
	}

	/**
	 *  根据订单详情请求网络返回的结果
	 */
	NoHttpRequest.HttpResultWithTag queryOrderGoodsListResultTag = noHttpRequest.new HttpResultWithTag(this) {
		@Override
		public void responseSuccess(int requestTag, String result) {
			noDataLayout.setVisibility(View.GONE);
			switch (requestTag) {
			case 0:

				// Unlike the list answer, this ends only the selected tab's refresh state.
				if (isAlreadyPaymentedSelected) {
					alreadyPaymentedOrderListView.onRefreshComplete(true);
				} else if (isAlreadyDeliverGoodsSelected) {
					alreadyDeliverGoodsOrderListView.onRefreshComplete(true);
				} else if (isAlreadyCompletedSelected) {
					alreadyCompletedOrderListView.onRefreshComplete(true);
				} else {
					allOrderListView.onRefreshComplete(true);
				}

				// A null body or null info leaves the tab's list and adapter unchanged.
				OrderGoodsListResultVO vo = JsonUtils.getJsonObject(result, OrderGoodsListResultVO.class);
				if (vo != null) {
					OrderGoodsListResultVO.OrderGoodsListVO orderGoodsListVO = vo.getInfo();
					if (orderGoodsListVO != null) {

						// Goods are merged into serverOrderList, the orders from the latest list
						// answer, together with the selected tab's status name.
						List<OrderVO> orderList = OrderUtil.getUltimateOrderList(serverOrderList, orderGoodsListVO.getList(), getOrderStatusName());
						// A refresh replaces the tab's list, while a load-more appends to it.
						// isLoadMore comes from the last pull gesture on any tab or reload.
						if (!isLoadMore) {
							if (isAlreadyPaymentedSelected) {
								alreadyPaymentedOrderList.clear();
							} else if (isAlreadyDeliverGoodsSelected) {
								alreadyDeliverGoodsOrderList.clear();
							} else if (isAlreadyCompletedSelected) {
								alreadyCompletedOrderList.clear();
							} else {
								allOrderList.clear();
							}
						}
						// After a refresh, an empty merge result leaves the tab empty, since the
						// clear above has already run.
						if (!CommonUtil.isEmpty(orderList)) {
							if (isAlreadyPaymentedSelected) {
								alreadyPaymentedOrderList.addAll(orderList);
							} else if (isAlreadyDeliverGoodsSelected) {
								alreadyDeliverGoodsOrderList.addAll(orderList);
							} else if (isAlreadyCompletedSelected) {
								alreadyCompletedOrderList.addAll(orderList);
							} else {
								allOrderList.addAll(orderList);
							}
						}
						// The adapter is notified once, after both the clear and the add, so the
						// list view redraws with the final rows.
						if (isAlreadyPaymentedSelected) {
							alreadyPaymentedAdapter.notifyDataSetChanged();
						} else if (isAlreadyDeliverGoodsSelected) {
							alreadyDeliverGoodsAdapter.notifyDataSetChanged();
						} else if (isAlreadyCompletedSelected) {
							alreadyCompletedAdapter.notifyDataSetChanged();
						} else {
							allAdapter.notifyDataSetChanged();
						}
					}
				}

				break;
			}
		}

		@Override
		public void responseFail(int requestTag, BaseBean errorBean) {
			// Same handling as a failed list request; the orders already held in serverOrderList
			// are not shown.
			if ((isAlreadyPaymentedSelected ? alreadyPaymentedOrderList
					: isAlreadyDeliverGoodsSelected ? alreadyDeliverGoodsOrderList
					: isAlreadyCompletedSelected ? alreadyCompletedOrderList : allOrderList).isEmpty())
				noDataLayout.setVisibility(View.VISIBLE);
			endAllRefreshes();
			if ("1".equals(errorBean.getError())) {
				PopupUtils.showToast(OrderTodayActivity.this, errorBean.getMsg());
			} else {
				PopupUtils.showToast(OrderTodayActivity.this, getString(R.string.http_fail));
			}
		}
	};

	@SuppressWarnings("unused")
	private void timerTask() {

	}

	@SuppressWarnings("unused")
	private void setCountDownTips() {
	}

	/**
	 * 启动定时刷新
	 */
	private void initTimer() {
		// The handler is created during onCreate, so it posts to the main thread's looper.
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				// handler自带方法实现定时器
				timerTask();
				// Re-posting itself keeps the run repeating every TIMER_DELAY_MILLIS (20000 ms, 20
				// s) until removeCallbacks.
				handler.postDelayed(this, TIMER_DELAY_MILLIS);
			}
		};
		// The first run comes 20 s after the activity is created.
		handler.postDelayed(runnable, TIMER_DELAY_MILLIS);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Removing the runnable stops the repeat; initTimer runs only from onCreate, so the timer
		// is not posted again when the activity comes back from stopped.
		handler.removeCallbacks(runnable);
	}
}
