/*
 * Shows a promotion list screen with a search bar, a toolbar carrying a title and an add button,
 * and three status tabs: not started, in progress and ended. onCreate inflates the layout, lets
 * ButterKnife's generated binding attach the tab and list click handlers, sets up the toolbar,
 * looks up the tab labels and the list, and then opens the not-started view. PAGE_TAG records the
 * chosen tab and is shared by every instance.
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

public class FreeChargeActivity extends BaseActivity {
    private PullToRefreshListView mWareListView;
    private TextView mUnstartedTV, mInProgressTV, mOverTV;

    /**
     * Static, so one value is shared by all instances of this activity and stays set when a new
     * instance is created. 0 marks the not-started tab.
     */
    private static int PAGE_TAG = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_free_charge);
        super.onCreate(savedInstanceState);
        // Must follow setContentView, because the binding looks up the tab layouts and the list in
        // the inflated content.
        ButterKnife.bind(this);
        setShowSearchLayout(true);
        setShowToobarRightBtn(true);
        setToobarCenterText("免邮券");
        setToobarRightText("添加");
        // Looked up directly, since the binding attaches listeners but assigns no view fields.
        mUnstartedTV = (TextView) findViewById(R.id.mUnstartedTV);//未开始
        mInProgressTV = (TextView) findViewById(R.id.mInProgressTV);//进行中
        mOverTV = (TextView) findViewById(R.id.mOverTV);//已结束
        mWareListView = (PullToRefreshListView) findViewById(R.id.mWareListView);
        refreshUnstarted();
    }

    private List<PromotionVO> getPromotionVOs() {
        // Every call builds a new, empty list.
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
        // Selects the not-started tab first, then runs the same refresh that onCreate runs at
        // startup.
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
