/*
 * Shows the shop's product categories in a list and lets the user pick one. The choice is either
 * returned to the caller or passed on to BasicInfoActivity, together with the goods category that
 * arrived in the launching Intent. onCreate reads the extras, issues a GET for the category list
 * and attaches a CategoryAdapter whose item taps come back through onItemCallback. The
 * "selectPage" extra picks the mode: with 1, an item tap sets a result and finishes; otherwise the
 * Next button is shown and onNextBtn opens BasicInfoActivity.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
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
import com.evlezo.app.utils.DataManager;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.ware_manage.adapter.CategoryAdapter;
import com.evlezo.app.ware_manage.vo.ShopCategoryResultVO;
import com.evlezo.app.ware_manage.vo.ShopItemVO;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;

/**
 * <p> 选择宝贝所属店铺分类页面</p>
 */
public class ShopCategoryActivity extends BaseActivity implements CategoryAdapter.OnItemListener {

    //初始化数据
    private TextView mShopNameTV;
    private ListView mShopListView;
    private String mShopCategoryName;
    private String mShopCategoryCatId;
    private String  mGoodsCategoryName;
    private String  mGoodsCategoryCatId;
    private CategoryAdapter mShopCategoryAdapter;
    private ArrayList<ShopItemVO> mShopVOs;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Stays -1 when the extra is absent; only the value 1 switches on return-result mode.
     */
    private int mSelectPage=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 加载布局
        setContentView(R.layout.activity_shop_category);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("选择店铺商品分类");
        initView();
        Intent intent = this.getIntent();
        //宝贝分类 名称
        mGoodsCategoryName = intent.getStringExtra("mGoodsCategoryName");
        //宝贝分类 id
        mGoodsCategoryCatId = intent.getStringExtra("mGoodsCategoryCatId");
        //页面跳转
        mSelectPage=intent.getIntExtra("selectPage",-1);
        // Example: selectPage 1 leaves the Next button at its layout visibility; -1 or any other
        // value makes it visible.
        if(1!=mSelectPage){
            findViewById(R.id.mNextButton).setVisibility(View.VISIBLE);
        }
        // The request runs with a loading dialog; its success handler fills mShopCategoryAdapter
        // and also hands the list to DataManager.
        getShopCategoryData();
        // The activity is passed as both context and item listener, so taps in the list arrive at
        // onItemCallback.
        mShopCategoryAdapter = new CategoryAdapter(this, this, 1);
        mShopListView.setAdapter(mShopCategoryAdapter);
    }

    private void initView() {
        mShopNameTV = (TextView) findViewById(R.id.mShopNameTV);
        mShopListView = (ListView) findViewById(R.id.mShopList);
    }

    /**
     * Search text from the base toolbar is ignored on this page.
     */
    @Override
    public void onSearchText(String searchText) {

    }

    @Override
    public void rightBtnOnClick() {
    }

    @Override
    public void onItemCallback(int position, String catId, String catName, String parentId) {
            // Only catId and catName are kept; position and parentId are unused.
            mShopCategoryName = catName;
            mShopCategoryCatId = catId;
        mShopNameTV.setText(">"+mShopCategoryName);
        if(1==mSelectPage){
            Intent intent=new Intent();
            intent.putExtra("mShopCategoryName", mShopCategoryName);
            intent.putExtra("mShopCategoryCatId", mShopCategoryCatId);
            // In return mode mSelectPage (1) doubles as the result code, and the caller reads the
            // two shop-category extras from this Intent.
            setResult(mSelectPage, intent);
            finish();
        }
    }

    @Override
    public void editCallback(String catId, String catName) {
    }

    //跳转 基本信息设置
    @OnClick(R.id.mNextButton)
    @Optional
    public void onNextBtn() {
        // mShopCategoryName is null or empty until an item has been tapped, so the user gets a
        // toast and stays on the page.
        if(TextUtils.isEmpty(mShopCategoryName)){
            PopupUtils.showToast(this,getString(R.string.please_select_type));
            return;
        }
        Intent intent = new Intent();
        // All four values travel together, so the next screen gets both the caller's goods
        // category and the shop category chosen here; the goods pair is null if it was not passed
        // in.
        intent.putExtra("mGoodsCategoryName", mGoodsCategoryName);
        intent.putExtra("mGoodsCategoryCatId", mGoodsCategoryCatId);
        intent.putExtra("mShopCategoryName", mShopCategoryName);
        intent.putExtra("mShopCategoryCatId", mShopCategoryCatId);
        if(mSelectPage==1){
            setResult(mSelectPage, intent);
        }else{
            intent.setClass(this, BasicInfoActivity.class);
            startActivity(intent);
        }
        // finish runs in both branches, so this page leaves the back stack either way.
        finish();
    }


    /***
     * 获取店铺分类的数据
     ***/
    private void getShopCategoryData() {
        // The body is null, and the tag GET_SHOP_CATEGORY_SUCCESS is handed back to resultTag so
        // its switch can recognise this response.
        noHttpRequest.postFileOrStringRequest(
                HttpCommon.GET_SHOP_CATEGORY_SUCCESS, HttpDefaultUrl.getShopCategoryUrl(),
        null, new LoadingDialogForHttp(this), resultTag, RequestMethod.GET);
    }

    /**
     * Built by a field initializer; `noHttpRequest.new` works only because noHttpRequest is
     * declared above and Java runs field initializers in textual order.
     */
    NoHttpRequest.HttpResultWithTag resultTag = noHttpRequest.new HttpResultWithTag(ShopCategoryActivity.this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case HttpCommon.GET_SHOP_CATEGORY_SUCCESS:
                    ShopCategoryResultVO vo = JsonUtils.getJsonObject(result, ShopCategoryResultVO.class);
                    // A response that parses to null or carries no info leaves the list unchanged
                    // and shows no message.
                    if (vo != null) {
                        ShopCategoryResultVO.ShopCategoryVO shopVO=vo.getInfo();
                        if (shopVO!=null) {
                            mShopVOs=shopVO.getList();
                            mShopCategoryAdapter.updateAdapter(mShopVOs);
                            DataManager.getInstace().addShopVos(mShopVOs);
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // For error "1" the server's own msg is shown; any other error value gets the generic
            // http_fail text.
            if ("1".equals(errorBean.getError())) {
                PopupUtils.showToast(ShopCategoryActivity.this, errorBean.getMsg());
            } else {
                PopupUtils.showToast(ShopCategoryActivity.this, getString(R.string.http_fail));
            }
        }
    };

}
