/*
 * Shows history orders in two tabs, completed and closed, each with its own pull-to-refresh list,
 * backing list, adapter, next page number and page count. A load makes two GET requests: the
 * order-list response advances the selected tab's page, keeps the orders in serverOrderList and
 * asks for the goods of those order ids. The goods response then merges both into OrderVO rows and
 * replaces or appends the selected tab's rows. isAlreadyCompletedSelected decides at every step
 * which tab's state is read or written, so it must stay unchanged between a request and its
 * response for rows to land in the right tab. Tapping a row opens WaitePaymentOrderActivity with
 * the order id and a status code.
 */
package com.evlezo.app.order_manage.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*该Activity是商家进行历史订单管理的Activity，只有已完成和已关闭订单*/

public class HistoricalOrderActivity extends BaseActivity implements OrderPublicAdapter.OnClickItemListener {

    private LinearLayout noDataLayout; //没有数据时的布局

    private TextView alreadyCompletedTV; //已完成文字

    private TextView alreadyClosedTV; //已关闭文字

    private PullToRefreshListView alreadyCompletedOrderListView; //已经完成的订单ListView

    private PullToRefreshListView alreadyClosedOrderListView; //已经关闭的订单ListView

    /**
     * Backing lists handed to the adapters; rows change only through clear/addAll on these same
     * instances followed by notifyDataSetChanged.
     */
    private List<OrderVO> alreadyCompletedOrderList; //存放已经完成的集合
    private List<OrderVO> alreadyClosedOrderList; //存放已经关闭的集合

    /**
     * Every per-tab branch below tests this flag, the HTTP callbacks included, so it selects whose
     * page, count, list and adapter a response updates.
     */
    private boolean isAlreadyCompletedSelected = true; //标记是否选择的是已完成的订单标签，初始为true
    private boolean isAlreadyClosedSelected = false; //标记是否选择的是已关闭的订单标签，初始为false

    OrderPublicAdapter alreadyCompletedAdapter = null; //已完成订单的适配器
    OrderPublicAdapter alreadyClosedAdapter = null; //已关闭订单的适配器
    private PopupWindow mPopupWindow = null; //弹出框对象
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Orders of the last non-empty page, held between the order-list response and the goods
     * response that merges them with their goods.
     */
    private List<OrderVO> serverOrderList; //订单列表
    /**
     * Next page to request: reset to 1 by a pull-down and incremented on each successful
     * order-list response of its tab. Example: after two successful loads starting at 1,
     * pageNoOfAF is 3.
     */
    private int pageNoOfAF = 1; //已完成页码，默认从1开始
    private int pageNoOfAC = 1; //已关闭页码，默认从1开始
    /**
     * Set by the last pull gesture on either list; when false a successful load replaces the tab's
     * rows, when true it appends to them.
     */
    private boolean isLoadMore = false; //是否加载更多数据
    /**
     * Page counts reported by the server; they stay 0 until a non-empty page arrives, so until
     * then onLoadMore stops at once because 1 > 0.
     */
    private int pageCountOfAF = 0; //已完成的页数
    private int pageCountOfAC = 0; //已关闭的页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate runs, so any view lookup made there sees
        // this layout; ButterKnife.bind then attaches the tab click handlers through
        // HistoricalOrderActivity_ViewBinding.
        setContentView(R.layout.activity_historical_order);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setToobarCenterText(getString(R.string.historical_order));

        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        alreadyCompletedTV = (TextView) findViewById(R.id.alreadyCompletedTV);
        alreadyClosedTV = (TextView) findViewById(R.id.alreadyClosedTV);

        // Paints the completed tab as selected, matching the initial flag values.
        refreshHistoryOrderLayout();

        // Must run before the adapters are set, because it assigns both list view fields.
        initPullRefreshListView();

