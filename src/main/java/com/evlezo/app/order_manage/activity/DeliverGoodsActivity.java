/*
 * Shows two tabbed, pull-to-refresh order lists and sends item taps and row-menu choices on to
 * other screens. The waiting tab queries shipping_status 0 with pay_status 2, and the shipped tab
 * queries shipping_status 1. Loading is a two-step chain. getOrderList fetches a page of orders
 * into serverOrderList, and on success getOrderGoodsList fetches the goods for those order ids;
 * that second callback merges both and fills the tab's list. Both callbacks read
 * isWaitDeliverGoodsSelected and isLoadMore when the answer arrives, not when the request is sent,
 * to pick the list, page counter and adapter they update.
 */
package com.evlezo.app.order_manage.activity;

import android.content.Intent;
import android.os.Bundle;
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

/**
 * 发货页面
 */
public class DeliverGoodsActivity extends BaseActivity implements OrderPublicAdapter.OnClickItemListener {

    private PullToRefreshListView waitDeliverGoodsListView;
    private TextView waitDeliverGoodsTV;
    private PullToRefreshListView alreadyDeliverGoodsListView;
    private TextView alreadyDeliverGoodsTV;
    /**
     * Which tab is active; the item, menu, refresh and callback code picks its list, adapter and
     * page counter by this flag.
     */
    private boolean isWaitDeliverGoodsSelected = true;
    private boolean isAlreadyDeliverGoodsSelected = false;
    OrderPublicAdapter waitDeliverGoodsAdapter = null;
    OrderPublicAdapter alreadyDeliverGoodsAdapter = null;
    /**
     * Rows shown by the two adapters, one list per tab; they are only cleared and appended to in
     * place, then the matching adapter is notified.
     */
    private List<OrderVO> waitDeliverGoodsOrderList;
    private List<OrderVO> alreadyDeliverGoodsOrderList;
    /**
     * Latest non-empty page from the order-list request, held until the goods request answers so
     * the two can be merged.
     */
    private List<OrderVO> serverOrderList;
    /**
     * Currently open row menu, or null; a second more-click while it shows closes it instead of
     * opening another.
     */
    private PopupWindow mPopupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup done in the base class's
        // onCreate already sees this screen's views.
        this.setContentView(R.layout.activity_deliver_goods);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText(getString(R.string.deliver_goods));
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        waitDeliverGoodsTV = (TextView) findViewById(R.id.waitDeliverGoodsTV);
        alreadyDeliverGoodsTV = (TextView) findViewById(R.id.alreadyDeliverGoodsTV);
        // Paints the waiting tab as selected, matching the initial value of
        // isWaitDeliverGoodsSelected.
        refreshDeliverGoodsLayout();
        // Must run before setAdapter below, because this is where both list view fields are
        // assigned.
        initPullRefreshListView();

