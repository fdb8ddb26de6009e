/*
 * Shows an operation-remarks screen for the order whose number arrives in the "orderNumber" extra.
 * It lists RemarkVO items through a RemarkAdapter on a pull-to-refresh list. The items come from
 * getRemarkList, which builds a new empty list, so the adapter starts with no items.
 */
package com.evlezo.app.order_manage.activity.son_activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.order_manage.adapter.RemarkAdapter;
import com.evlezo.app.order_manage.vo.RemarkVO;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RemarkActivity extends BaseActivity {

    private PullToRefreshListView remarkListView;
    private List<RemarkVO> remarkVOs;
    private RemarkAdapter adapter;
    private String orderNumber;//订单号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_remark_layout);
        super.onCreate(savedInstanceState);
        orderNumber = getIntent().getStringExtra("orderNumber");
        ButterKnife.bind(this);
        setToobarCenterText("操作备注");
        // The list view is looked up by hand after ButterKnife.bind, since no field here is marked
        // for binding.
        remarkListView = findViewById(R.id.remarkListView);
        //列表赋值
        bindDataList();

    }
    @Override
    public void rightBtnOnClick() {

    }

    @Override
    public void onSearchText(String text) {

    }

    /**
     * Returns a new empty ArrayList on every call without any request, so bindDataList hands the
     * adapter zero items.
     */
    private List<RemarkVO> getRemarkList(){
        return new ArrayList<>();
    }

    //列表赋值
    private void bindDataList() {
        remarkVOs = getRemarkList();
        adapter = new RemarkAdapter(this,remarkVOs);
        remarkListView.setAdapter(adapter);
    }

}
