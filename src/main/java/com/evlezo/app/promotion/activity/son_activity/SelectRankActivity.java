/*
 * Shows a paged, pull-to-refresh list of member ranks from the server and hands the ranks the user
 * picks back to the calling screen. onCreate sends the first page request, then builds the list
 * view and adapter. The response callback advances the page counter, stores the server's page
 * count, and either replaces or extends the row list before handing it to the adapter. Refresh
 * restarts from page 1, and load-more asks for the next page only while mPageNo does not exceed
 * mPageCount. RankAdapter reports selections through onSelectCallback, and the save button returns
 * them under "rankListVOs" with result code 2.
 */
package com.evlezo.app.promotion.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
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
import com.evlezo.app.promotion.adapter.RankAdapter;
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

public class SelectRankActivity extends BaseActivity implements RankAdapter.OnSelectListener {
    private TextView mSelectedBtn;
    private LinearLayout noDataLayout;
    private RankAdapter mRankAdapter = null;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private PullToRefreshListView mRankListView;
    /**
     * Next page to request; it goes up by one after each successful response, so it is always one
     * past the last page loaded.
     */
    private int mPageNo = 1;
    private boolean isLoadMore = false;
    /**
     * Page total reported by the server. It stays 0 until a response arrives, so a load-more
     * before then sees 1 > 0 and stops.
     */
    private int mPageCount = 0;
    private String mCat_name;
    private TextView mSelectNumTV;
    private ImageView mSelectStatusBT;
    private ArrayList<RankResultVO> mSelectRankListVOs;
    private ArrayList<RankResultVO> rankVOList;
    private String mSort_by = "goods_id";
    private String mSort_order = "ASC";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.bind, which needs this layout's views to attach the
        // save button handler.
        setContentView(R.layout.select_rank_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("选择会员等级");
        setShowToobarRightBtn(false);
        // The first request uses HttpCommon.REQUEST_PAGE rather than mPageNo. isLoadMore starts
        // false, so its response replaces the rows.
        getRankList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        initPullRefreshListView();
        rankVOList = new ArrayList<RankResultVO>();
        mRankAdapter = new RankAdapter(this, rankVOList, this);
        mRankListView.setAdapter(mRankAdapter);
        mRankAdapter.setShowSelectBtn(true);
    }

    @Override
    public void rightBtnOnClick() {

    }

    private void initPullRefreshListView() {
        mRankListView = (PullToRefreshListView) findViewById(R.id.mWareListView);
        mRankListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {

            @Override
            public void onRefresh() {
                isLoadMore = false;
                // A refresh restarts at page 1, and isLoadMore is false so the response discards
                // the old rows.
                mPageNo = 1;
                getRankList(mPageNo, HttpCommon.REQUEST_PAGE_MAX_SIZE);
            }

            @Override
            public void onLoadMore() {
                // Example: after pages 1 to 3 of 3 have loaded, mPageNo is 4, and 4 > 3 ends
                // paging with a toast instead of a request.
                if (mPageNo > mPageCount) {
                    mRankListView.onRefreshComplete(false);
                    PopupUtils.showToast(SelectRankActivity.this, getString(R.string.no_more_data));
                    return;
                }
                isLoadMore = true;
                getRankList(mPageNo, HttpCommon.REQUEST_PAGE_MAX_SIZE);
            }
        });

    }

    /**
     * 获取会员等级列表
     */
    private void getRankList(int page, int pageSize) {
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("page", String.valueOf(page));
        maps.put("page_size", String.valueOf(pageSize));
        // Tag 12 is what the callback's switch matches. The parameters go as strings in a GET
        // request, with a loading dialog shown meanwhile.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getRankList(),
                maps, new LoadingDialogForHttp(this), resultTagRank, RequestMethod.GET);
    }

    /**
     * Created at field initialisation through the inner-class syntax on noHttpRequest, which works
     * because that field is declared and set earlier.
     */
    NoHttpRequest.HttpResultWithTag resultTagRank = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int requestTag, String result) {

            // The pull indicator is stopped first, whatever the parsed result turns out to be.
            mRankListView.onRefreshComplete(true);
            switch (requestTag) {
                case 12:
                    // The counter advances on any successful response, even one that cannot be
                    // parsed.
                    mPageNo++;
                    RankVO vo = JsonUtils.getJsonObject(result, RankVO.class);
                    if (vo != null && vo.getInfo() != null) {
                        RankVO.RankResultListVo list = vo.getInfo();
                        mPageCount = list.getPage_count();
                        // Load-more adds its page to the rows; a refresh replaces them.
                        if (!isLoadMore) {
                            rankVOList = list.getList();
                        } else if (list.getList() != null) {
                            rankVOList.addAll(list.getList());
                        }
                    } else {
                        // An unparsable response or one without info empties the list.
                        rankVOList = new ArrayList<>();
                    }
                    mRankAdapter.updaAdapter(rankVOList);
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // A failure leaves the rows, mPageNo and mPageCount unchanged, so the same page is
            // requested again next time.
            mRankListView.onRefreshComplete(true);
            PopupUtils.showToast(SelectRankActivity.this, getString(R.string.http_fail));
        }
    };

    @Override
    public void onSelectCallback(ArrayList<RankResultVO> selectRankList) {
        // Keeps the adapter's latest selection for mSaveButton to read.
        mSelectRankListVOs = selectRankList;
        CommonUtil.isEmpty(mSelectRankListVOs);
    }

    @Override
    public void onSearchText(String searchText) {

    }

    @Optional
    @OnClick(R.id.mSaveButton)
    public void mSaveButton() {
        // A null selection (no callback yet) or an empty one stops the save with a prompt.
        if (CommonUtil.isEmpty(mSelectRankListVOs)) {
            PopupUtils.showToast(this, getString(R.string.select_msg_text));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("rankListVOs", mSelectRankListVOs);
        setResult(2, intent);
        finish();
    }
}