        waitDeliverGoodsOrderList = new ArrayList<>();
        alreadyDeliverGoodsOrderList = new ArrayList<>();
        waitDeliverGoodsAdapter = new OrderPublicAdapter(DeliverGoodsActivity.this, waitDeliverGoodsOrderList, DeliverGoodsActivity.this,2, true);
        waitDeliverGoodsListView.setAdapter(waitDeliverGoodsAdapter);
        // Only the waiting tab's first page is requested at start; the shipped tab loads the first
        // time it is selected.
        getWaitDeliverGoodsOrderList(HttpCommon.REQUEST_PAGE,HttpCommon.REQUEST_PAGE_MAX_SIZE);
        alreadyDeliverGoodsAdapter = new OrderPublicAdapter(DeliverGoodsActivity.this, alreadyDeliverGoodsOrderList, DeliverGoodsActivity.this,3, false);
        alreadyDeliverGoodsListView.setAdapter(alreadyDeliverGoodsAdapter);
    }

    /**
     * Both lists share isLoadMore and refreshDataList, which loads whichever tab is selected using
     * that tab's own page counter.
     */
    private void initPullRefreshListView() {
        waitDeliverGoodsListView = (PullToRefreshListView) findViewById(R.id.waitDeliverGoodsListView);
        alreadyDeliverGoodsListView = (PullToRefreshListView) findViewById(R.id.alreadyDeliverGoodsListView);

        waitDeliverGoodsListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts at page 1; the answer then sets the counter to 2 and
                // replaces the tab's rows.
                isLoadMore = false;
                pageNoOfWD = 1;
                refreshDataList();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // The page counter holds the next page to fetch, so once it exceeds the last
                // page_count there is nothing left and the footer is closed without a request.
                // Example: page_count 3, after pages 1 to 3 are loaded pageNoOfWD is 4, and 4 > 3.
                if (pageNoOfWD > pageCountOfWD) {
                    waitDeliverGoodsListView.onRefreshComplete(false);
                } else {
                    refreshDataList();
                }
            }
        });

        // Same scheme as the waiting list, using the shipped tab's counters.
        alreadyDeliverGoodsListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                pageNoOfAD = 1;
                refreshDataList();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                if (pageNoOfAD > pageCountOfAD) {
                    alreadyDeliverGoodsListView.onRefreshComplete(false);
                } else {
                    refreshDataList();
                }
            }
        });
    }

    /**刷新列表数据*/
    private void refreshDataList() {
        // On load-more the stored counter is the next page; after a pull-down it has just been
        // reset to 1.
        if (isWaitDeliverGoodsSelected) {
            getWaitDeliverGoodsOrderList(pageNoOfWD, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        } else {
            getAlreadyDeliverGoodsOrderList(pageNoOfAD, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        }
    }

    /**
     * 点击条目
     */
    @Override
    public void onItemCallback(int position) {
        OrderVO orderVO = null;
        String orderStatus = null;
        // position indexes the selected tab's list; the order_status extra is "2" for the waiting
        // tab and "3" for the shipped one.
        if (isWaitDeliverGoodsSelected) {
            orderVO = waitDeliverGoodsOrderList.get(position);
            orderStatus = "2";
        } else {
            orderVO = alreadyDeliverGoodsOrderList.get(position);
            orderStatus = "3";
        }
        Intent intent = new Intent(this, WaitePaymentOrderActivity.class);
        intent.putExtra("order_id", orderVO.getOrder_id());
        intent.putExtra("order_status", orderStatus);
        startActivity(intent);
    }

    /**
     * 待发货按钮
     */
    @Optional
    @OnClick({R.id.waitDeliverGoodsLayout})
    public void onWaitDeliverGoodsLayoutClick() {
        isWaitDeliverGoodsSelected = true;
        isAlreadyDeliverGoodsSelected = false;
        waitDeliverGoodsListView.setVisibility(View.VISIBLE);
        alreadyDeliverGoodsListView.setVisibility(View.GONE);
        refreshDeliverGoodsLayout();
        // Page 1 is fetched only while this tab has no rows; otherwise its cached rows stay and
        // the empty view, possibly still showing from the other tab, is hidden.
        if (CommonUtil.isEmpty(waitDeliverGoodsOrderList)) {
            getWaitDeliverGoodsOrderList(HttpCommon.REQUEST_PAGE,HttpCommon.REQUEST_PAGE_MAX_SIZE);
        }else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 已发货按钮
     */
    @Optional
    @OnClick({R.id.alreadyDeliverGoodsLayout})
    public void onAlreadyDeliverGoodsLayoutClick() {
        isWaitDeliverGoodsSelected = false;
        isAlreadyDeliverGoodsSelected = true;
        waitDeliverGoodsListView.setVisibility(View.GONE);
        alreadyDeliverGoodsListView.setVisibility(View.VISIBLE);
        // Inverse of refreshDeliverGoodsLayout: the shipped tab's underline and text turn red, the
        // waiting tab's gray.
        findViewById(R.id.waitDeliverGoodsLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.alreadyDeliverGoodsLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        waitDeliverGoodsTV.setTextColor(getResources().getColor(R.color.gray_color_two));
        alreadyDeliverGoodsTV.setTextColor(getResources().getColor(R.color.red_background));
        if (CommonUtil.isEmpty(alreadyDeliverGoodsOrderList)) {
            getAlreadyDeliverGoodsOrderList(HttpCommon.REQUEST_PAGE,HttpCommon.REQUEST_PAGE_MAX_SIZE);
        }else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * No action on this screen.
     */
    @Override
    public void rightBtnOnClick() {

    }

    /**
     * No action on this screen.
     */
    @Override
    public void onSearchText(String searchText) {

    }

    /**
     * 更多按钮
     */
    @Override
    public void onMoreClick(final View view, int tag, final int position) {
        // Works as a toggle: an open menu is closed and this click is consumed without opening a
        // new one.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            return;
        }
        OrderVO orderVO = null;
        if (isWaitDeliverGoodsSelected) {
            orderVO = waitDeliverGoodsOrderList.get(position);
        } else {
            orderVO = alreadyDeliverGoodsOrderList.get(position);
        }

        View layout = null;
        // tag picks the menu layout: alread_payment_layout for 2, already_deliver_goods_layout for
        // any other value.
        if (2 == tag) {
            layout = LayoutInflater.from(this).inflate(R.layout.alread_payment_layout, null);
        } else {
            layout = LayoutInflater.from(this).inflate(R.layout.already_deliver_goods_layout, null);
        }
        // Copied into a final local because orderVO is reassigned above and the anonymous listener
        // can only capture a final variable.
        final OrderVO vo = orderVO;
        mPopupWindow = PopupUtils.showLeftPopupWindow(DeliverGoodsActivity.this, view, layout, tag,
                new MyPopupWindowListener() {
                    @Override
                    public void onClick(int tag, int position) {
                        // Inside this listener, tag and position are the listener's own parameters
                        // and hide the outer ones; position is the menu entry, not the row. With
                        // tag 2, entry 1 opens GotoDeliveryActivity, entry 2 only toasts and entry
                        // 3 opens CloseOrderActivity; with any other tag, entries 1 and 2 toast
                        // the not-online text and return.
                        mPopupWindow.dismiss();
                        Intent intent = new Intent();
                        int requestCode = 0;
                        switch (position) {
                            case 1://去发货
                                if (2 == tag) {
                                    intent.setClass(DeliverGoodsActivity.this, GotoDeliveryActivity.class);
                                } else {
                                    PopupUtils.showToast(DeliverGoodsActivity.this, getString(R.string.not_online_tips));
                                    return;
                                }
                                break;
                            case 2://提醒客户
                                if (2 == tag) {
                                    PopupUtils.showToast(DeliverGoodsActivity.this, getString(R.string.customer_friendly_tips_1));
                                } else {
                                    PopupUtils.showToast(DeliverGoodsActivity.this, getString(R.string.not_online_tips));
                                }
                                return;
                            case 3://关闭订单
                                if (2 == tag) {
                                    intent.setClass(DeliverGoodsActivity.this, CloseOrderActivity.class);
                                }
                                break;
                            default:
                                break;
                        }
                        // Each screen started here gets the order id and the selected tab's label;
                        // requestCode stays 0 so onActivityResult recognises the return.
                        intent.putExtra("order_id", vo.getOrder_id());
                        intent.putExtra("order_status_chn_name", getOrderStatusName());
                        startActivityForResult(intent,requestCode);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from a screen started with code 0 reloads the current tab.
        if (RESULT_OK == resultCode && 0 == requestCode) {
            refreshData();
        }
    }

    private void refreshData() {
        // Clearing isLoadMore makes the answer replace the rows instead of appending; the callback
        // then sets the page counter to 2.
        isLoadMore = false;
        if (isWaitDeliverGoodsSelected) {
            getWaitDeliverGoodsOrderList(HttpCommon.REQUEST_PAGE,HttpCommon.REQUEST_PAGE_MAX_SIZE);
        }else {
            getAlreadyDeliverGoodsOrderList(HttpCommon.REQUEST_PAGE,HttpCommon.REQUEST_PAGE_MAX_SIZE);
        }
    }

    private String getOrderStatusName() {
        // Label of the selected tab, passed to follow-up screens and to
        // OrderUtil.getUltimateOrderList.
        return isWaitDeliverGoodsSelected ? (getString(R.string.wait_deliver_goods)) : (getString(R.string.already_delivered_goods));
    }

    /**
     * 刷新发货item页面
     */
    private void refreshDeliverGoodsLayout() {
        // Only the waiting-tab path and onCreate call this, so it always paints the waiting tab as
        // selected.
        findViewById(R.id.waitDeliverGoodsLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        findViewById(R.id.alreadyDeliverGoodsLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        waitDeliverGoodsTV.setTextColor(getResources().getColor(R.color.red_background));
        alreadyDeliverGoodsTV.setTextColor(getResources().getColor(R.color.gray_color_two));
    }

    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Next page to request for each tab; starts at 1.
     */
    private int pageNoOfWD = 1;
    private int pageNoOfAD = 1;
    /**
     * Set by the gesture that started a request and read when its answer arrives, deciding between
     * appending and replacing rows.
     */
    private boolean isLoadMore = false;
    /**
     * page_count from the tab's latest non-empty answer; 0 until one arrives.
     */
    private int pageCountOfWD = 0;
    private int pageCountOfAD = 0;
    /**
     * Handles the order-list answer. It advances the selected tab's page counter, then either
     * chains to the goods request or, on an empty page, shows the empty view. It completes the
     * refresh on both lists without checking which one started the request.
     */
    NoHttpRequest.HttpResultWithTag queryOrderListResultTag = noHttpRequest.new HttpResultWithTag(DeliverGoodsActivity.this) {
        @Override
        public void responseSuccess(int tag, String info) {
            noDataLayout.setVisibility(View.GONE);
            waitDeliverGoodsListView.onRefreshComplete(true);
            alreadyDeliverGoodsListView.onRefreshComplete(true);
            // Tag 0 is the request id given in getOrderList; other tags are ignored.
            switch (tag) {
                case 0:
                    // The page counter advances before parsing, so even an empty or unparsable
                    // page moves it forward. Any answer that is not a load-more was page 1.
                    if (isWaitDeliverGoodsSelected) {
                        pageNoOfWD = isLoadMore ? pageNoOfWD + 1 : 2;
                    } else {
                        pageNoOfAD = isLoadMore ? pageNoOfAD + 1 : 2;
                    }
                    OrderListResultVO orderListResultVO = JsonUtils.getJsonObject(info, OrderListResultVO.class);
                    if (null != orderListResultVO) {
                        OrderListResultVO.OrderListVO orderListVO = orderListResultVO.getInfo();
                        // An empty page shows the empty view. A page 1 with no orders empties the
                        // tab; a load-more keeps its rows.
                        if (null != orderListVO && !orderListVO.getList().isEmpty()) {
                            // Rows are not updated yet; the goods callback merges this page with
                            // its goods first.
                            serverOrderList = orderListVO.getList();
                            if (isWaitDeliverGoodsSelected) {
                                pageCountOfWD = orderListVO.getPage_count();
                            }else {
                                pageCountOfAD = orderListVO.getPage_count();
                            }
                            // OrderUtil.getOrderIds builds the order_id value for the goods
                            // request from this page's orders.
                            getOrderGoodsList(OrderUtil.getOrderIds(orderListVO.getList()));
                        }else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            if (!isLoadMore) {
                                if (isWaitDeliverGoodsSelected) {
                                    waitDeliverGoodsOrderList.clear();
                                    waitDeliverGoodsAdapter.notifyDataSetChanged();
                                } else {
                                    alreadyDeliverGoodsOrderList.clear();
                                    alreadyDeliverGoodsAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int tag, BaseBean errorBean) {
            // The empty view appears only if the selected tab has no rows, so a failed load-more
            // keeps existing rows visible. Error "1" shows the server's message; any other value
            // shows the generic failure text.
            if ((isWaitDeliverGoodsSelected ? waitDeliverGoodsOrderList : alreadyDeliverGoodsOrderList).isEmpty())
                noDataLayout.setVisibility(View.VISIBLE);
            waitDeliverGoodsListView.onRefreshComplete(true);
            alreadyDeliverGoodsListView.onRefreshComplete(true);
            if ("1".equals(errorBean.getError())) {
                PopupUtils.showToast(DeliverGoodsActivity.this, errorBean.getMsg());
            } else {
                PopupUtils.showToast(DeliverGoodsActivity.this, getString(R.string.http_fail));
            }
        }
    };

    /**
     * Shared empty-state view for both tabs, assigned in onCreate.
     */
    private LinearLayout noDataLayout;
    //获取订单列表
    private void getWaitDeliverGoodsOrderList(int pageNo, int pageSize) {
        // Waiting tab: same filters as the shipped tab plus pay_status 2, and shipping_status 0
        // instead of 1, newest first by add_time.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", pageNo);
        params.put("page_size", pageSize);
        params.put("order_status", "1,5,6");
        params.put("pay_status", "2");
        params.put("shipping_status", "0");
        params.put("sort_by", "add_time");
        params.put("sort_order", "DESC");
        getOrderList(params);
    }

    private void getAlreadyDeliverGoodsOrderList(int pageNo, int pageSize) {
        // Unlike the waiting tab, no pay_status filter is sent.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", pageNo);
        params.put("page_size", pageSize);
        params.put("order_status", "1,5,6");
        params.put("shipping_status", "1");
        params.put("sort_by", "add_time");
        params.put("sort_order", "DESC");
        getOrderList(params);
    }

    private void getOrderList(HashMap<String, Object> params) {
        // page and page_size are appended to the URL as well as kept in params. For example, page
        // 2 and size 10 give the base URL followed by "&page=2&page_size=10".
        String orderDataListUrl = String.format("%s&%s=%s&%s=%s", HttpDefaultUrl.getOrderDataListUrl(), "page",
                params.get("page"), "page_size", params.get("page_size"));
        // Request id 0 matches case 0 in queryOrderListResultTag; each call creates its own
        // LoadingDialogForHttp.
        noHttpRequest.postFileOrStringRequest(0, orderDataListUrl, params,
                new LoadingDialogForHttp(DeliverGoodsActivity.this), queryOrderListResultTag,
                RequestMethod.GET);
    }

    /**
     * Finishes the chain. It merges serverOrderList with the returned goods, replaces the tab's
     * rows on a first-page load or appends them on load-more, then notifies that tab's adapter.
     */
    NoHttpRequest.HttpResultWithTag queryOrderGoodsListResultTag = noHttpRequest.new HttpResultWithTag(DeliverGoodsActivity.this) {
        @Override
        public void responseSuccess(int tag, String info) {
            noDataLayout.setVisibility(View.GONE);
            switch (tag) {
                case 0:
                    if (isWaitDeliverGoodsSelected) {
                        // Unlike the order-list callback, only the selected list's refresh is
                        // completed here.
                        waitDeliverGoodsListView.onRefreshComplete(true);
                    }else {
                        alreadyDeliverGoodsListView.onRefreshComplete(true);
                    }
                    OrderGoodsListResultVO orderGoodsListResultVO = JsonUtils.getJsonObject(info, OrderGoodsListResultVO.class);
                    if (null != orderGoodsListResultVO) {
                        OrderGoodsListResultVO.OrderGoodsListVO orderGoodsListVO = orderGoodsListResultVO.getInfo();
                        if (null != orderGoodsListVO) {
                            List<OrderVO> orderList = OrderUtil.getUltimateOrderList(serverOrderList, orderGoodsListVO.getList(), getOrderStatusName());
                            // Rows are cleared only once the goods have arrived, so old rows stay
                            // visible during both requests.
                            if(!isLoadMore){
                                if (isWaitDeliverGoodsSelected) {
                                    waitDeliverGoodsOrderList.clear();
                                } else {
                                    alreadyDeliverGoodsOrderList.clear();
                                }
                            }
                            if (!CommonUtil.isEmpty(orderList)) {
                                if (isWaitDeliverGoodsSelected) {
                                    waitDeliverGoodsOrderList.addAll(orderList);
                                } else {
                                    alreadyDeliverGoodsOrderList.addAll(orderList);
                                }
                            }
                            if (isWaitDeliverGoodsSelected) {
                                waitDeliverGoodsAdapter.notifyDataSetChanged();
                            } else {
                                alreadyDeliverGoodsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int tag, BaseBean errorBean) {
            // Same failure handling as the order-list callback: the empty view only for a tab
            // without rows, then the server or generic message.
            if ((isWaitDeliverGoodsSelected ? waitDeliverGoodsOrderList : alreadyDeliverGoodsOrderList).isEmpty())
                noDataLayout.setVisibility(View.VISIBLE);
            waitDeliverGoodsListView.onRefreshComplete(true);
            alreadyDeliverGoodsListView.onRefreshComplete(true);
            if ("1".equals(errorBean.getError())) {
                PopupUtils.showToast(DeliverGoodsActivity.this, errorBean.getMsg());
            } else {
                PopupUtils.showToast(DeliverGoodsActivity.this, getString(R.string.http_fail));
            }
        }
    };

    private void getOrderGoodsList(String orderIds) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", orderIds);
        // Sends the order ids as order_id with request id 0, so the answer reaches case 0 of
        // queryOrderGoodsListResultTag.
        noHttpRequest.postFileOrStringRequest(0, HttpDefaultUrl.getOrderGoodsDataListUrl(), params,
                new LoadingDialogForHttp(DeliverGoodsActivity.this), queryOrderGoodsListResultTag,
                RequestMethod.GET);
    }
}
