/*
 * Lists on-sale, non-deleted goods filtered by a goods_id string passed in the Intent, fetched
 * page by page with GET request tag 12. Pull-to-refresh reloads page 1 and replaces the list.
 * Load-more asks for mPageNo until it passes the server's page count and appends rows, skipping
 * duplicates. Every response goes to the shared mGoodsLists, which is then pushed to
 * CheckGoodsAdapter. When the adapter reports a single pick, that item is returned as "goodsVo"
 * with RESULT_OK; the selected button returns mSelectGoodsListVOs as "goodsListVOs".
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.evlezo.app.promotion.adapter.CheckGoodsAdapter;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.LogUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.ware_manage.vo.WareItemVO;
import com.evlezo.app.ware_manage.vo.WareListResultVO;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 已选商品页面
 *  page tag   -1 默认
 */

public class CheckSelectGoodsActivity extends BaseActivity implements CheckGoodsAdapter.OnSelectListener {
    private PullToRefreshListView mGoodsListView;
    private ImageView mSelectStatusBT;
    private TextView mSelectedBtn;// 添加商品
    private TextView mSelectNumTV;// 已选数量
    private CheckGoodsAdapter mGoodsAdapter = null;
    /**
     * Shared with the adapter: passed to its constructor, then handed back through updaAdapter
     * after each response.
     */
    private ArrayList<WareItemVO> mGoodsLists;// 商品数据列表
    private ArrayList<WareItemVO> mSelectGoodsListVOs;// 选择的商品列表

    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * The next page to request; it is incremented on each successful tag-12 response.
     */
    private int mPageNo = 1;
    /**
     * Decides whether a response replaces the list (false) or is appended to it (true).
     */
    private boolean isLoadMore = false;
    /**
     * Total page count reported by the server; it caps load-more.
     */
    private int mPageCount = 0;// 页数

    private String mCat_name;
    private String mSort_by = "goods_id";
    private String mSort_order = "ASC";

    private LinearLayout noDataLayout;

    /**
     * Read from the "page" extra, -1 when absent, and passed to the adapter.
     */
    private int mPage = -1;//页面标志
    /**
     * Filter string from the "goods_id" extra; its last character is dropped before it is sent.
     */
    private String goods_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.select_goods_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("已选商品");
        setShowToobarRightBtn(false);
        setShowSearchLayout(false);

        mPage = getIntent().getIntExtra("page",-1);
        goods_id = getIntent().getStringExtra("goods_id");
        getGoodsList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        mSelectStatusBT = (ImageView) findViewById(R.id.mSelectStatusBT);
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        mSelectedBtn = (TextView) findViewById(R.id.selectedBtn);
        mSelectNumTV = (TextView) findViewById(R.id.selectNumTV);

        // The select bar is hidden and the adapter's select buttons are switched off, so picks
        // come through onSingleCallback.
        RelativeLayout mGoodsSelectLayout = (RelativeLayout) findViewById(R.id.mWareSelectLayout);
        initPullRefreshListView();
        mGoodsLists = new ArrayList<>();
        mGoodsAdapter = new CheckGoodsAdapter(this, mGoodsLists,this,mPage);
        mGoodsListView.setAdapter(mGoodsAdapter);

