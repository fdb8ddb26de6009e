/*
 * Shows promoted goods in three tabs (not started, in progress, ended), each fetched from the
 * server with a promotion-state code ("1", "3", "2"). Each tab handler restyles the tab strip,
 * attaches a new PromotionAdapter over the shared mCommodityList and requests page 1 with size
 * 1500. onResume and pull-to-refresh repeat the request for the tab in PAGE_TAG. Every response
 * reaches httpCallback, where the request tag (0, 1, 2) picks the adapter and refreshAdapter
 * refills the one shared list in place. Search sends the typed text to the URL of the current
 * promotion_state.
 */
package com.evlezo.app.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.promotion.activity.son_activity.AddPromotionWareActivity;
import com.evlezo.app.promotion.adapter.PromotionAdapter;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.ware_manage.vo.WareItemVO;
import com.evlezo.app.ware_manage.vo.WareListResultVO;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "商品促销"页面
 */
public class CommodityPromotionActivity extends BaseActivity {
    private TextView mInProgressTV;
    private TextView mOverTV;
    private TextView mUnstartedTV;
    private PullToRefreshListView mWareListView;

    /**
     * mPageNo is reset to 1 by refreshList and raised by refreshAdapter after each successful
     * response; the list requests here pass page 1 directly.
     */
    private int mPageNo = 1, mPageCount = 0;
    private boolean isLoadMore = false;
    private String act_id;
    /**
     * One list backs every tab's adapter; refreshAdapter clears and refills it in place, so the
     * adapter attached for the selected tab sees the new rows through the same reference.
     */
    private ArrayList<WareItemVO> mCommodityList;
    private PromotionAdapter mInProgressAdapter, mCompletedAdapter, mNotStartAdapter;

