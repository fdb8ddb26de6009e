/*
 * Runs the registered-coupon management screen. It has a search bar, three status tabs (未开始, 进行中,
 * 已结束), a list of PromotionVO rows, and a right toolbar button labelled "添加". onCreate sets up the
 * toolbar, looks up the tab labels and list by id, and then calls refreshUnstarted. Tapping the
 * 未开始 tab sets PAGE_TAG to 0 and runs that same refresh. Tab and list taps reach these handlers
 * through RegisteredCouponsActivity_ViewBinding.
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

/**
 * @ClassName RegisteredCouponsActivity
 * @Description 注册赠券管理界面
 */

public class RegisteredCouponsActivity extends BaseActivity {

    private TextView mUnstartedTV;
    private TextView mInProgressTV;
    private TextView mOverTV;
    private PullToRefreshListView mWareListView;

    /**
     * This field is static, so every instance of this activity shares one value, and the value
     * outlives any single screen while the process lives. The 未开始 tab sets it to 0.
     */
    private static int PAGE_TAG = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be in place before ButterKnife.bind and the findViewById calls below, or
        // they would find no views.
        setContentView(R.layout.activity_registered_coupons);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setShowSearchLayout(true);
        setShowToobarRightBtn(true);
        setToobarCenterText("注册赠券");
        setToobarRightText("添加");

        // These views are fetched by hand rather than bound. Each cast throws ClassCastException
        // if the layout gives that id to a different view type.
        mUnstartedTV = (TextView) findViewById(R.id.mUnstartedTV);
        mInProgressTV = (TextView) findViewById(R.id.mInProgressTV);
        mOverTV = (TextView) findViewById(R.id.mOverTV);
        mWareListView = (PullToRefreshListView) findViewById(R.id.mWareListView);

        refreshUnstarted();
    }

    /**
     * listView的集合
     */
    private List<PromotionVO> getPromotionVOs() {
        // Each call builds a new empty list, so no two callers share one instance.
        return new ArrayList<PromotionVO>();
    }

    @Override
    public void rightBtnOnClick() {

    }

    /**
     * listView的item点击事件
     *
     * @param position
     */
    @OnItemClick(R.id.mWareListView)
    @Optional
    public void onListItemClick(int position) {

    }

    @Override
    public void onSearchText(String searchText) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 未开始
     */
    @OnClick(R.id.mUnstartedLayout)
    @Optional
    public void onUnstartedItemClick() {
        // Resets the shared tab marker to 0, then repeats the refresh that onCreate runs at
        // startup.
        PAGE_TAG = 0;
        refreshUnstarted();
    }

    private void refreshUnstarted() {

    }

    /**
     * 进行中
     */
    @OnClick(R.id.mProgressLayout)
    @Optional
    public void onInProgressItemClick() {

    }

    /**
     * 已结束
     */
    @OnClick(R.id.mOverLayout)
    @Optional
    public void onOverItemClick() {

    }
}
