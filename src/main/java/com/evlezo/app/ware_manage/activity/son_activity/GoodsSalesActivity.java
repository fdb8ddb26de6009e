/*
 * Edits a goods item's promotion price and the promotion's start and end times, then hands them
 * back to the calling screen. onCreate fills the labels from Intent extras and uses the current
 * date for both times when either stored timestamp is missing or "0". Taps on the two time labels
 * open a date-time picker that writes its choice back into the tapped label. ok checks the price
 * and the times and returns them through setResult, and nothing is sent to a server here.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.date.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  商品促销页面
 */

public class GoodsSalesActivity extends BaseActivity {

    private EditText mSalesPriceET;
    private TextView mBeginTimeTV;
    private TextView mEndTimeTV;
    private TextView mGoodsNameTV;
    private TextView mGoodsPriceTV;

    /**
     * These hold only the text first put into the time labels; ok reads the labels, not these
     * fields.
     */
    private String startDate = "";
    private String endDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_sales);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("促销设置");
        mGoodsNameTV = (TextView) findViewById(R.id.mGoodsNameTV);
        mGoodsPriceTV = (TextView) findViewById(R.id.mGoodsPriceTV);
        mSalesPriceET = (EditText) findViewById(R.id.mSalesPriceET);
        mBeginTimeTV = (TextView) findViewById(R.id.mBeginTimeTV);
        mEndTimeTV = (TextView) findViewById(R.id.mEndTimeTV);
        Intent intent = getIntent();
        String goodsName = intent.getStringExtra("wareName");
        String goodsPrice = intent.getStringExtra("warePrice");
        String promotePrice = intent.getStringExtra("promotePrice");
        String beginTiem = intent.getStringExtra("beginTiem");
        String endTime = intent.getStringExtra("endTime");
        mSalesPriceET.setText(promotePrice);
        // If only one timestamp is missing or "0", both times are reset to now, so a half-set
        // range is not kept.
        if(TextUtils.isEmpty(beginTiem) || TextUtils.equals("0",beginTiem) ||
                TextUtils.isEmpty(endTime) || TextUtils.equals("0",endTime)){
            //默认开始时间和结束时间为当前时间
            startDate = CommonUtil.formatYMD(System.currentTimeMillis());
            endDate = CommonUtil.formatYMD(System.currentTimeMillis());
        }else{
            // Stored timestamps are shown with seconds, while picker choices use the "yyyy-MM-dd
            // HH:mm" format, so a label can hold either form.
            startDate = CommonUtil.timeStamp2Date(beginTiem, "yyyy-MM-dd HH:mm:ss");
            endDate = CommonUtil.timeStamp2Date(endTime, "yyyy-MM-dd HH:mm:ss");
        }
        mBeginTimeTV.setText(startDate);
        mEndTimeTV.setText(endDate);
        mGoodsNameTV.setText(goodsName);
        mGoodsPriceTV.setText(goodsPrice);
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: empty price, then
     * invalid price, then empty start, then empty end, then the order of the two times.
     */
    @Optional
    @OnClick(R.id.mCheckButton)
    public void ok(){
        String salesPrice = mSalesPriceET.getText().toString().trim();
        if(TextUtils.isEmpty(salesPrice)){
            PopupUtils.showToast(this, "请设置促销价格");
            return;
        }
        // Zero and negative prices are rejected, e.g. "0.00", and so is a price without a digit
        // (a lone ".", which the decimal keyboard allows).
        if(salesPrice.replace(".", "").isEmpty() || Double.parseDouble(salesPrice) <= 0){
            PopupUtils.showToast(this,"促销价格设置无效");
            return;
        }
        String beginTime = mBeginTimeTV.getText().toString().trim();
        if(TextUtils.isEmpty(beginTime)){
            PopupUtils.showToast(this,"请设置促销开始时间");
            return;
        }
        String endTime = mEndTimeTV.getText().toString().trim();
        if(TextUtils.isEmpty(endTime)){
            PopupUtils.showToast(this,"请设置促销结束时间");
            return;
        }

        // Both label texts are parsed by CommonUtil.formatDate, and the range is accepted only if
        // CommonUtil.isBefore holds for start and end.
        Date startDate = CommonUtil.formatDate(beginTime);
        Date endDate = CommonUtil.formatDate(endTime);
        if(!CommonUtil.isBefore(startDate,endDate)){
            PopupUtils.showToast(this,"促销结束时间必须晚于促销开始时间");
            return;
        }

        // The caller receives the trimmed label texts as shown, not parsed dates or timestamps.
        Intent intent = new Intent();
        intent.putExtra("salesPrice",salesPrice);
        intent.putExtra("beginTime", beginTime);
        intent.putExtra("endTime", endTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A tag of 0 writes the picked time into the start label, and any other value writes it into
     * the end label.
     */
    private void selectTime(String msg,final int tag) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // The picker opens on the current minute, whatever the label already shows.
        String mCurTime = sdf.format(new Date());//当前时间
        CustomDatePicker mTimePicker = new CustomDatePicker(GoodsSalesActivity.this, msg,
                new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        if(tag == 0){
                            mBeginTimeTV.setText(time);
                        }else{
                            mEndTimeTV.setText(time);
                        }
                    }
                }, "2018-01-01 00:00", "2030-12-31 23:59");
        mTimePicker.showSpecificTime(true); //显示具体的时间
        mTimePicker.setIsLoop(true);   //循环滚动
        mTimePicker.show(mCurTime);
    }

    @Optional
    @OnClick(R.id.mBeginTimeTV)
    public void onBeginTimeClick(){
        selectTime("选择开始时间",0);
    }

    @Optional
    @OnClick(R.id.mEndTimeTV)
    public void onEndTimeClick(){
        selectTime("选择结束时间",1);
    }

    @Override
    public void onSearchText(String search) {

    }

    @Override
    public void rightBtnOnClick() {

    }
}
