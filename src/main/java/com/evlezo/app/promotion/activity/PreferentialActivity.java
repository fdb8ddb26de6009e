/*
 * Drives the promoted goods screen: a searchable list of promotions split into not-started,
 * in-progress and ended tabs, with an add button in the toolbar. onCreate sets the content view,
 * binds the annotated click handlers through ButterKnife, sets up the toolbar, caches the tab
 * labels and the pull-to-refresh list, and then selects the not-started tab. The generated binding
 * routes tab and row clicks here, and a static PAGE_TAG tracks the selected tab across instances.
 */
package com.evlezo.app.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.promotion.vo.PromotionVO;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PreferentialActivity extends BaseActivity {
    private PullToRefreshListView mWareListView;
    private TextView mUnstartedTV, mInProgressTV, mOverTV;

    /**
     * One value for the whole class, shared by every instance. The not-started tab is 0.
     */
    private static int PAGE_TAG = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preferential);
        super.onCreate(savedInstanceState);
        // The binding needs the inflated views, which is why this follows setContentView.
        ButterKnife.bind(this);
        setShowSearchLayout(true);
        setShowToobarRightBtn(true);
        setToobarCenterText("促销商品");
        setToobarRightText("添加");
        // The three status labels are found here by id, separately from the click binding.
        mUnstartedTV = (TextView) findViewById(R.id.mUnstartedTV);//未开始
        mInProgressTV = (TextView) findViewById(R.id.mInProgressTV);//进行中
        mOverTV = (TextView) findViewById(R.id.mOverTV);//已结束
        mWareListView = (PullToRefreshListView) findViewById(R.id.mWareListView);
        // Opens the not-started view, the same view the not-started tab shows.
        refreshUnstarted();
    }

    private List<PromotionVO> getPromotionVOs() {
        // Returns a new empty list on every call.
        return new ArrayList<>();
    }

    /**
     * Receives the adapter position that the binding forwards from the list's item clicks.
     */
    @OnItemClick(R.id.mWareListView)
    @Optional
    public void onListItemClick(int position) {
    }

    @Override
    public void rightBtnOnClick() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Optional
    @OnClick(R.id.mUnstartedLayout)
    public void onUnstartedItemClick() {
        // Records the not-started tab in the shared field and then refreshes its view.
        PAGE_TAG = 0;
        refreshUnstarted();
    }

    private void refreshUnstarted() {
    }

    @Optional
    @OnClick(R.id.mProgressLayout)
    public void onInProgressItemClick() {
    }

    @Optional
    @OnClick(R.id.mOverLayout)
    public void onOverItemClick() {
    }

    @Override
    public void onSearchText(String searchText) {
    }
}