        mGoodsSelectLayout.setVisibility(View.GONE);
        mGoodsAdapter.setShowSelectBtn(false);
    }


    private void initPullRefreshListView() {
        mGoodsListView = (PullToRefreshListView) findViewById(R.id.mWareListView);
        mGoodsListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 in replace mode.
                isLoadMore = false;
                mPageNo = 1;
                getGoodsList(mPageNo, HttpCommon.REQUEST_PAGE_MAX_SIZE);
            }

            @Override
            public void onLoadMore() {
                // With mPageCount 3: after pages 1, 2 and 3 load, mPageNo is 4 > 3, so load-more
                // stops with the no-more-data toast.
                if (mPageNo > mPageCount) {
                    mGoodsListView.onRefreshComplete(false);
                    PopupUtils.showToast(CheckSelectGoodsActivity.this,
                            getString(R.string.no_more_data));
                } else {
                    isLoadMore = true;
                    getGoodsList(mPageNo, HttpCommon.REQUEST_PAGE_MAX_SIZE);
                }
            }
        });
    }

    private void getGoodsList(int page, int pageSize) {

        HashMap<String,Object> maps = new HashMap<>();
        maps.put("sort_by", "goods_id");
        maps.put("sort_order", "DESC");
        maps.put("is_on_sale", "1");
        maps.put("is_delete", "0");
        // Drops the final character, so "3,7," is sent as "3,7".
        maps.put("goods_id",goods_id.substring(0,goods_id.length()-1));

        // Paging goes in the query string; the filters in maps go with the GET request.
        String url = HttpDefaultUrl.getWareListUrl() + "&page=" + page
                + "&page_size=" + pageSize;
        noHttpRequest.postFileOrStringRequest(12, url, maps,
                new LoadingDialogForHttp(CheckSelectGoodsActivity.this), httpCallback, RequestMethod.GET);
    }

    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(
            this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            // Any success hides the no-data view, even before the body is parsed.
            noDataLayout.setVisibility(View.GONE);
            switch (requestTag) {
                case 12:
                    // Incremented before parsing, so the page counter advances even if the body
                    // yields no items.
                    mPageNo++;
                    mGoodsListView.onRefreshComplete(true);
                    WareListResultVO vo = JsonUtils.getJsonObject(result,
                            WareListResultVO.class);
                    if (vo != null) {
                        WareListResultVO.WareListVO wareVO = vo.getInfo();
                        if (wareVO != null) {
                            mPageCount = wareVO.getPage_count();
                            ArrayList<WareItemVO> wareVos = wareVO.getList();
                            // A refresh clears the old rows; a load-more keeps them.
                            if (!isLoadMore) {
                                mGoodsLists.clear();
                            }

                            if (!CommonUtil.isEmpty(wareVos)) {

                                for (int i = 0; i < wareVos.size(); i++) {
                                    WareItemVO goodsVo = wareVos.get(i);
                                    if (goodsVo != null) {
                                        // Duplicates are skipped through WareItemVO.equals via
                                        // contains; each add scans the whole list.
                                        LogUtil.d("SELLER","Goods_id===="+goodsVo.getGoods_id());
                                        // 去重
                                        if (!mGoodsLists.contains(goodsVo))
                                            mGoodsLists.add(goodsVo);
                                    }
                                }
                            }
                            // Called even when the page held no items, so a refreshed empty result
                            // clears the view.
                            mGoodsAdapter.updaAdapter(mGoodsLists);
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // The no-data view appears only when nothing has been shown yet; rows already loaded
            // stay visible.
            if (mGoodsLists.isEmpty()) noDataLayout.setVisibility(View.VISIBLE);
            mGoodsListView.onRefreshComplete(true);
            // Error code "1" shows the server's own message; any other error shows the generic
            // http_fail text.
            if ("1".equals(errorBean.getError())) {
                PopupUtils.showToast(CheckSelectGoodsActivity.this, errorBean.getMsg());
            } else {
                PopupUtils.showToast(CheckSelectGoodsActivity.this,
                        getString(R.string.http_fail));
            }
        }
    };


    /**
     * Required by CheckGoodsAdapter.OnSelectListener; multi-select updates are not acted on here.
     */
    @Override
    public void onSelectCallback(ArrayList<WareItemVO> selectGoodsList) {
    }

    @Optional
    @OnClick(R.id.selectedBtn)
    public void onAddSelectedBtn() {
        // With no selected goods list, a toast is shown and the page stays open.
        if (CommonUtil.isEmpty(mSelectGoodsListVOs)) {
            PopupUtils.showToast(this, getString(R.string.select_msg_text));
            return;
        }
        PopupUtils.showToast(this, "你选择了" + mSelectGoodsListVOs.size() + "条数据");
        Intent intent = new Intent();
        // The whole list goes back as one Serializable extra under "goodsListVOs".
        intent.putExtra("goodsListVOs", mSelectGoodsListVOs);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSingleCallback(WareItemVO vo) {
        // A single pick returns under "goodsVo", the same key AddPromotionWareActivity reads for
        // its request.
        Intent intent = new Intent();
        intent.putExtra("goodsVo", vo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Required by BaseActivity; the right button and the search bar are hidden in onCreate.
     */
    @Override
    public void rightBtnOnClick() {

    }

    @Override
    public void onSearchText(String searchText) {

    }
}
