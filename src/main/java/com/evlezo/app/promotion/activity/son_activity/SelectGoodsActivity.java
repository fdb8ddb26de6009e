/*
 * Shows a paged list of on-sale goods for choosing promotion goods and returns the choice to the
 * caller. The "page" intent extra picks the mode. With 3, a selection bar appears, goods are
 * ticked through the adapter, and the selection goes back as "goodsListVOs". With any other value,
 * one tapped item goes back as "goodsVo". The initial load, pull-to-refresh, load-more and search
 * all send tag 12 to httpCallback. isLoadMore decides whether a response replaces or extends
 * mGoodsLists, and mPageNo, mPageCount and mSearchKey carry the paging state between requests.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evlezo.app.promotion.adapter.GoodsAdapter;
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
 * 1. 选择促销商品
 */

public class SelectGoodsActivity extends BaseActivity implements GoodsAdapter.OnSelectListener {

    /**
     * The adapter shares mGoodsLists and is handed the whole list again after each response.
     */
    private GoodsAdapter mGoodsAdapter = null;
    private ArrayList<WareItemVO> mGoodsLists;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private LinearLayout noDataLayout;
    /**
     * The next page to request. It starts at 1, goes up by one on each successful response, and is
     * reset to 1 by refresh and by search.
     */
    private int mPageNo = 1;
    /**
     * false makes the next response replace the list; true makes it append.
     */
    private boolean isLoadMore = false;
    private PullToRefreshListView mGoodsListView;
    /**
     * The page count from the last response. It is 0 until a response arrives, so load-more before
     * that stops at once (1 > 0).
     */
    private int mPageCount = 0;
    private TextView mSelectNumTV, mSelectedBtn;
    /**
     * The adapter's current selection, stored by onSelectCallback; null until the first callback.
     */
    private ArrayList<WareItemVO> mSelectGoodsListVOs;
    private ImageView mSelectStatusBT;
    private String mSort_by = "goods_id", mSort_order = "ASC", mCat_name;
    /**
     * The last search key, "" for none. Load-more sends it, so later pages keep the search.
     */
    private String mSearchKey = "";
    /**
     * The mode from the "page" extra, -1 when absent. 3 turns on multi-select in onCreate.
     */
    private int mPage = -1;

    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            // Any success hides the empty-state layout, even when the page holds no goods.
            noDataLayout.setVisibility(View.GONE);
            switch (requestTag) {
                case 12:
                    // The page number moves on before the body is parsed, so a response that fails
                    // to parse still moves load-more on by one page. For example, after pages 1
                    // and 2 load, mPageNo is 3.
                    mPageNo++;
                    mGoodsListView.onRefreshComplete(true);
                    WareListResultVO vo = JsonUtils.getJsonObject(result, WareListResultVO.class);
                    if (null != vo) {
                        WareListResultVO.WareListVO wareVO = vo.getInfo();
                        if (null != wareVO) {
                            mPageCount = wareVO.getPage_count();
                            ArrayList<WareItemVO> wareVos = wareVO.getList();
                            // Refresh and search clear the old rows here; load-more keeps them.
                            if (!isLoadMore) {
                                mGoodsLists.clear();
                            }

                            if (!CommonUtil.isEmpty(wareVos)) {
                                for (int i = 0; i < wareVos.size(); i++) {
                                    WareItemVO goodsVo = wareVos.get(i);
                                    if (null != goodsVo) {
                                        LogUtil.d("SELLER", "Goods_id====" + goodsVo.getGoods_id());
                                        // contains compares with WareItemVO's equals, so an item
                                        // already shown from an earlier page is not added again.
                                        if (!mGoodsLists.contains(goodsVo)) { // 去重
                                            mGoodsLists.add(goodsVo);
                                        }
                                    }
                                }
                            }

                            mGoodsAdapter.updaAdapter(mGoodsLists);
                        }
                    }
                    break;
            }

        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // A failure shows the empty-state layout only when no items are listed.
            if (mGoodsLists.isEmpty()) noDataLayout.setVisibility(View.VISIBLE);
            // The pull indicator is stopped on failure too, so the list does not stay in its
            // loading state.
            mGoodsListView.onRefreshComplete(true);
            if ("1".equals(errorBean.getError())) {
                PopupUtils.showToast(SelectGoodsActivity.this, errorBean.getMsg());
            } else {
                PopupUtils.showToast(SelectGoodsActivity.this, getString(R.string.http_fail));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.select_goods_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setToobarCenterText("选择促销商品");
        setShowToobarRightBtn(false);
        setShowSearchLayout(true);

        // Read before the adapter is built, because both the adapter and the selection-bar choice
        // depend on it.
        mPage = getIntent().getIntExtra("page", -1);

        // This first request goes out before mGoodsLists, noDataLayout and mGoodsListView are
        // assigned below, and httpCallback uses all three when it answers.
        getGoodsList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);

        mSelectStatusBT = findViewById(R.id.mSelectStatusBT);
        noDataLayout = findViewById(R.id.noDataLayout);
        mSelectedBtn = findViewById(R.id.selectedBtn);
        mSelectNumTV = findViewById(R.id.selectNumTV);

        RelativeLayout mGoodsSelectLayout = findViewById(R.id.mWareSelectLayout);

        initPullRefreshListView();
        mGoodsLists = new ArrayList<>();
        mGoodsAdapter = new GoodsAdapter(SelectGoodsActivity.this, mGoodsLists, this, mPage);

