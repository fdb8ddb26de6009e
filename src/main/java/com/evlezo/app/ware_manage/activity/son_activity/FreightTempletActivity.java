/*
 * Lets the user pick a freight template for a goods item and then either save that choice on the
 * server or return it to the calling screen. onCreate reads the page number, goods id and any
 * current template id from the launching Intent, then requests the template list with a GET. The
 * shared resultTag callback routes the list to FreightAdapter, which preselects the row whose tid
 * equals mTid. A tap on a row moves the selection and overwrites mTid, and the save button reads
 * it. Page 8 returns the choice through setResult, while any other page POSTs the update and
 * finishes once it succeeds.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.JsonObject;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.ware_manage.vo.FreightTempletResultVO;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择运费模板页面
 */

public class FreightTempletActivity extends BaseActivity {
    private ListView mFreightListView;
    /**
     * Must be declared above resultTag: field initializers run in textual order, and resultTag is
     * built with noHttpRequest.new, so this instance has to exist first.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private FreightAdapter mFreightAdapter;
    /**
     * Defaults to 0 when the Intent carries no "page" extra, which sends the save through the
     * server path.
     */
    private int mPage = 0;
    private String mGoods_id;
    /**
     * Starts as the tid passed in, so an existing template is preselected and can be saved without
     * a tap; row taps replace it.
     */
    private String mTid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_freight_templet);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("运费模板");
        Intent intent = getIntent();
        mPage = intent.getIntExtra("page",0);
        mGoods_id = intent.getStringExtra("goods_id");
        mTid = intent.getStringExtra("tid");
        mFreightListView = (ListView) findViewById(R.id.mFreightListView);
        mFreightAdapter = new FreightAdapter();
        mFreightListView.setAdapter(mFreightAdapter);
        getFreightTempletList();
    }

    /**
     *  获取运费模板列表
     */
    private void getFreightTempletList() {
        HashMap<String, Object> maps = new HashMap<>();
        // The parameter map is empty and the request is a GET; the reply comes back to resultTag
        // under GET_FREIGHT_TEMPLET_SUCCESS.
        noHttpRequest.postFileOrStringRequest(HttpCommon.GET_FREIGHT_TEMPLET_SUCCESS, HttpDefaultUrl.getGoodsFreightListUrl(),
                maps, new LoadingDialogForHttp(this), resultTag, RequestMethod.GET);
    }

    /**
     *  修改单个商品配送方式为运费模板
     */
    private void updateFreightTemplet(String tid) {
        HashMap<String, Object> maps = new HashMap<>();
        JsonObject object = new JsonObject();
        // freight 2 is the same value that onSaveButton hands back as "2" on page 8, so both paths
        // record the same delivery mode together with the chosen tid.
        object.addProperty("freight", 2);
        object.addProperty("tid", tid);
        // The JSON object goes to the server as a single string under the "data" key, not as
        // separate form fields.
        maps.put("data",object.toString());
        noHttpRequest.postFileOrStringRequest(HttpCommon.UPDATE_FREIGHT_TEMPLET_SUCCESS, HttpDefaultUrl.updateGoodsInfoUrl() + "&goods_id=" + mGoods_id,
                maps, new LoadingDialogForHttp(this), resultTag, RequestMethod.POST);
    }

    @Override
    public void onSearchText(String search) {

    }

    @Override
    public void rightBtnOnClick() {

    }

    /**
     * Shows one row per template with its name and shipping fee, and keeps which row is selected
     * by its position.
     */
    class FreightAdapter extends BaseAdapter {

        /**
         * Left null until the first list response arrives; getCount returns 0 until then, so the
         * list starts out empty.
         */
        private ArrayList<FreightTempletResultVO.FreightTempletVO.TempletItem> mDatas;
        /**
         * Keyed by row position; positions never stored read as false, so only explicitly selected
         * rows show as checked.
         */
        private SparseBooleanArray mSelectStatus = new SparseBooleanArray();

        /**
         * Selects the first row with the given tid. The early return skips the final notify,
         * because setSelectStatus already notifies. A null or empty list, or no match, only
         * refreshes.
         */
        public void updateAdapter(ArrayList<FreightTempletResultVO.FreightTempletVO.TempletItem> templetItems,String tid){
            // Assigned before the loop so that the notify inside setSelectStatus already draws the
            // new list.
            mDatas = templetItems;
            if(!CommonUtil.isEmpty(templetItems)){
                int size = templetItems.size();
                for(int i = 0;i < size;i++){
                    FreightTempletResultVO.FreightTempletVO.TempletItem item = templetItems.get(i);
                    if(item != null && TextUtils.equals(item.getTid(),tid)){
                        setSelectStatus(i,true);
                        return;
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDatas != null ? mDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position is the id, so ids stay stable only as long as the list order does
            // not change.
            return mDatas == null ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler mViewHodler = null;
            // A view is inflated and its holder built only when there is nothing to recycle;
            // otherwise the holder stored in the tag is reused.
            if(convertView == null){
                convertView = LayoutInflater.from(FreightTempletActivity.this)
                        .inflate(R.layout.freight_templet_list_view_item,null);
                mViewHodler = new ViewHodler();
                mViewHodler.mFreightIV = (ImageView) convertView.findViewById(R.id.mFreightIV);
                mViewHodler.mTempletNameTV = (TextView) convertView.findViewById(R.id.mTempletNameTV);
                mViewHodler.mFreightTV = (TextView) convertView.findViewById(R.id.mFreightTV);
                convertView.setTag(mViewHodler);
            }else{
                mViewHodler = (ViewHodler) convertView.getTag();
            }

            // Both branches set the colour and the icon, because a recycled view may still show
            // the state of another row.
            if(getSelectStatus(position)){
                mViewHodler.mTempletNameTV.setTextColor(Color.parseColor("#E60011"));
                mViewHodler.mFreightIV.setBackgroundResource(R.drawable.goods_cb_checked);
            }else{
                mViewHodler.mTempletNameTV.setTextColor(Color.parseColor("#333333"));
                mViewHodler.mFreightIV.setBackgroundResource(R.drawable.goods_cb_unchecked);
            }

            // The list framework calls getView only for positions below getCount, so mDatas is not
            // null at this point.
            final FreightTempletResultVO.FreightTempletVO.TempletItem item = mDatas.get(position);
            mViewHodler.mTempletNameTV.setText(item.getTitle());
            String freight = item.getShipping_fee();
            // A null or empty fee is shown as ￥0.00; a fee of "12" is shown as ￥12.
            mViewHodler.mFreightTV.setText(!TextUtils.isEmpty(freight) ? "￥" + freight : "￥0.00");

            // The listener is set again on every bind, so a recycled view acts on the item now
            // shown in it, not the one it held before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing, so a selection can be
                    // moved but never cleared.
                    if(!getSelectStatus(position)){
                        // Clearing before setting leaves the tapped row as the only checked one;
                        // setSelectStatus then redraws the list.
                        mSelectStatus.clear();
                        setSelectStatus(position,true);
                        // The tapped item's tid becomes the value that onSaveButton checks and
                        // sends.
                        mTid = item.getTid();
                    }
                }
            });
            return convertView;
        }

        private boolean getSelectStatus(int postion){
            return mSelectStatus.get(postion);
        }

        private void setSelectStatus(int position,boolean status){
            // Every change triggers a full redraw through notifyDataSetChanged.
            mSelectStatus.put(position,status);
            notifyDataSetChanged();
        }

        class ViewHodler{
            ImageView mFreightIV;
            TextView mTempletNameTV;
            TextView mFreightTV;
        }
    }

    /**
     *  保存
     */
    @Optional
    @OnClick(R.id.mSaveButton)
    public void onSaveButton(){
        // Empty when the Intent gave no tid and no row has been tapped.
        if(TextUtils.isEmpty(mTid)){
            PopupUtils.showToast(this, "请选择运费模板");
            return;
        }

        // Page 8 returns freight "2" and the tid to the caller and makes no request; any other
        // page saves on the server and finishes only after the reply.
        if(8 == mPage){
            Intent intent = new Intent();
            intent.putExtra("freight", "2");
            intent.putExtra("tid", mTid);
            setResult(RESULT_OK, intent);
            finish();
        }else{
            updateFreightTemplet(mTid);
        }
    }

    /**
     * One callback serves both requests, and requestTag tells the list reply apart from the update
     * reply.
     */
    NoHttpRequest.HttpResultWithTag resultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch(requestTag){
                case HttpCommon.GET_FREIGHT_TEMPLET_SUCCESS:
                    FreightTempletResultVO vo = JsonUtils.getJsonObject(result, FreightTempletResultVO.class);
                    if(vo != null){
                        FreightTempletResultVO.FreightTempletVO info = vo.getInfo();
                        if(info != null){
                            ArrayList<FreightTempletResultVO.FreightTempletVO.TempletItem> mTempletVOs = info.getList();
                            // Passing mTid marks the row that matches the template the screen was
                            // opened with.
                            mFreightAdapter.updateAdapter(mTempletVOs,mTid);
                        }
                    }
                    break;
                case HttpCommon.UPDATE_FREIGHT_TEMPLET_SUCCESS:
                    // The result carries no Intent data here; the caller only learns that the save
                    // succeeded.
                    setResult(RESULT_OK);
                    FreightTempletActivity.this.finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean baseBean) {
            // An error code of "1" shows the server's own message; any other failure shows the
            // generic http_fail string.
            if ("1".equals(baseBean.getError())) {
                PopupUtils.showToast(FreightTempletActivity.this, baseBean.getMsg());
            } else {
                PopupUtils.showToast(FreightTempletActivity.this, getString(R.string.http_fail));
            }
        }
    };
}