    /**
     * Static, so the selected tab outlives this instance; refreshList reads it on resume, and
     * rightBtnOnClick sends it as both extra and request code.
     */
    private static int PAGE_TAG = 1;    //  当前显示第几个Tab页：0-未开始、1-进行中、2-已结束
    private LinearLayout noDataLayout;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Server state code of the selected tab ("1" not started, "3" in progress, "2" ended); the
     * search URL uses it, and onSearchText maps it back to a tab tag.
     */
    private String promotion_state = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_commodity_promotion);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setShowSearchLayout(true);
        setShowToobarRightBtn(true);
        setToobarCenterText("促销商品");
        setToobarRightText("添加");

        initPullRefreshListView();      //  初始化 PullToRefreshListView
        noDataLayout = findViewById(R.id.noDataLayout);
        mUnstartedTV = findViewById(R.id.mUnstartedTV);
        mInProgressTV = findViewById(R.id.mInProgressTV);
        mOverTV = findViewById(R.id.mOverTV);
        mWareListView = findViewById(R.id.mWareListView);
        mCommodityList = new ArrayList<>();

        // Selects the in-progress tab and sends its request; on first start onResume's refreshList
        // then sends the same request again.
        onInProgressItemClick();    //  默认选择进行中
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the selected tab whenever the screen comes back, for example after
        // AddPromotionWareActivity closes.
        refreshList();
    }

    /**
     * Maps PAGE_TAG to its state code (0→"1", 1→"3", 2→"2") and requests page 1 with 1500 rows;
     * the tab number is also the request tag, so the response reaches that tab's adapter. Any
     * other PAGE_TAG sends nothing.
     */
    private void refreshList() {
        mPageNo = 1;
        switch (PAGE_TAG) {
            case 0:
                getWareCommodityList(0, 1, 1500,"1");
                break;
            case 1:
                getWareCommodityList(1, 1, 1500,"3");
                break;
            case 2:
                getWareCommodityList(2, 1, 1500,"2");
                break;
            default:
                break;
        }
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
                refreshList();
            }

            @Override
            public void onLoadMore() {  //  上拉加载更多
                // No further page is fetched here; the footer is just closed.
                mWareListView.onRefreshComplete(true);
            }
        });
    }

    /**
     * 顶部菜单：添加商品
     */
    @Override
    public void rightBtnOnClick() {
        // The current tab goes both as the "PAGE_TAG" extra and as the request code.
        Intent intent = new Intent(this, AddPromotionWareActivity.class);
        intent.putExtra("PAGE_TAG", PAGE_TAG);
        startActivityForResult(intent, PAGE_TAG);
    }

    //  带搜索条件的商品促销
    public void seachGoodsList(int tab, String seachConta) {

        // Only the search text is sent, with no page or sort fields, and a null or empty text
        // becomes "". The URL comes from the promotion_state field, and the tab argument becomes
        // the request tag that picks the adapter.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("search", TextUtils.isEmpty(seachConta) ? "" : seachConta);  //  输入框输入的内容
        noHttpRequest.postFileOrStringRequest(tab, HttpDefaultUrl.getCommodityUrl(promotion_state), maps,new LoadingDialogForHttp(this),httpCallback, RequestMethod.GET);
    }

    /**
     * 使用NoHttp "查询商品列表"
     */
    private void getWareCommodityList(int tab, int page, int pageSize, String promotion_state) {
        // Sorted by promote_end_date descending; with page size 1500, a tab of up to 1500 rows
        // arrives in one response.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page", page);
        maps.put("page_size", pageSize);
        maps.put("sort_by", "promote_end_date");
        maps.put("sort_order", "desc");

        noHttpRequest.postFileOrStringRequest(tab, HttpDefaultUrl.getCommodityUrl(promotion_state), maps,new LoadingDialogForHttp(this),httpCallback, RequestMethod.GET);
    }

    //http的回调
   NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            // The empty view is hidden on any success; nothing in this handler shows it again when
            // the returned list is empty.
            noDataLayout.setVisibility(View.GONE);
            mWareListView.onRefreshComplete(true);
            // The tag is the tab number given with the request. Each case refills the shared list
            // and hands it to the adapter built for that tab, and a tag outside 0–2 is ignored.
            switch (requestTag) {
                case 0:
                    ArrayList<WareItemVO> notStartData = refreshAdapter(result,0);
                    mNotStartAdapter.updateAdapter(notStartData, 0);
                    break;
                case 1:
                    ArrayList<WareItemVO> inProgressData = refreshAdapter(result,1);
                    mInProgressAdapter.updateAdapter(inProgressData, 1);
                    break;
                case 2:
                    ArrayList<WareItemVO> completedData = refreshAdapter(result,2);
                    mCompletedAdapter.updateAdapter(completedData, 2);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // A failure shows the empty view only over an empty list. Error "1" shows the server's
            // msg; any other error shows the generic http_fail text.
            if (mCommodityList.isEmpty()) noDataLayout.setVisibility(View.VISIBLE);
            mWareListView.onRefreshComplete(true);
            if ("1".equals(errorBean.getError())) {
                PopupUtils.showToast(CommodityPromotionActivity.this, errorBean.getMsg());
            } else {
                PopupUtils.showToast(CommodityPromotionActivity.this, getString(R.string.http_fail));
            }
        }
    };


    //  解析结果并刷新商品列表数据
    private ArrayList<WareItemVO> refreshAdapter(String result, int tab) {
        // The page counter is raised and the footer closed before parsing, even if parsing then
        // fails.
        mPageNo++;
        mWareListView.onRefreshComplete(true);
        WareListResultVO vo = JsonUtils.getJsonObject(result, WareListResultVO.class);
        // If parsing fails (vo null), the old rows stay; if info or its list is missing, the list
        // ends empty. Example: a response of 4 items after 10 were shown leaves exactly those 4.
        if (vo != null) {
            if (!CommonUtil.isEmpty(mCommodityList)) {
                mCommodityList.clear();
            }
            WareListResultVO.WareListVO wareVO = vo.getInfo();
            if (wareVO != null) {
                ArrayList<WareItemVO> listData = wareVO.getList();
                if (!CommonUtil.isEmpty(listData)) {
                    mCommodityList.addAll(listData);
                }
            }
        }
        // Returns the field itself, so the adapter and this activity keep working on the same list
        // object.
        return mCommodityList;
    }

    /**
     * 选中Tab页：未开始
     */
    @Optional
    @OnClick(R.id.mUnstartedLayout)
    public void onUnstartedItemClick() {
        PAGE_TAG = 0;
        refreshUnstarted();
    }

    /**
     * Colours this tab's line and text red and the other two gray, attaches a new adapter over the
     * shared list, and requests state "1" under tag 0.
     */
    private void refreshUnstarted() {
        promotion_state = "1";
        findViewById(R.id.unstartedLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        findViewById(R.id.progressLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.overLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));

        mUnstartedTV.setTextColor(getResources().getColor(R.color.red_background));
        mInProgressTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mOverTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        // Until this tab's response arrives, the new adapter shows whatever rows the previous tab
        // left in the shared list.
        mNotStartAdapter = new PromotionAdapter(this, 0, mCommodityList);
        mWareListView.setAdapter(mNotStartAdapter);
        //  网络请求是商品促销列表
        getWareCommodityList(0, 1, 1500,"1");
    }

    /**
     * 选中Tab页：进行中
     */
    @Optional
    @OnClick(R.id.mProgressLayout)
    public void onInProgressItemClick() {
        // Same steps as refreshUnstarted, for the in-progress tab: state "3", request tag 1.
        PAGE_TAG = 1;
        promotion_state="3";
        findViewById(R.id.unstartedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.progressLineView).setBackgroundColor(getResources().getColor(R.color.red_background));
        findViewById(R.id.overLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));

        mUnstartedTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mInProgressTV.setTextColor(getResources().getColor(R.color.red_background));
        mOverTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mInProgressAdapter = new PromotionAdapter(this, 1, mCommodityList);
        mWareListView.setAdapter(mInProgressAdapter);
        //  网络请求是商品促销列表
        getWareCommodityList(1, 1, 1500,"3");

    }

    /**
     * 选中Tab页：已结束
     */
    @Optional
    @OnClick(R.id.mOverLayout)
    public void onOverItemClick() {
        // Same steps for the ended tab: state "2", request tag 2.
        PAGE_TAG = 2;
        promotion_state="2";
        findViewById(R.id.unstartedLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.progressLineView).setBackgroundColor(getResources().getColor(R.color.gray_color_one));
        findViewById(R.id.overLineView).setBackgroundColor(getResources().getColor(R.color.red_background));

        mUnstartedTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mInProgressTV.setTextColor(getResources().getColor(R.color.gray_color_three));
        mOverTV.setTextColor(getResources().getColor(R.color.red_background));
        mCompletedAdapter = new PromotionAdapter(this, 2, mCommodityList);
        mWareListView.setAdapter(mCompletedAdapter);
        //  网络请求是商品促销列表
        getWareCommodityList(2, 1, 1500,"2");
    }

    @Override
    public void onSearchText(String searchText) {
        // Maps the state code back to the tab tag so search results reach the current tab's
        // adapter; any code other than "3" or "2" goes to tab 0.
        if ("3".equals(promotion_state)){
            seachGoodsList(1, searchText);
        }else if ("2".equals(promotion_state)){
            seachGoodsList(2, searchText);
        }else {
            seachGoodsList(0, searchText);
        }

    }

}