        mGoodsListView.setAdapter(mGoodsAdapter);

        // Only mode 3 shows the selection bar and the adapter's select buttons; in any other mode
        // both are hidden.
        if (3 == mPage) { // 多选
            mGoodsSelectLayout.setVisibility(View.VISIBLE);
            mGoodsAdapter.setShowSelectBtn(true);
        } else {
            mGoodsSelectLayout.setVisibility(View.GONE);
            mGoodsAdapter.setShowSelectBtn(false);
        }
    }

    private void initPullRefreshListView() {
        mGoodsListView = findViewById(R.id.mWareListView);

        mGoodsListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh also drops the search key, so pulling down after a search lists all
                // goods again from page 1.
                isLoadMore = false;
                mPageNo = 1;
                mSearchKey = "";
                getGoodsList(mPageNo, HttpCommon.REQUEST_PAGE_MAX_SIZE);
            }

            @Override
            public void onLoadMore() {
                // Stops once the next page is past the server's count. With page_count 3, three
                // loaded pages leave mPageNo at 4, which gives the no-more-data toast and sends no
                // request.
                if (mPageNo > mPageCount) {
                    mGoodsListView.onRefreshComplete(false);
                    PopupUtils.showToast(SelectGoodsActivity.this, getString(R.string.no_more_data));
                    return;
                }

                isLoadMore = true;
                getGoodsList(mPageNo, HttpCommon.REQUEST_PAGE_MAX_SIZE);
            }
        });

    }

    /**
     * Page and size go in the URL query; sort and filters go in the map. Only on-sale, non-deleted
     * goods are listed, newest goods_id first, filtered by the last search key.
     */
    private void getGoodsList(int page, int pageSize) {
        HashMap<String, Object> maps = new HashMap<>();
        // mSearchKey keeps a search applied on load-more pages; refresh clears it first.
        maps.put("search", mSearchKey);
        maps.put("sort_by", "goods_id");
        maps.put("sort_order", "DESC");
        maps.put("is_on_sale", "1");
        maps.put("is_delete", "0");
        String url = HttpDefaultUrl.getWareListUrl() + "&page=" + page + "&page_size=" + pageSize;
        noHttpRequest.postFileOrStringRequest(12, url, maps, new LoadingDialogForHttp(this),
                httpCallback, RequestMethod.GET);
    }

    /**
     * Search restarts in replace mode from page 1, with the page size load-more uses. A null or
     * empty key is sent as "".
     */
    private void searchGoods(String searchKey) {

        // These resets make the response replace the list. That response then moves mPageNo from 1
        // to 2, so the next load-more asks for page 2 of the same search.
        mPageNo = 1;
        isLoadMore = false;

        HashMap<String, Object> maps = new HashMap<>();
        mSearchKey = TextUtils.isEmpty(searchKey) ? "" : searchKey;
        maps.put("search", mSearchKey);
        maps.put("sort_by", "goods_id");
        maps.put("sort_order", "DESC");
        maps.put("is_on_sale", "1");
        maps.put("is_delete", "0");
        // The page (1) and size (15) are fixed in the URL here instead of going through
        // getGoodsList.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getWareListUrl() + "&page=1&page_size=15", maps,
                new LoadingDialogForHttp(this),
                httpCallback, RequestMethod.GET);
    }


    @Override
    public void onSelectCallback(ArrayList<WareItemVO> selectGoodsList) {
        // The list reference is kept as given. A non-empty selection shows its size, the red
        // button and the checked icon. An empty one resets the count to 0, the gray button and the
        // unchecked icon.
        mSelectGoodsListVOs = selectGoodsList;

        if (!CommonUtil.isEmpty(mSelectGoodsListVOs)) {
            mSelectNumTV.setText(getString(R.string.select_number, mSelectGoodsListVOs.size()));
            mSelectedBtn.setBackground(getResources().getDrawable(R.drawable.add_red_button_bg));
            mSelectedBtn.setTextColor(getResources().getColor(R.color.color_item_bg));
            mSelectStatusBT.setBackground(getDrawable(R.drawable.goods_cb_checked));
        } else {
            mSelectNumTV.setText(getString(R.string.select_number, 0));
            mSelectedBtn.setBackground(getResources().getDrawable(R.drawable.add_gray_button_bg));
            mSelectedBtn.setTextColor(getResources().getColor(R.color.color_item_bg));
            mSelectStatusBT.setBackground(getDrawable(R.drawable.goods_cb_unchecked));
        }

    }

    @Optional
    @OnClick(R.id.selectedBtn)
    public void selectedBtn() {

        // With nothing selected, a hint is shown and the screen stays open.
        if (CommonUtil.isEmpty(mSelectGoodsListVOs)) {
            PopupUtils.showToast(this, getString(R.string.select_msg_text));
            return;
        }

        PopupUtils.showToast(this, "你选择了" + mSelectGoodsListVOs.size() + "条数据");

        Intent intent = new Intent();
        // The whole selection goes back under "goodsListVOs" with RESULT_OK.
        intent.putExtra("goodsListVOs", mSelectGoodsListVOs);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onSingleCallback(WareItemVO vo) {
        Intent intent = new Intent();
        intent.putExtra("goodsVo", vo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Left empty; onCreate turns off the toolbar's right button.
     */
    @Override
    public void rightBtnOnClick() {

    }

    /**
     * Each search text from the toolbar starts a new search from page 1.
     */
    @Override
    public void onSearchText(String searchText) {
        searchGoods(searchText);
    }
}
