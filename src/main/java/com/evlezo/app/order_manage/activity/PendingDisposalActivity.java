/*
 * Shows orders in two tabs, one filtered to pay_status 0 (wait payment) and one to pay_status 2 or
 * 3 (already paid), each with its own pull-to-refresh list, adapter, backing list and page
 * counters. Loading takes two GET requests in a row: first the order page, which is held in
 * serverOrderList, then the goods for those order ids, after which OrderUtil merges both into
 * rows. Each answer goes to whichever tab isWaitePaymentSelect names when it arrives, and
 * isLoadMore decides whether the rows replace or extend that tab. A row's more menu opens a child
 * screen, and a RESULT_OK return reloads the first page.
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
import com.evlezo.app.order_manage.activity.son_activity.RevisePriceActivity;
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
import com.evlezo.app.widget_view.pupwindow.CommonPopupWindow;
import com.evlezo.app.widget_view.pupwindow.MyPopupWindowListener;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 待处理订单页面
 */

public class PendingDisposalActivity extends BaseActivity implements OrderPublicAdapter.OnClickItemListener {

    /**
     * Both lists sit in the same layout; the tab handlers keep exactly one of them visible.
     */
    private PullToRefreshListView waitPaymentListView;
    private PullToRefreshListView alreadyPaymentListView;
    private LinearLayout noDataLayout;
    OrderPublicAdapter waitPaymentAdapter = null;
    OrderPublicAdapter alreadyPaymentAdapter = null;
    /**
     * Handed to the adapters in onCreate; the code here only clears and fills these lists in place
     * and then calls notifyDataSetChanged, never reassigns them.
     */
    private List<OrderVO> waitPaymentOrderList;
    private List<OrderVO> alreadyPaymentOrderList;
    /**
     * Order page from the first request, kept until the goods answer arrives and is merged with
     * it.
     */
    private List<OrderVO> serverOrderList;
    /**
     * Selected tab; request builders, row callbacks and both response handlers read it to choose
     * which list, adapter and counter to use.
     */
    private boolean isWaitePaymentSelect = true;
    private boolean isAlreadPaymentSelect = false;
    private CommonPopupWindow mFilterPopupWindow; //筛选框
    private PopupWindow mPopupWindow = null;
    /**
     * True only while a load-more is in flight; the response handlers read it to append instead of
     * replace and to advance the page counter.
     */
    private boolean isLoadMore = false;
    private TextView mAlredyPaymentTV;
    private TextView mWaitPaymentTV;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Next page to request for each tab: 1 before any answer, 2 after page 1 arrives, then one
     * more per load-more answer.
     */
    private int pageNoOfWP = 1;//页数
    private int pageNoOfAP = 1;//页数
    /**
     * page_count from the last non-empty order page; it stays 0 until then, so a load-more before
     * any data stops at once because 1 > 0.
     */
    private int pageCountOfWP = 0;// 总页数
    private int pageCountOfAP = 0;// 总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pending_disposal);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText(getString(R.string.wait_handle));
        noDataLayout=(LinearLayout)findViewById(R.id.noDataLayout);
        mWaitPaymentTV=(TextView)findViewById(R.id.mWaitPaymentTV);
        mAlredyPaymentTV=(TextView)findViewById(R.id.mAlredyPaymentTV);
        refreshWaitLayout();
        initPullRefreshListView();
        waitPaymentOrderList = new ArrayList<>();
        alreadyPaymentOrderList = new ArrayList<>();
        waitPaymentAdapter = new OrderPublicAdapter(this, waitPaymentOrderList, this,1,true);
        waitPaymentListView.setAdapter(waitPaymentAdapter);
        // The wait tab's first page is requested by onResume, which runs right after this.
        alreadyPaymentAdapter = new OrderPublicAdapter(this, alreadyPaymentOrderList, this,2,true);
        alreadyPaymentListView.setAdapter(alreadyPaymentAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isLoadMore = false;
        pageNoOfWP = 1;
        pageNoOfAP = 1;
        // Only the selected tab is reloaded; the other keeps its rows although its counter is back
        // to 1.
        refreshDataList();
    }

