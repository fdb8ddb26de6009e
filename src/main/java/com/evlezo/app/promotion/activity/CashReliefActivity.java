/*
 * Shows cash-relief promotions in three tabs (not started, in progress, ended), loading each tab's
 * list over HTTP and drawing it through PromotionCashRelieAdapter together with a product ranking
 * list. Startup selects the in-progress tab and requests the ranking first, and the ranking
 * response then requests the in-progress list, while onResume reloads whichever tab PAGE_TAG
 * names. Each tab switch recolors the tab indicators, installs a fresh adapter and requests that
 * tab's list. Both requests share one callback that tells them apart by tag 12 (promotion list) or
 * 22 (ranking), and the add button opens AddCashReliefActivity with the current tab.
 */
package com.evlezo.app.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.evlezo.app.promotion.activity.son_activity.AddCashReliefActivity;
import com.evlezo.app.promotion.adapter.PromotionCashRelieAdapter;
import com.evlezo.app.promotion.vo.PromotionResultVO;
import com.evlezo.app.promotion.vo.PromotionVO;
import com.evlezo.app.promotion.vo.RankResultVO;
import com.evlezo.app.promotion.vo.RankVO;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 现金减免
 */

public class CashReliefActivity extends BaseActivity {
    /**
     * Static, so the selected tab (0 not started, 1 in progress, 2 ended) is shared by every
     * instance and kept while the class stays loaded; onResume and the add button read it.
     */
    private static int PAGE_TAG = 0;
    //默认为进行中
    private String time_state = "3";
    /**
     * Replaced with a new instance on every tab switch; it must exist before any list response
     * arrives, because the callback uses it without a null check.
     */
    PromotionCashRelieAdapter promotionCashRelieAdapter = null;
    /**
     * Declared before httpCallback, whose initializer creates an inner instance of this object;
     * placed below it, that initializer would see null.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Incremented on each list response; a pull-to-refresh resets it to 1.
     */
    private int mPageNo = 1;
    private boolean isLoadMore = false;//是否是点击加载更多
    private int pageCount = 0;
    private LinearLayout noDataLayout;
    private TextView mUnstartedTV;
    private TextView mInProgressTV;
    private TextView mOverTV;
    private PullToRefreshListView mWareListView;
    /**
     * Replaced by each list response's rows, and kept as is when a response has no info.
     */
    List<PromotionResultVO> mCashReliefList;
    /**
     * Filled by the ranking response and handed to the adapter with every list update.
     */
    List<RankResultVO> rankVOList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class already sees this content
        // view during its own setup.
        setContentView(R.layout.activity_cash_relief);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setShowSearchLayout(false);
        setShowToobarRightBtn(true);
        setToobarCenterText("现金减免");
        setToobarRightText("添加");
        mCashReliefList = new ArrayList<>();
        rankVOList = new ArrayList<>();
        // Views must be found first, because selectInProgressTab recolors the tab text and
        // attaches an adapter to the list view.
        initControls();
        selectInProgressTab();
        // Its success (tag 22) requests the in-progress list with the ranks already stored;
        // onResume also requests the current tab, so on first start that list is asked for twice.
        getRankList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        initPullRefreshListView();
    }

    private void initPullRefreshListView() {
        // Looks up the same view initControls already found, then attaches the pull and load-more
        // handlers.
        mWareListView = (PullToRefreshListView) findViewById(R.id.mWareListView);
        mWareListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the current tab from page 1 by re-running its tab method, chosen
                // by time_state: "1" not started, "2" ended, anything else in progress.
                isLoadMore = false;
                mPageNo = 1;
                if (Integer.valueOf(time_state)==1){
                    refreshUnstarted();
                }else if (Integer.valueOf(time_state)==2){
                    onOverItemClick();
                }else {
                    onInProgressItemClick();
                }
            }
            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // For example, with mPageNo 1 and pageCount 0 the gesture ends with false and no
                // request is sent; otherwise the tab reloads the same way a pull does.
                if (mPageNo > pageCount) {
                    mWareListView.onRefreshComplete(false);
                } else {
                    if (Integer.valueOf(time_state)==1){
                        refreshUnstarted();
                    }else if (Integer.valueOf(time_state)==2){
                        onOverItemClick();
                    }else {
                        onInProgressItemClick();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the tab saved in PAGE_TAG, so returning from the add screen shows the current
        // entries.
        refreshList();
    }

    private void refreshList() {
        mPageNo = 1;
        switch (PAGE_TAG){
            case 0:
                // Each tab maps to its time_state: tab 0 to "1", tab 1 to "3", tab 2 to "2"; the
                // page size is 20*75 = 1500 rows.
                getWareCashReliefList(0,1,20*75,"1");
                break;
            case 1:
                getWareCashReliefList(1,1,20*75,"3");
                break;
            case 2:
                getWareCashReliefList(2,1,20*75,"2");
                break;
        }
    }

    //获取现金减免活动列表
    private void getWareCashReliefList(int tab, int page, int pageSize,String time_state) {
        // Queries the given page and page size, newest end time first; the time_state parameter,
        // not the field, goes into the URL, and tag 12 routes the reply to the list branch of
        // httpCallback.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page", page);
        maps.put("page_size", pageSize);
        maps.put("sort_by", "end_time");
        maps.put("sort_order", "desc");
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getPromotionList("1",time_state),
                maps, new LoadingDialogForHttp(this), httpCallback, RequestMethod.GET);
    }
    //获取商品排名
    private void getRankList(int page,int pageSize) {
        // Requests the ranking with tag 22 using the shared HttpCommon page values.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page",page);
        maps.put("page_size", pageSize);
        noHttpRequest.postFileOrStringRequest(22, HttpDefaultUrl.getRankList(), maps,
                new LoadingDialogForHttp(this), httpCallback, RequestMethod.GET);
    }

    //http请求返回结果和失败情况处理
    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 12:
                    // The counter is bumped and the refresh spinner ended before parsing, so both
                    // happen even when the body does not parse.
                    mPageNo++;
                    noDataLayout.setVisibility(View.GONE);
                    mWareListView.onRefreshComplete(true);
                    // If parsing fails nothing below runs and the previous rows stay; if only info
                    // is missing, the last list is shown again.
                    PromotionVO promotionVO = JsonUtils.getJsonObject(result, PromotionVO.class);
                    if (promotionVO!=null){
                        PromotionVO.PromotionListVo promotionListVo = promotionVO.getInfo();
                        if (promotionListVo !=null){
                            mCashReliefList =promotionListVo.getList();
                        }
                        // The no-data view hidden above comes back only when the new list is null
                        // or empty.
                        if (CommonUtil.isEmpty(mCashReliefList)){
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        promotionCashRelieAdapter.updaAdapter(mCashReliefList,rankVOList,6);
                    }
                    break;
                case 22:
                    // The ranking list is replaced only when both the body and its info parse; the
                    // in-progress list is requested in every case.
                    RankVO rankVO = JsonUtils.getJsonObject(result, RankVO.class);
                    if (rankVO!=null){
                        RankVO.RankResultListVo rankResultListVo =  rankVO.getInfo();
                        if (rankResultListVo!=null){
                            rankVOList =  rankResultListVo.getList();
                        }
                    }
                    getWareCashReliefList(1,1,20*75,"3");
                    break;
            }

        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Only a failed list request shows the no-data view, and only over a tab with no rows.
            // Every failure ends the refresh.
            if (12 == requestTag && promotionCashRelieAdapter.isEmpty()) {
                noDataLayout.setVisibility(View.VISIBLE);
            }
            mWareListView.onRefreshComplete(true);
            // An error value of "1" shows the server's own message; any other value, including
            // null, shows the generic http_fail text.
            if ("1".equals(errorBean.getError())) {
                PopupUtils.showToast(CashReliefActivity.this, errorBean.getMsg());
            } else {
                PopupUtils.showToast(CashReliefActivity.this, CashReliefActivity.this.getString(R.string.http_fail));
            }
        }
    };

    @Override
    public void onSearchText(String searchText) {

    }

    @Override
    public void rightBtnOnClick() {
        // The current tab goes along both as the PAGE_TAG extra and as the request code; onResume
        // reloads the tab when this screen returns.
        Intent intent = new Intent(this, AddCashReliefActivity.class);
        intent.putExtra("PAGE_TAG",PAGE_TAG);
        startActivityForResult(intent,PAGE_TAG);
    }

    private void initControls() {
        mUnstartedTV = (TextView) findViewById(R.id.mUnstartedTV);
        mInProgressTV = (TextView) findViewById(R.id.mInProgressTV);
        mOverTV = (TextView) findViewById(R.id.mOverTV);
        mWareListView = (PullToRefreshListView) findViewById(R.id.mWareListView);
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
    }

    //待启动
    @Optional
    @OnClick(R.id.mUnstartedLayout)
    public void onUnstartedItemClick() {
        // The tab is set here because refreshUnstarted, which pull-to-refresh also calls, leaves
        // PAGE_TAG alone.
        PAGE_TAG = 0;
        refreshUnstarted();
    }

    private void refreshUnstarted() {
        time_state="1";
        findViewById(R.id.unstartedLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        findViewById(R.id.progressLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.overLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        mUnstartedTV.setTextColor(getResources().getColor(R.color.red_background));
        mInProgressTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mOverTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        // A new adapter replaces the old rows, so the list stays blank until the response fills
        // it.
        promotionCashRelieAdapter = new PromotionCashRelieAdapter(this, 0,"1");
        mWareListView.setAdapter(promotionCashRelieAdapter);
        getWareCashReliefList(0,1,20*75,"1");
    }
    //进行中
    @Optional
    @OnClick(R.id.mProgressLayout)
    public void onInProgressItemClick() {
        // Selection and loading are split so onCreate can select this tab without sending a list
        // request itself.
        selectInProgressTab();
        getWareCashReliefList(1,1,20*75,"3");
    }

    private void selectInProgressTab() {
        // Only marks the tab and installs its adapter; it sends no request.
        PAGE_TAG = 1;
        time_state="3";
        findViewById(R.id.unstartedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.progressLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        findViewById(R.id.overLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        mUnstartedTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mInProgressTV.setTextColor(getResources().getColor(R.color.red_background));
        mOverTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        promotionCashRelieAdapter = new PromotionCashRelieAdapter(this, 1,"1");
        mWareListView.setAdapter(promotionCashRelieAdapter);
    }
    //已结束
    @Optional
    @OnClick(R.id.mOverLayout)
    public void onOverItemClick() {
        // Selection and request are done inline here, and pull-to-refresh on this tab calls this
        // same method.
        PAGE_TAG = 2;
        time_state="2";
        findViewById(R.id.unstartedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.progressLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.overLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        mUnstartedTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mInProgressTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mOverTV.setTextColor(getResources().getColor(R.color.red_background));
        promotionCashRelieAdapter = new PromotionCashRelieAdapter(this, 2,"1");
        mWareListView.setAdapter(promotionCashRelieAdapter);
        getWareCashReliefList(1,1,20*75,"2");
    }
}
