/*
 * Runs the list screen for a storewide coupon promotion. It has a search bar, a toolbar with a
 * title and an add button, and three status tabs over a pull-to-refresh list. onCreate sets the
 * layout before the base setup, binds ButterKnife's generated click handlers, configures the
 * toolbar, looks up the tab labels and the list, and then shows the not-started tab. Clicks reach
 * the annotated methods through the generated binding, and the static PAGE_TAG holds the current
 * tab for the whole class.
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

public class FullcortCouponsActivity extends BaseActivity {
    private PullToRefreshListView mWareListView;
    private TextView mUnstartedTV, mInProgressTV, mOverTV;

    /**
     * Class-wide rather than per instance: every instance reads and writes the same value. 0
     * stands for the not-started tab.
     */
    private static int PAGE_TAG = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fullcort_coupons);
        super.onCreate(savedInstanceState);
        // Attaches the handlers annotated below to the views that setContentView just inflated.
        ButterKnife.bind(this);
        setShowSearchLayout(true);
        setShowToobarRightBtn(true);
        // Sets the title shown in the toolbar's center and the label on its right button.
        setToobarCenterText("全场赠券");
        setToobarRightText("添加");
        mUnstartedTV = (TextView) findViewById(R.id.mUnstartedTV);//未开始
        mInProgressTV = (TextView) findViewById(R.id.mInProgressTV);//进行中
        mOverTV = (TextView) findViewById(R.id.mOverTV);//已结束
        // Kept as a field so the list's items can be reached later.
        mWareListView = (PullToRefreshListView) findViewById(R.id.mWareListView);
        refreshUnstarted();
    }

    private List<PromotionVO> getPromotionVOs() {
        // A new empty list on each call.
        return new ArrayList<>();
    }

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
        // Stores tab 0 before refreshing, leaving the class-wide state on the not-started tab.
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