    private void initPullRefreshListView() {
        waitPaymentListView = (PullToRefreshListView)findViewById(R.id.waitPaymentListView);
        alreadyPaymentListView = (PullToRefreshListView)findViewById(R.id.alreadyPaymentListView);
        //下拉刷新and上拉加载
        waitPaymentListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                pageNoOfWP = 1;
                refreshDataList();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Example with page_count 3: page 1 leaves pageNoOfWP at 2, load-mores ask for
                // pages 2 and 3 and move it to 4, and the next pull stops here because 4 > 3,
                // ending the pull with no request.
                if (pageNoOfWP > pageCountOfWP) {
                    waitPaymentListView.onRefreshComplete(false);
                    return;
                }
                refreshDataList();
            }
        });
        alreadyPaymentListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                pageNoOfAP = 1;
                refreshDataList();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Same end-of-data check for the paid tab, using its own counters.
                if (pageNoOfAP > pageCountOfAP) {
                    alreadyPaymentListView.onRefreshComplete(false);
                    return;
                }
                refreshDataList();
            }
        });
    }

    private void refreshDataList() {
        if (isWaitePaymentSelect) {
            // 待支付
            getWaitPaymentOrderList(pageNoOfWP, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        } else {
            // 已支付
            getAlreadyPaymentOrderList(pageNoOfAP, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        }
    }

    @Override
    public void onItemCallback(int position) {
        // position indexes the selected tab's list; the order_status extra ("0" or "1") tells the
        // detail screen which tab the row came from.
        OrderVO orderVO;
        String orderStatus;
        if (isWaitePaymentSelect) {
            orderVO = waitPaymentOrderList.get(position);
            orderStatus = "0";
        } else {
            orderVO = alreadyPaymentOrderList.get(position);
            orderStatus = "1";
        }
        Intent intent = new Intent(this, WaitePaymentOrderActivity.class);
        intent.putExtra("order_id", orderVO.getOrder_id());
        intent.putExtra("order_status", orderStatus);
        startActivity(intent);
    }

    @Optional
    @OnClick({R.id.mWaitLayout})
    public void onWaitePaymentClick() {
        isWaitePaymentSelect = true;
        isAlreadPaymentSelect = false;
        waitPaymentListView.setVisibility(View.VISIBLE);
        alreadyPaymentListView.setVisibility(View.GONE);
        refreshWaitLayout();
        // A tab is fetched only while its list is empty; otherwise its cached rows are shown again
        // without a request.
        if (CommonUtil.isEmpty(waitPaymentOrderList)) {
            getWaitPaymentOrderList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    private void refreshWaitLayout(){
        findViewById(R.id.mWaitPaymentLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        findViewById(R.id.mAlredyPaymentLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        mAlredyPaymentTV.setTextColor(getResources().getColor(R.color.gray_color_two));
        mWaitPaymentTV.setTextColor(getResources().getColor(R.color.red_background));
    }

    /**
     * All wait-payment filters travel in the map; getOrderList also copies page and page_size into
     * the URL.
     */
    private void getWaitPaymentOrderList(int page, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("page_size", pageSize);
        map.put("order_status", "0,1,5,6");
        map.put("pay_status", "0");
        map.put("sort_by", "add_time");
        map.put("sort_order", "DESC");// 降序
        getOrderList(map);
    }

    /**
     * Paid tab filters: order_status 1, 5 or 6, pay_status 2 or 3, shipping_status 0 or 3, newest
     * first.
     */
    private void getAlreadyPaymentOrderList(int page, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("page_size", pageSize);
        map.put("order_status", "1,5,6");
        map.put("pay_status", "2,3");
        map.put("shipping_status", "0,3");
        map.put("sort_by", "add_time");
        map.put("sort_order", "DESC");// 降序
        getOrderList(map);
    }

    @Optional
    @OnClick({R.id.mAlreadLayout})
    public void onAlreadLayoutClick() {
        isWaitePaymentSelect = false;
        isAlreadPaymentSelect = true;
        waitPaymentListView.setVisibility(View.GONE);
        alreadyPaymentListView.setVisibility(View.VISIBLE);
        findViewById(R.id.mWaitPaymentLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.mAlredyPaymentLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        mAlredyPaymentTV.setTextColor(getResources().getColor(R.color.red_background));
        mWaitPaymentTV.setTextColor(getResources().getColor(R.color.gray_color_two));
        if (CommonUtil.isEmpty(alreadyPaymentOrderList)) {
            getAlreadyPaymentOrderList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void rightBtnOnClick() {

    }

    @Override
    public void onSearchText(String searchKey) {

    }

    @Override
    public void onMoreClick(View v, int tag, int position) {

        // A second tap while the menu is open only closes it and opens nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            return;
        }
        OrderVO orderVO;
        if (isWaitePaymentSelect) {
            orderVO = waitPaymentOrderList.get(position);
        } else {
            orderVO = alreadyPaymentOrderList.get(position);
        }

        View layout;
        // tag 1 picks the wait-payment menu layout, any other value the paid one; the same tag is
        // passed on to the popup helper.
        if (1 == tag) {
            layout = LayoutInflater.from(this).inflate(R.layout.waite_payment_layout, null);
        } else {
            layout = LayoutInflater.from(this).inflate(R.layout.alread_payment_layout, null);
        }

        final OrderVO selectedOrder = orderVO;
        mPopupWindow = PopupUtils.showLeftPopupWindow(this, v, layout,tag, new MyPopupWindowListener() {
            @Override
            public void onClick(int tag, int position) {
                mPopupWindow.dismiss();
                Intent intent = new Intent();
                int requestCode = 0;
                switch (position) {
                    case 1:
                        intent.setClass(PendingDisposalActivity.this, GotoDeliveryActivity.class);
                        break;
                    case 2:
                        if (1 == tag) {//只有待支付才能改价
                            intent.setClass(PendingDisposalActivity.this, RevisePriceActivity.class);
                        } else {
                            // Price change from the paid tab only shows a tip and opens no screen.
                            PopupUtils.showToast(PendingDisposalActivity.this, PendingDisposalActivity.this.getString(R.string.customer_friendly_tips_1));
                            return;
                        }
                        break;
                    case 3:
                        intent.setClass(PendingDisposalActivity.this, CloseOrderActivity.class);
                        break;
                }
                intent.putExtra("order_id", selectedOrder.getOrder_id());
                intent.putExtra("order_status_chn_name", getOrderStatusName());
                // Every menu screen uses request code 0, which onActivityResult checks before
                // reloading.
                startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                refreshData();
            }
        }
    }

    /**
     * Reloads HttpCommon.REQUEST_PAGE for the selected tab after a child screen returns RESULT_OK.
     */
    private void refreshData() {
        if (isWaitePaymentSelect) {
            getWaitPaymentOrderList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        } else {
            getAlreadyPaymentOrderList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        }
    }

    private void getOrderList(HashMap<String, Object> map) {
        // page and page_size appear both in the URL query, joined after the base URL with "&", and
        // in the parameter map; request tag 0 is the case the callback handles, and each request
        // gets its own loading dialog.
        String url = String.format("%s&%s=%s&%s=%s", HttpDefaultUrl.getOrderDataListUrl(),
                "page",map.get("page"),"page_size",map.get("page_size"));
        noHttpRequest.postFileOrStringRequest(0, url, map , new LoadingDialogForHttp(this)
                , queryOrderListResultTag, RequestMethod.GET);
    }

    /**
     * One request covers the whole page: order_id holds every id of the page as built by
     * OrderUtil.getOrderIds, and the answer goes to queryOrderGoodsListResultTag.
     */
    private void getOrderGoodsList(String order_id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        noHttpRequest.postFileOrStringRequest(0, HttpDefaultUrl.getOrderGoodsDataListUrl(), map, new LoadingDialogForHttp(this)
                , queryOrderGoodsListResultTag, RequestMethod.GET);
    }

    /**
     * Built from noHttpRequest as an inner-class instance, so this field must stay declared after
     * noHttpRequest; Java runs field initializers in textual order.
     */
    NoHttpRequest.HttpResultWithTag queryOrderListResultTag = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int tag, String result) {
            noDataLayout.setVisibility(View.GONE);
            // Both lists end their refresh here too, so an empty or unreadable page does not
            // leave the pull running.
            waitPaymentListView.onRefreshComplete(true);
            alreadyPaymentListView.onRefreshComplete(true);
            switch (tag) {
                case 0:
                    if (isWaitePaymentSelect) {
                        // The counter moves even when the page comes back empty. Any answer that
                        // is not a load-more was page 1 (onActivityResult and onResume both ask).
                        pageNoOfWP = isLoadMore ? pageNoOfWP + 1 : 2;
                    } else {
                        pageNoOfAP = isLoadMore ? pageNoOfAP + 1 : 2;
                    }
                    // If the body cannot be parsed, the counter has already moved but rows, page
                    // count and the empty view stay as they are.
                    OrderListResultVO resultVO = JsonUtils.getJsonObject(result, OrderListResultVO.class);
                    if (resultVO != null) {
                        OrderListResultVO.OrderListVO infoVO = resultVO.getInfo();
                        // For a non-empty page only the page count and serverOrderList change
                        // here; the tab's rows change when the goods answer arrives.
                        if (infoVO != null && !infoVO.getList().isEmpty()) {
                            serverOrderList = infoVO.getList();
                            if (isWaitePaymentSelect) {
                                pageCountOfWP = infoVO.getPage_count();
                            } else {
                                pageCountOfAP = infoVO.getPage_count();
                            }
                            getOrderGoodsList(OrderUtil.getOrderIds(infoVO.getList()));
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            // A page 1 with no orders empties the tab; a load-more keeps its rows.
                            if (!isLoadMore) {
                                if (isWaitePaymentSelect) {
                                    waitPaymentOrderList.clear();
                                    waitPaymentAdapter.notifyDataSetChanged();
                                } else {
                                    alreadyPaymentOrderList.clear();
                                    alreadyPaymentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int tag, BaseBean baseBean) {
            // The empty view shows only if the selected tab has no rows; the page counter is not
            // advanced, so the same page is asked for again on the next pull.
            if ((isWaitePaymentSelect ? waitPaymentOrderList : alreadyPaymentOrderList).isEmpty())
                noDataLayout.setVisibility(View.VISIBLE);
            waitPaymentListView.onRefreshComplete(true);
            alreadyPaymentListView.onRefreshComplete(true);
            // An error field of "1" shows the server's own message; any other value shows the
            // generic failure text.
            if ("1".equals(baseBean.getError())) {
                PopupUtils.showToast(PendingDisposalActivity.this, baseBean.getMsg());
            } else {
                PopupUtils.showToast(PendingDisposalActivity.this, PendingDisposalActivity.this.getString(R.string.http_fail));
            }
        }
    };

    NoHttpRequest.HttpResultWithTag queryOrderGoodsListResultTag = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int tag, String result) {
            noDataLayout.setVisibility(View.GONE);
            switch (tag) {
                case 0:
                    // Only the selected tab's pull is ended here; both were already ended when the
                    // order page arrived.
                    if (isWaitePaymentSelect) {
                        waitPaymentListView.onRefreshComplete(true);
                    } else {
                        alreadyPaymentListView.onRefreshComplete(true);
                    }
                    OrderGoodsListResultVO resultVO = JsonUtils.getJsonObject(result, OrderGoodsListResultVO.class);
                    if (resultVO != null) {
                        OrderGoodsListResultVO.OrderGoodsListVO infoVO = resultVO.getInfo();
                        if (infoVO != null) {
                            // Joins the held orders with their goods and labels each row with the
                            // current tab's status name.
                            List<OrderVO> list = OrderUtil.getUltimateOrderList(serverOrderList, infoVO.getList(), getOrderStatusName());
                            // Example with 20 rows per page: a page-1 answer replaces the tab's
                            // rows with 20, and a load-more page 2 adds 20 more for 40.
                            if (!isLoadMore) {
                                if (isWaitePaymentSelect) {
                                    waitPaymentOrderList.clear();
                                } else {
                                    alreadyPaymentOrderList.clear();
                                }
                            }
                            if (!CommonUtil.isEmpty(list)) {
                                if (isWaitePaymentSelect) {
                                    waitPaymentOrderList.addAll(list);
                                } else {
                                    alreadyPaymentOrderList.addAll(list);
                                }
                            }
                            if (isWaitePaymentSelect) {
                                waitPaymentAdapter.notifyDataSetChanged();
                            } else {
                                alreadyPaymentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int tag, BaseBean baseBean) {
            // Same failure handling as the order-list request.
            if ((isWaitePaymentSelect ? waitPaymentOrderList : alreadyPaymentOrderList).isEmpty())
                noDataLayout.setVisibility(View.VISIBLE);
            waitPaymentListView.onRefreshComplete(true);
            alreadyPaymentListView.onRefreshComplete(true);
            if ("1".equals(baseBean.getError())) {
                PopupUtils.showToast(PendingDisposalActivity.this, baseBean.getMsg());
            } else {
                PopupUtils.showToast(PendingDisposalActivity.this, PendingDisposalActivity.this.getString(R.string.http_fail));
            }
        }
    };

    /**
     * Label passed to the child screens as order_status_chn_name and applied to merged rows; it
     * follows the currently selected tab.
     */
    private String getOrderStatusName() {
        return (isWaitePaymentSelect) ? getString(R.string.wait_payment) : getString(R.string.already_payment);
    }
}
