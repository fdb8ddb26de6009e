/*
 * Shows a paged, pull-to-refresh list of orders with status 4 or 7, newest first. Each page takes
 * two requests: an order page, then the goods for that page's order ids, which are merged into
 * display rows. The refresh listener and both result callbacks share pageNo, pageCount, isLoadMore
 * and serverOrderList. A pull-down resets to page 1 and replaces the rows, while load-more appends
 * and stops once pageNo passes pageCount. Tapping a row opens the sub-order screen for that row's
 * order_id.
 */
package com.evlezo.app.order_manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.order_manage.activity.son_activity.ReturnGoodsOrderActivity;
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

public class ReturnGoodsActivity extends BaseActivity implements OrderPublicAdapter.OnClickItemListener {

    private TextView returnGoodsTV;
    private PullToRefreshListView returnGoodsListView;
    private LinearLayout noDataLayout;


    /**
     * The adapter is built over the same returnGoodsOrderList instance, so that list is changed in
     * place and followed by notifyDataSetChanged rather than being reassigned.
     */
    OrderPublicAdapter returnGoodsAdapter = null;
    private List<OrderVO> returnGoodsOrderList;
    /**
     * The last order page from the server, kept between the order request and the goods request so
     * the goods callback can merge goods into those orders.
     */
    private List<OrderVO> serverOrderList;

    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Next page to request: it goes up by one on every successful order-list response and is set
     * back to 1 on pull-down.
     */
    private int pageNo = 1;
    /**
     * True while the pending request should append rows (load-more) and false when it should
     * replace them (refresh).
     */
    private boolean isLoadMore = false;
    /**
     * Total pages from the last non-empty order response. It is 0 until then, so a load-more
     * before any success stops at once because pageNo 1 > 0.
     */
    private int pageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_return_goods);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText(getString(R.string.return_goods));
        this.initPullRefreshListView();
        this.noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        //listview初始化
        this.returnGoodsOrderList = new ArrayList<>();
        // The activity is passed as the click listener, so row taps arrive in onItemCallback.
        this.returnGoodsAdapter = new OrderPublicAdapter(ReturnGoodsActivity.this, returnGoodsOrderList, ReturnGoodsActivity.this, false);
        this.returnGoodsListView.setAdapter(returnGoodsAdapter);
        // The first page is requested with REQUEST_PAGE while pageNo is also 1. A successful
        // response then moves pageNo to 2.
        getReturnGoodsOrderList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
    }

    /**
     * 初始化PullToRefresh
     */
    private void initPullRefreshListView() {
        returnGoodsListView = (PullToRefreshListView) findViewById(R.id.returnGoodsListView);
        returnGoodsListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {

            @Override
            public void onRefresh() {
                isLoadMore = false;
                // Back to the first page; isLoadMore false makes the goods callback clear the old
                // rows before adding new ones.
                pageNo = 1;
                refreshDataList();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Example: with pageCount 3, after pages 1, 2 and 3 have loaded pageNo is 4, and 4
                // > 3 ends the load-more with no request.
                if (pageNo > pageCount) {
                    returnGoodsListView.onRefreshComplete(false);
                    return;
                }

                refreshDataList();
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshDataList() {
        getReturnGoodsOrderList(pageNo, HttpCommon.REQUEST_PAGE_MAX_SIZE);
    }

    @Override
    public void rightBtnOnClick() {

    }

    /**
     * 子订单信息
     */
    @Override
    public void onItemCallback(int position) {
        Intent intent = new Intent(this, ReturnGoodsOrderActivity.class);
        // The position indexes returnGoodsOrderList directly, the same list the adapter shows.
        intent.putExtra("order_id", returnGoodsOrderList.get(position).getOrder_id());
        startActivity(intent);
    }

    @Override
    public void onMoreClick(View view, int menuType, final int position) {

    }

    @Override
    public void onSearchText(String searchText) {

    }

    /**
     * 退货订单
     *
     * @param pageSize
     * @param page
     */
    private void getReturnGoodsOrderList(int page,int pageSize) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", page);
        hashMap.put("page_size", pageSize);

        // A comma-separated status filter, plus sorting on add_time in descending order.
        hashMap.put("order_status", "4,7");
        hashMap.put("sort_by", "add_time");
        hashMap.put("sort_order", "DESC");
        getOrderList(hashMap);
    }



    /**
     * 请求获取订单列表
     */
    private void getOrderList(final HashMap<String, Object> hashMap) {

        // The page values are appended to the URL with '&' and also sent in the parameter map.
        String url = String.format("%s&%s=%s&%s=%s", HttpDefaultUrl.getOrderDataListUrl(), "page",
                hashMap.get("page"), "page_size", hashMap.get("page_size"));
        // Request code 0 matches the only case handled in queryOrderListResultTag.
        noHttpRequest.postFileOrStringRequest(0, url, hashMap, new LoadingDialogForHttp(this),
                queryOrderListResultTag, RequestMethod.GET);
    }

    /**
     * 订单列表请求结果
     */
    NoHttpRequest.HttpResultWithTag queryOrderListResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int what, String response) {
            noDataLayout.setVisibility(View.GONE);
            // The refresh indicator is ended before parsing, so it stops even when the body cannot
            // be parsed.
            returnGoodsListView.onRefreshComplete(true);
            switch (what) {
                case 0:
                    // pageNo goes up on any success, including an empty page, so a later load-more
                    // asks for the page after it.
                    pageNo++;
                    OrderListResultVO orderListResultVO = JsonUtils.getJsonObject(response, OrderListResultVO.class);
                    if (orderListResultVO != null) {
                        OrderListResultVO.OrderListVO orderListVO = orderListResultVO.getInfo();
                        if (orderListVO != null && !orderListVO.getList().isEmpty()) {
                            serverOrderList = orderListVO.getList();
                            pageCount = orderListVO.getPage_count();
                            // Rows only change after the goods request for this page's ids
                            // returns; this callback does not touch returnGoodsOrderList on a
                            // non-empty page.
                            getOrderGoodsList(OrderUtil.getOrderIds(orderListVO.getList()));
                        } else {
                            //显示没有数据
                            noDataLayout.setVisibility(View.VISIBLE);
                            // A refresh with no orders empties the list; a load-more keeps its rows.
                            if (!isLoadMore) {
                                returnGoodsOrderList.clear();
                                returnGoodsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int what, BaseBean baseBean) {
            // The empty layout is shown only if nothing is on screen, so a failed load-more leaves
            // the existing rows visible.
            if (returnGoodsOrderList.isEmpty()) noDataLayout.setVisibility(View.VISIBLE);
            returnGoodsListView.onRefreshComplete(true);
            // An error value of "1" shows the server's own message; any other failure shows the
            // generic http_fail text.
            if ("1".equals(baseBean.getError())) {
                PopupUtils.showToast(ReturnGoodsActivity.this, baseBean.getMsg());
            } else {
                PopupUtils.showToast(ReturnGoodsActivity.this, getString(R.string.http_fail));
            }
        }
    };

    /**
     * 获取子订单中商品
     *
     * @param order_ids
     */
    private void getOrderGoodsList(String order_ids) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("order_id", order_ids);
        noHttpRequest.postFileOrStringRequest(0, HttpDefaultUrl.getOrderGoodsDataListUrl(), hashMap,
                new LoadingDialogForHttp(this), queryOrderGoodsListResultTag, RequestMethod.GET);
    }

    /**
     * 子订单中商品请求结果
     */
    NoHttpRequest.HttpResultWithTag queryOrderGoodsListResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int what, String response) {
            switch (what) {
                case 0:
                    noDataLayout.setVisibility(View.GONE);
                    returnGoodsListView.onRefreshComplete(true);
                    OrderGoodsListResultVO orderGoodsListResultVO = JsonUtils.getJsonObject(response, OrderGoodsListResultVO.class);
                    if (orderGoodsListResultVO != null) {
                        OrderGoodsListResultVO.OrderGoodsListVO goodsListVO = orderGoodsListResultVO.getInfo();
                        if (goodsListVO != null) {
                            //组装数据
                            List<OrderVO> orderList = OrderUtil.getUltimateOrderList(serverOrderList, goodsListVO.getList(), "已退款");
                            //判断是否为加载更多
                            if (!isLoadMore) {
                                // On refresh the old rows are cleared only now, after both
                                // requests succeed, so they stay visible while loading.
                                returnGoodsOrderList.clear();
                            }
                            if (!CommonUtil.isEmpty(orderList)) {
                                returnGoodsOrderList.addAll(orderList);
                            }
                            returnGoodsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int what, BaseBean baseBean) {
            if (returnGoodsOrderList.isEmpty()) noDataLayout.setVisibility(View.VISIBLE);
            returnGoodsListView.onRefreshComplete(true);
            if ("1".equals(baseBean.getError())) {
                PopupUtils.showToast(ReturnGoodsActivity.this, baseBean.getMsg());
            } else {
                PopupUtils.showToast(ReturnGoodsActivity.this, getString(R.string.http_fail));
            }
        }
    };

}