        alreadyCompletedOrderList = new ArrayList<>();
        alreadyClosedOrderList = new ArrayList<>();
        // The adapters wrap these same list objects, so later clear/addAll calls on them show
        // after notifyDataSetChanged. Only the completed tab loads at start; the closed tab loads
        // on its first tab click.
        alreadyCompletedAdapter = new OrderPublicAdapter(this, alreadyCompletedOrderList, this, 3, false);
        alreadyCompletedOrderListView.setAdapter(alreadyCompletedAdapter);
        getAlreadyCompletedOrderList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);

        alreadyClosedAdapter = new OrderPublicAdapter(this, alreadyClosedOrderList, this, false);
        alreadyClosedOrderListView.setAdapter(alreadyClosedAdapter);
    }

    private void initPullRefreshListView() {
        alreadyCompletedOrderListView = (PullToRefreshListView) findViewById(R.id.alreadyCompletedOrderListView);
        alreadyClosedOrderListView = (PullToRefreshListView) findViewById(R.id.alreadyClosedOrderListView);

        /*下拉刷新回调*/
        alreadyCompletedOrderListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts at page 1 and marks the load as a replace, not an append.
                isLoadMore = false;
                pageNoOfAF = 1;
                refreshDataList();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Example: with pageCountOfAF 3 and pages 1 to 3 loaded, pageNoOfAF is 4, so the
                // indicator is stopped without a request.
                if (pageNoOfAF > pageCountOfAF) { //超过总页数则不执行刷新
                    alreadyCompletedOrderListView.onRefreshComplete(false);
                    return;
                }
                refreshDataList();
            }
        });

        // Same logic for the closed tab, using its own page number and page count.
        alreadyClosedOrderListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                pageNoOfAC = 1;
                refreshDataList();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                if (pageNoOfAC > pageCountOfAC) { //超过总页数则不执行刷新
                    alreadyClosedOrderListView.onRefreshComplete(false);
                    return;
                }
                refreshDataList();
            }
        });
    }

    /*刷新订单列表*/
    private void refreshDataList() {
        // Dispatches by the selected-tab flag, not by which list raised the callback.
        if (isAlreadyCompletedSelected) { //已完成的页码标签
            getAlreadyCompletedOrderList(pageNoOfAF, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        } else { //已关闭的页码标签
            getAlreadyClosedOrderList(pageNoOfAC, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        }
    }

    @Override
    public void onItemCallback(int position) {
        // The adapter reports only a position, so the row is taken from the list of the selected
        // tab; the status code goes out with the order id as intent extras.
        OrderVO orderVO = null;
        String orderStatus = null;
        if (isAlreadyCompletedSelected) { //点击的是已完成订单列表
            orderVO = alreadyCompletedOrderList.get(position);
            orderStatus = "5";
        } else { //点击是已关闭订单列表
            orderVO = alreadyClosedOrderList.get(position);
            orderStatus = "6";
        }

        Intent intent = new Intent(HistoricalOrderActivity.this, WaitePaymentOrderActivity.class);
        intent.putExtra("order_id", orderVO.getOrder_id()); //需要将订单id传给下一层页面
        intent.putExtra("order_status", orderStatus); //传递订单状态
        startActivity(intent);
    }

    @Optional
    @OnClick(R.id.alreadyCompletedLayout)
    public void onAlreadyCompletedLayoutClick() {
        isAlreadyCompletedSelected = true;
        isAlreadyClosedSelected = false;
        alreadyCompletedOrderListView.setVisibility(View.VISIBLE);
        alreadyClosedOrderListView.setVisibility(View.GONE);
        refreshHistoryOrderLayout();
        /*获取所有已完成订单列表*/
        if (CommonUtil.isEmpty(alreadyCompletedOrderList)) {
            getAlreadyCompletedOrderList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of the completed-tab handler; here the tab colors are set inline, the reverse of
     * refreshHistoryOrderLayout.
     */
    @Optional
    @OnClick(R.id.alreadyClosedLayout)
    public void onAlreadyClosedLayoutClick() {
        isAlreadyCompletedSelected = false;
        isAlreadyClosedSelected = true;
        alreadyCompletedOrderListView.setVisibility(View.GONE);
        alreadyClosedOrderListView.setVisibility(View.VISIBLE);
        findViewById(R.id.alreadyCompletedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.alreadyClosedLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        alreadyCompletedTV.setTextColor(getResources().getColor(R.color.gray_color_two));
        alreadyClosedTV.setTextColor(getResources().getColor(R.color.red_background));
        /*获取所有已关闭订单列表*/
        if (CommonUtil.isEmpty(alreadyClosedOrderList)) {
            getAlreadyClosedOrderList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void rightBtnOnClick() {

    }

    @Override
    public void onSearchText(String searchText) {

    }

    @Override
    public void onMoreClick(View v, int tag, int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK reloads, through refreshData, the first page of the
        // selected tab.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    refreshData();
                }
                break;
            }
        }
    }

    /*重新获取当前标签的第一页订单*/
    private void refreshData() {
        if (isAlreadyCompletedSelected) {
            getAlreadyCompletedOrderList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        } else {
            getAlreadyClosedOrderList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        }
    }

    /*获取选择的订单状态标签名称：已完成或已关闭*/
    private String getOrderStatusName() {
        // The label is passed to OrderUtil.getUltimateOrderList when goods arrive, so it follows
        // the tab selected at response time.
        String orderStatusName;
        if (isAlreadyCompletedSelected) {
            orderStatusName = getString(R.string.already_completed);
        } else {
            orderStatusName = getString(R.string.already_closed);
        }
        return orderStatusName;
    }

    /*刷新已完成和已关闭的标签按钮颜色*/
    private void refreshHistoryOrderLayout() {
        // Always paints the completed tab as selected; the closed-tab handler sets the opposite
        // colors itself.
        findViewById(R.id.alreadyCompletedLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        findViewById(R.id.alreadyClosedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        alreadyCompletedTV.setTextColor(getResources().getColor(R.color.red_background));
        alreadyClosedTV.setTextColor(getResources().getColor(R.color.gray_color_two));
    }

    /*已完成订单*/
    private void getAlreadyCompletedOrderList(int pageNo, int pageSize) {
        // Completed orders are filtered by shipping_status and closed orders by order_status, with
        // the same value; both come newest first by add_time.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNo);
        params.put("page_size", pageSize);
        params.put("shipping_status", "2");
        params.put("sort_by", "add_time");
        params.put("sort_order", "DESC");
        getOrderList(params);
    }

    /*已关闭订单*/
    private void getAlreadyClosedOrderList(int pageNo, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNo);
        params.put("page_size", pageSize);
        params.put("order_status", "2");
        params.put("sort_by", "add_time");
        params.put("sort_order", "DESC");
        getOrderList(params);
    }

    /*获取订单列表数据*/
    private void getOrderList(HashMap<String, Object> params) {
        // page and page_size are sent both in the URL and in params; e.g. page 2 with size 10
        // appends "&page=2&page_size=10" to the list URL.
        String httpUrl = String.format("%s&%s=%s&%s=%s", HttpDefaultUrl.getOrderDataListUrl(),
                "page", params.get("page"), "page_size", params.get("page_size"));
        // Request tag 0 is the only tag the handler below acts on; each call opens its own
        // LoadingDialogForHttp.
        noHttpRequest.postFileOrStringRequest(0, httpUrl, params,
                new LoadingDialogForHttp(this), queryDataResultTag,
                RequestMethod.GET);
    }

    /**
     * Field initializer built from noHttpRequest, which is declared above and so is already set
     * when this runs during construction.
     */
    NoHttpRequest.HttpResultWithTag queryDataResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            // Every success, even an unparsable body, hides the no-data layout and stops both pull
            // indicators.
            noDataLayout.setVisibility(View.GONE);
            alreadyClosedOrderListView.onRefreshComplete(true);
            alreadyCompletedOrderListView.onRefreshComplete(true);
            /*获取数据成功会返回一个处理结果，即result*/
            switch (requestTag) {
                case 0: {
                    // The page number advances before the body is parsed, so even an empty or
                    // unparsable page moves the next request on by one.
                    if (isAlreadyCompletedSelected) { //已完成页码加一
                        pageNoOfAF++;
                    } else { //已关闭页码加一
                        pageNoOfAC++;
                    }

                    OrderListResultVO orderListResultVO = JsonUtils.getJsonObject(result, OrderListResultVO.class);
                    if (orderListResultVO != null) { //判断是否为空
                        OrderListResultVO.OrderListVO orderListVO = orderListResultVO.getInfo();
                        // On an empty page the page count is left as it was, no goods request is
                        // made and the no-data layout is shown. A page 1 with no orders empties
                        // the tab; a load-more keeps its rows.
                        if (orderListVO != null && !orderListVO.getList().isEmpty()) {
                            // Held for the goods response, which merges these orders with their
                            // goods.
                            serverOrderList = orderListVO.getList();
                            if (isAlreadyCompletedSelected) {
                                pageCountOfAF = orderListVO.getPage_count();
                            } else {
                                pageCountOfAC = orderListVO.getPage_count();
                            }
                            // Rows are not touched here; they change only in
                            // queryOrderGoodsListResultTag, after the goods for these order ids
                            // arrive.
                            getOrderGoodsList(OrderUtil.getOrderIds(orderListVO.getList()));
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            if (!isLoadMore) {
                                if (isAlreadyCompletedSelected) {
                                    alreadyCompletedOrderList.clear();
                                    alreadyCompletedAdapter.notifyDataSetChanged();
                                } else {
                                    alreadyClosedOrderList.clear();
                                    alreadyClosedAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Any failure shows the no-data layout only over an empty list, and stops both refresh
            // indicators.
            if ((isAlreadyCompletedSelected ? alreadyCompletedOrderList : alreadyClosedOrderList).isEmpty())
                noDataLayout.setVisibility(View.VISIBLE);
            alreadyClosedOrderListView.onRefreshComplete(true);
            alreadyCompletedOrderListView.onRefreshComplete(true);
            // Error "1" carries a server message to show; any other failure shows the generic
            // http_fail text.
            if ("1".equals(errorBean.getError())) {
                PopupUtils.showToast(HistoricalOrderActivity.this, errorBean.getMsg());
            } else {
                PopupUtils.showToast(HistoricalOrderActivity.this, getString(R.string.http_fail));
            }
        }
    };

    /*获取订单物品列表*/
    private void getOrderGoodsList(String order_id) {
        HashMap<String, Object> params = new HashMap<>();
        // order_id carries the string OrderUtil.getOrderIds built from the page's orders; tag 0
        // routes the answer to case 0 below.
        params.put("order_id", order_id);
        noHttpRequest.postFileOrStringRequest(0, HttpDefaultUrl.getOrderGoodsDataListUrl(), params,
                new LoadingDialogForHttp(this), queryOrderGoodsListResultTag,
                RequestMethod.GET);
    }

    /**
     * Second step of a load: turns serverOrderList plus the returned goods into the rows of the
     * selected tab.
     */
    NoHttpRequest.HttpResultWithTag queryOrderGoodsListResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            noDataLayout.setVisibility(View.GONE);
            /*获取数据成功会返回一个处理结果，即result*/
            switch (requestTag) {
                case 0: {
                    // Only the selected tab's indicator is stopped here, while the order-list
                    // callbacks stop both.
                    if (isAlreadyCompletedSelected) {
                        alreadyCompletedOrderListView.onRefreshComplete(true);
                    } else {
                        alreadyClosedOrderListView.onRefreshComplete(true);
                    }

                    OrderGoodsListResultVO orderGoodsListResultVO = JsonUtils.getJsonObject(result, OrderGoodsListResultVO.class);
                    if (orderGoodsListResultVO != null) { //判断是否为空
                        OrderGoodsListResultVO.OrderGoodsListVO orderGoodsListVO = orderGoodsListResultVO.getInfo();
                        if (orderGoodsListVO != null) {
                            // Each order is combined with its goods and labelled with the selected
                            // tab's name.
                            List<OrderVO> orderList = OrderUtil.getUltimateOrderList(serverOrderList, orderGoodsListVO.getList(), getOrderStatusName());
                            // A refresh replaces and a load-more appends. Example: with 10 rows
                            // shown, a pull-down leaves only the new page's rows, while a
                            // load-more page of 10 orders makes 20.
                            if (!isLoadMore) {
                                if (isAlreadyCompletedSelected) {
                                    alreadyCompletedOrderList.clear();
                                } else {
                                    alreadyClosedOrderList.clear();
                                }
                            }

                            if (!CommonUtil.isEmpty(orderList)) {
                                if (isAlreadyCompletedSelected) {
                                    alreadyCompletedOrderList.addAll(orderList);
                                } else {
                                    alreadyClosedOrderList.addAll(orderList);
                                }
                            }

                            // Notified even when orderList was empty, so a cleared list is redrawn
                            // empty.
                            if (isAlreadyCompletedSelected) {
                                alreadyCompletedAdapter.notifyDataSetChanged();
                            } else {
                                alreadyClosedAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Same failure handling as the order-list request.
            if ((isAlreadyCompletedSelected ? alreadyCompletedOrderList : alreadyClosedOrderList).isEmpty())
                noDataLayout.setVisibility(View.VISIBLE);
            alreadyClosedOrderListView.onRefreshComplete(true);
            alreadyCompletedOrderListView.onRefreshComplete(true);
            if ("1".equals(errorBean.getError())) {
                PopupUtils.showToast(HistoricalOrderActivity.this, errorBean.getMsg());
            } else {
                PopupUtils.showToast(HistoricalOrderActivity.this, getString(R.string.http_fail));
            }
        }
    };
}
