/*
 * Lets the user choose between a fixed shipping fee and a freight template for a goods item. The
 * page, shippingFee, goods_id and tid extras are passed on to whichever child screen opens. Any
 * return from that screen closes this one as well; with page 8, an OK result and its data are
 * passed back to the caller unchanged.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;

/***
 * 运费设置
 */
public class FreightActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_freight);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("商品运费设置");
        Intent intent = getIntent();
        mPage = intent.getIntExtra("page",0);
        mShippingFee = intent.getStringExtra("shippingFee");
        mGoods_id=intent.getStringExtra("goods_id");
        mTid=intent.getStringExtra("tid");
    }

    private String mShippingFee;
    private String mGoods_id;
    private String mTid;
    /**
     * 8 is checked here in onActivityResult and in FixedTempletActivity, where it makes the fee
     * come back as a result.
     */
    private int mPage=0;

    @Override
    public void onSearchText(String searchText) {

    }

    @Override
    public void rightBtnOnClick() {

    }

    @Optional
    @OnClick(R.id.mFixedLayout)
    public void onFixedLayoutClick(){
        Intent intent=new Intent(this, FixedTempletActivity.class);
        intent.putExtra("shippingFee",mShippingFee);
        intent.putExtra("goods_id",mGoods_id);
        intent.putExtra("page",mPage);
        // Both children use request code 0, and onActivityResult does not tell them apart.
        startActivityForResult(intent,0);
    }

    @Optional
    @OnClick(R.id.mFreightLayout)
    public void onFreightLayoutClick(){
        Intent intent=new Intent(this,FreightTempletActivity.class);
        intent.putExtra("goods_id",mGoods_id);
        intent.putExtra("tid",mTid);
        intent.putExtra("page",mPage);
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (8 == mPage) {
            if (resultCode == RESULT_OK) {
                // Forwarded only for page 8; for other pages no result is set here, so the caller
                // gets Android's default canceled result.
                setResult(RESULT_OK, data);
            }
        }
        // Runs for every return, OK or not, so backing out of a child also leaves this screen.
        finish();
    }
}
