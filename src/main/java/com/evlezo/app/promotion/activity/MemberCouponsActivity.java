/*
 * Lists member coupon promotions under three status tabs, with search and an add button in the
 * toolbar. onCreate inflates the layout, binds click handlers through ButterKnife, sets up the
 * toolbar, looks up the tab labels and the list, and then opens the not-started tab. Tapping a row
 * opens EditPromotionWareActivity for that row's goods. The add button opens
 * AddPromotionWareActivity. Both screens are started for a result, with the static PAGE_TAG as
 * both the extra and the request code, so the current tab goes with them and comes back.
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
import com.evlezo.app.promotion.activity.son_activity.AddPromotionWareActivity;
import com.evlezo.app.promotion.activity.son_activity.EditPromotionWareActivity;
import com.evlezo.app.promotion.vo.PromotionVO;
import com.evlezo.app.ware_manage.vo.WareItemVO;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MemberCouponsActivity extends BaseActivity {
    private PullToRefreshListView mWareListView;
    private TextView mUnstartedTV, mInProgressTV, mOverTV;

    /**
     * Static, so its value is shared across instances and is read when the edit and add screens
     * are launched. 0 is the not-started tab.
     */
    private static int PAGE_TAG = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_coupons);
        super.onCreate(savedInstanceState);
        // Comes after setContentView, so the generated binding can find the tabs and the list and
        // attach the annotated handlers.
        ButterKnife.bind(this);
        setShowSearchLayout(true);
        setShowToobarRightBtn(true);
        setToobarCenterText("会员赠券");
        setToobarRightText("添加");
        mUnstartedTV = (TextView) findViewById(R.id.mUnstartedTV);//未开始
        mInProgressTV = (TextView) findViewById(R.id.mInProgressTV);//进行中
        mOverTV = (TextView) findViewById(R.id.mOverTV);//已结束
        mWareListView = (PullToRefreshListView) findViewById(R.id.mWareListView);
        refreshUnstarted();
    }

    private List<PromotionVO> getPromotionVOs() {
        // Builds a new, empty list on each call.
        return new ArrayList<>();
    }

    @OnItemClick(R.id.mWareListView)
    @Optional
    public void onListItemClick(int position) {
        // The edit screen gets the tapped row's goods_id, as rows of the goods promotion list
        // give it, and PAGE_TAG under the key "PAGE_TAG".
        Intent intent = new Intent(this, EditPromotionWareActivity.class);
        // The adapter item at this position must be a WareItemVO. Any other type makes the cast
        // throw a ClassCastException.
        intent.putExtra("goods_id", ((WareItemVO) mWareListView.getItemAtPosition(position)).getGoods_id());
        intent.putExtra("PAGE_TAG", PAGE_TAG);
        // The request code equals the tab. For example, after a tap on the not-started tab,
        // PAGE_TAG is 0, so the screen gets extra 0 and its result comes back with requestCode 0.
        startActivityForResult(intent, PAGE_TAG);
    }

    @Override
    public void rightBtnOnClick() {
        Intent intent = new Intent(this, AddPromotionWareActivity.class);
        // Only the tab is passed. Unlike the edit screen, the add screen gets no goods_id.
        intent.putExtra("PAGE_TAG", PAGE_TAG);
        startActivityForResult(intent, PAGE_TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base activity receives every result. This class adds no handling of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Optional
    @OnClick(R.id.mUnstartedLayout)
    public void onUnstartedItemClick() {
        // Resets the shared tab to not-started before refreshing, so the next launched screen is
        // passed 0.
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
