/*
 * Lists time-limited discount promotions in three tabs, not started ("1"), in progress ("3") and
 * ended ("2"), using the promotion list URL with type "2". onCreate selects the in-progress tab
 * without a list request and first asks for the rank list under tag 22; that success stores
 * rankVOList and only then requests the in-progress discounts. Every discount request uses tag 12,
 * whichever tab sent it, and its response replaces mDisCountList and feeds the current adapter
 * together with rankVOList. Tab handlers restyle the tab strip and build a new adapter;
 * pull-to-refresh and onResume repeat the request for the selected tab.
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
import com.evlezo.app.promotion.activity.son_activity.AddDiscountActivity;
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
 * "限时折扣"页面
 */
public class DiscountActivity extends BaseActivity {
    private TextView mUnstartedTV;
    private TextView mInProgressTV;
    private TextView mOverTV;
    private PullToRefreshListView mWareListView;

    /**
     * Static, so the selected tab outlives this instance. onCreate sets it to 1 through
     * selectInProgressTab, and refreshList and rightBtnOnClick read it.
     */
    private static int PAGE_TAG = 0;    //  当前显示第几个Tab页：0-未开始、1-进行中、2-已结束
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private PromotionCashRelieAdapter promotionCashRelieAdapter;
    /**
     * Raised after each list response and reset to 1 by pull-to-refresh and refreshList;
     * onLoadMore compares it with pageCount.
     */
    private int mPageNo = 1;
    private List<PromotionResultVO> mDisCountList;
    /**
     * Ranks from the tag-22 response, passed to the adapter with every discount update; empty
     * until that response is parsed.
     */
    private List<RankResultVO> rankVOList;
    private boolean isLoadMore = false;
    private int pageCount=0;
    /**
     * State code of the selected tab, set by each tab handler and read by the pull-to-refresh
     * listener to decide which tab to reload.
     */
    private String time_state="3";
    private LinearLayout noDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discount);
        super.onCreate(savedInstanceState);

        mDisCountList= new ArrayList<>();
        rankVOList = new ArrayList<>();
        initControls();
        // Builds the in-progress tab without sending its list request; the tag-22 success handler
        // sends it once ranks arrive, and onResume's refreshList also sends one.
        selectInProgressTab();      //  默认选换"进行中"Tab页
        getRankList(HttpCommon.REQUEST_PAGE,HttpCommon.REQUEST_PAGE_MAX_SIZE);
        initPullRefreshListView();  //  初始化PullToRefreshListView

    }

    /**
     * 初始化控件
     */
    private void initControls() {
        ButterKnife.bind(this);
        setShowSearchLayout(false);
        setShowToobarRightBtn(true);
        setToobarCenterText("限时折扣");
        setToobarRightText("添加");

        mUnstartedTV = findViewById(R.id.mUnstartedTV);
        mInProgressTV = findViewById(R.id.mInProgressTV);
        mOverTV = findViewById(R.id.mOverTV);
        mWareListView = findViewById(R.id.mWareListView);
        noDataLayout = findViewById(R.id.noDataLayout);
    }


    /**
     * 初始化 PullToRefreshListView(布局刷新)
     */
    private void initPullRefreshListView() {
        mWareListView = findViewById(R.id.mWareListView);   //  绑定
        //  设置刷新的监听
        mWareListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {

            @Override
            public void onRefresh() {   //  下拉刷新
                isLoadMore = false;
                mPageNo = 1;
                // Integer.valueOf parses the state code: "1" and "2" reload those tabs and
                // anything else reloads in progress. Each branch rebuilds the adapter and requests
                // page 1.
                if (Integer.valueOf(time_state)==1){
                    refreshUnstarted();
                }else if (Integer.valueOf(time_state)==2){
                    onOverItemClick();
                }else {
                    onInProgressItemClick();
                }
            }

            @Override
            public void onLoadMore() {  //  上拉加载更多
                isLoadMore = true;
                // Load-more stops here, closing the footer with false, when mPageNo is above
                // pageCount; otherwise it repeats the selected tab's page-1 request the same way
                // onRefresh does.
                if (mPageNo > pageCount) {
                    mWareListView.onRefreshComplete(false);
                    return;
                }
                if (Integer.valueOf(time_state)==1){
                    refreshUnstarted();
                }else if (Integer.valueOf(time_state)==2){
                    onOverItemClick();
                }else {
                    onInProgressItemClick();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the selected tab each time the screen returns, for example after
        // AddDiscountActivity closes.
        refreshList();
    }

    /**
     * Maps PAGE_TAG to its state code (0→"1", 1→"3", 2→"2") and requests page 1 with 1500 rows. It
     * changes neither time_state nor the adapter, so the response fills whichever adapter is
     * attached.
     */
    private void refreshList() {
        mPageNo = 1;
        switch (PAGE_TAG) {
            case 0:
                getWareDisCountList(0, 1, 1500,"1");
                break;
            case 1:
                getWareDisCountList(1, 1, 1500,"3");
                break;
            case 2:
                getWareDisCountList(2, 1, 1500,"2");
                break;
            default:
                break;
        }
    }



    /**
     * 使用NoHttp 获取"限时折扣列表"
     */
    private void getWareDisCountList(int tab, int page, int pageSize, String time_state) {
        // The request tag is fixed at 12 whatever tab is passed, so one handler case serves all
        // tabs, and the time_state parameter, which hides the field, chooses the URL. Sorted by
        // end_time descending; 1500 rows per page brings a tab in one response.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page", page);
        maps.put("page_size", pageSize);
        maps.put("sort_by", "end_time");
        maps.put("sort_order", "desc");
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getPromotionList("2",time_state), maps,new LoadingDialogForHttp(this),httpCallback, RequestMethod.GET);
    }

    /**
     * http 请求获取网络中级别列表
     */
    private void getRankList(int page, int pageSize) {
        // Sent under tag 22 so the shared callback can tell rank responses from discount lists.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page", page);
        maps.put("page_size", pageSize);
        noHttpRequest.postFileOrStringRequest(22, HttpDefaultUrl.getRankList(), maps,new LoadingDialogForHttp(this),httpCallback, RequestMethod.GET);
    }

    //http的回调
    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case 12:
                    //  限时折扣列表
                    mPageNo++;
                    // The empty view is hidden before parsing and shown again only when
                    // CommonUtil.isEmpty reports the new list empty.
                    noDataLayout.setVisibility(View.GONE);
                    mWareListView.onRefreshComplete(true);
                    PromotionVO promotionVO=JsonUtils.getJsonObject(result,PromotionVO.class);
                    if (promotionVO!=null){
                        PromotionVO.PromotionListVo promotionListVo= promotionVO.getInfo();
                        if (promotionListVo!=null){
                            // The server list replaces the field rather than being appended, so
                            // each response shows only its own rows. If info is missing, the
                            // previous list is passed again; if parsing fails, the adapter is not
                            // updated.
                            mDisCountList=promotionListVo.getList();
                            if (CommonUtil.isEmpty(mDisCountList)) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // The current rankVOList goes with every update, so ranks parsed later are
                        // used from the next list response on.
                        promotionCashRelieAdapter.updaAdapter(mDisCountList,rankVOList,5);
                    }
                    break;
                case 22:
                    RankVO rankVO = JsonUtils.getJsonObject(result, RankVO.class);
                    if (rankVO != null) {
                        RankVO.RankResultListVo rankResultListVo = rankVO.getInfo();
                        if (rankResultListVo != null) {
                            // Ranks are replaced only when info is present; otherwise the previous
                            // list, empty at first, stays.
                            rankVOList = rankResultListVo.getList();
                        }
                    }
                    // The first discount request after startup is sent from here, for state "3",
                    // whether or not ranks were parsed.
                    getWareDisCountList(0, 1, 1500,"3");

                    break;
                default:
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Only list failures show the empty view, and only over a tab with no rows. A failed
            // rank request never leads to the discount request; onResume's refreshList sends one
            // anyway.
            if (12==requestTag && promotionCashRelieAdapter.isEmpty()){
                noDataLayout.setVisibility(View.VISIBLE);
            }
            mWareListView.onRefreshComplete(true);
            if ("1".equals(errorBean.getError())) {
                PopupUtils.showToast(DiscountActivity.this, errorBean.getMsg());
            } else {
                PopupUtils.showToast(DiscountActivity.this, getString(R.string.http_fail));
            }
        }
    };

   @Override
    public void rightBtnOnClick() {
       // The current tab goes both as the "PAGE_TAG" extra and as the request code.
       Intent intent = new Intent(this, AddDiscountActivity.class);
       intent.putExtra("PAGE_TAG", PAGE_TAG);
       startActivityForResult(intent, PAGE_TAG);
   }

    @Optional
    @OnClick(R.id.mUnstartedLayout)
    public void onUnstartedItemClick() {
        PAGE_TAG = 0;
        refreshUnstarted();
    }

    /**
     * Does not set PAGE_TAG; onUnstartedItemClick sets it before calling here, and pull-to-refresh
     * calls here only while time_state is "1".
     */
    private void refreshUnstarted() {
        //  选中"未开始"Tab,时间条件为“1”
        time_state="1";
        findViewById(R.id.unstartedLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        findViewById(R.id.progressLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.overLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        mUnstartedTV.setTextColor(getResources().getColor(R.color.red_background));
        mInProgressTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mOverTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        promotionCashRelieAdapter = new PromotionCashRelieAdapter(this, 1, "2");
        mWareListView.setAdapter(promotionCashRelieAdapter);
        getWareDisCountList(0, 1, 1500,"1");
    }

    @Optional
    @OnClick(R.id.mProgressLayout)
    public void onInProgressItemClick() {
        // Restyling and adapter setup are shared with onCreate through selectInProgressTab; only a
        // click also sends the request, for state "3".
        selectInProgressTab();
        getWareDisCountList(0, 1, 1500,"3");
    }

    /**
     * 选中Tab页：进行中
     */
    private void selectInProgressTab() {
        PAGE_TAG = 1;
        //  选中"进行中"Tab,时间条件为“3”
        time_state="3";
        findViewById(R.id.unstartedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.progressLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        findViewById(R.id.overLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        mUnstartedTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mInProgressTV.setTextColor(getResources().getColor(R.color.red_background));
        mOverTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        promotionCashRelieAdapter = new PromotionCashRelieAdapter(this, 1, "2");
        // A new adapter is attached on each selection, and the next tag-12 response fills it.
        mWareListView.setAdapter(promotionCashRelieAdapter);
    }

    @Optional
    @OnClick(R.id.mOverLayout)
    public void onOverItemClick() {
        PAGE_TAG = 2;
        //  选中"已结束"Tab,时间条件为“2”
        time_state="2";
        findViewById(R.id.unstartedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.progressLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.overLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        mUnstartedTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mInProgressTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mOverTV.setTextColor(getResources().getColor(R.color.red_background));
        // The ended tab builds its adapter with 2 where the other two tabs pass 1.
        promotionCashRelieAdapter = new PromotionCashRelieAdapter(this, 2, "2");
        mWareListView.setAdapter(promotionCashRelieAdapter);
        //  网络请求限时折扣列表
        getWareDisCountList(0, 1, 1500,"2");
    }

    @Override
    public void onSearchText(String searchText) {

    }

}
