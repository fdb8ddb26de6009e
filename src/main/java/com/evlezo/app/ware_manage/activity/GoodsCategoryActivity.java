/*
 * Lists, adds, renames and deletes product categories on a server, or lets the user pick one
 * category and return it to the caller. Every request goes through the shared noHttpRequest with
 * the single httpCallback, which tells responses apart by their request tag. A successful add,
 * rename or delete reloads the whole list, so the adapter always shows the server's latest data.
 * The current selection lives in three fields that onItemCallback sets, onDelButton checks and
 * delCategoryInfo sends.
 */
package com.evlezo.app.ware_manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.evlezo.app.ware_manage.adapter.CategoryAdapter;
import com.evlezo.app.ware_manage.vo.ShopCategoryResultVO;
import com.evlezo.app.ware_manage.vo.ShopItemVO;
import com.evlezo.app.widget_view.dialog.CustomDialog;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 管理商品分类
 */
public class GoodsCategoryActivity extends BaseActivity implements CategoryAdapter.OnItemListener {
    private TextView mShopNameTV;
    private ListView mShopListView;
    private CategoryAdapter mShopCategoryAdapter;
    private ArrayList<ShopItemVO> mShopVOs;
    private String mCategoryName;
    private String mCategoryCatId;
    private String parentId;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * The caller passes this through the "pageNo" intent extra, and -1 means no extra was given;
     * the value 7 hides the button bar and makes a tap on an item return the selection instead of
     * only marking it.
     */
    private int mPageNo = -1;   //7：选择上级分类并返回结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate runs.
        this.setContentView(R.layout.activity_ware_classification);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mPageNo = getIntent().getIntExtra("pageNo", -1);
        initView();
        getShopCategoryData();
        // The adapter is built after the load request is sent, so it must exist before the
        // asynchronous GET response reaches updateAdapter.
        mShopCategoryAdapter = new CategoryAdapter(this, this, 7);
        mShopListView.setAdapter(mShopCategoryAdapter);
    }

    private void initView() {
        if (7 == mPageNo) {
            findViewById(R.id.buttonLayout).setVisibility(View.GONE);
            setToobarCenterText("上级分类");
        } else {
            setToobarCenterText("商品分类");
        }
        mShopNameTV = findViewById(R.id.mShopNameTV);
        mShopListView = findViewById(R.id.mShopList);
    }

    @Override
    public void rightBtnOnClick() {
    }

    @Override
    public void onSearchText(String searchText) {

    }

    @Optional
    @OnClick(R.id.mNextButton)
    public void onAddBtn() {
        CustomDialog.addCategoryDialog(this, getString(R.string.add_category_info), null, true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands the entered name back through the clicked view's tag.
                String category = (String) v.getTag();
                JsonObject object = new JsonObject();
                // New categories are always sent with parent_id "0", no matter which row is
                // currently selected.
                object.addProperty("parent_id", "0");
                object.addProperty("cat_name", category);
                object.addProperty("user_id", CommonUtil.getSellerId());
                object.addProperty("add_titme", CommonUtil.getCurrentTimeStamp());
                submitCategoryInfo(object);
            }
        });
    }

    @Override
    public void onItemCallback(int position, String catId, String catName, String parentId) {
        this.parentId = parentId;
        mCategoryName = catName;
        mCategoryCatId = catId;
        // The selection is shown as ">" followed by the name, for example ">Drinks".
        mShopNameTV.setText(">" + mCategoryName);
        // In mode 7 the chosen name and id go back to the caller and the screen closes, so the
        // label update above is never seen.
        if (7 == mPageNo) {
            Intent intent = new Intent();
            intent.putExtra("mShopCategoryName", mCategoryName);
            intent.putExtra("mShopCategoryCatId", mCategoryCatId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void editCallback(final String catId, String catName) {
        CustomDialog.addCategoryDialog(this, getString(R.string.modify_category_info), catName, true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String category = (String) v.getTag();
                // catId is final so that the anonymous listener can read it when the dialog is
                // confirmed.
                updateCategoryInfo(catId, category);
            }
        });
    }

    @Optional
    @OnClick(R.id.mDelButton)
    public void onDelButton() {
        CustomDialog.showLogoutDialog(this, getString(R.string.del_msg_txt), true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a dialog tag of "ok" goes on; any other tag, such as a cancel, does
                // nothing.
                if ("ok".equals(v.getTag())) {
                    // All three selection fields must be non-empty, and since a reload clears the
                    // name and id, a delete right after any refresh needs a new tap first.
                    if (TextUtils.isEmpty(mCategoryCatId) || TextUtils.isEmpty(mCategoryName) || TextUtils.isEmpty(parentId)) {
                        PopupUtils.showToast(GoodsCategoryActivity.this, getString(R.string.select_category_msg));
                        return;
                    }
                    delCategoryInfo();
                }
            }
        });
    }

    private void submitCategoryInfo(JsonObject object) {
        HashMap<String, Object> maps = new HashMap<>();
        // The JSON object goes out as one string under the form key "data".
        maps.put("data", object.toString());
        noHttpRequest.postFileOrStringRequest(HttpCommon.SUBMIT_CATEGORY_INFO_SUCCESS, HttpDefaultUrl.getBusinessCategoryUrl(), maps,
                new LoadingDialogForHttp(this), httpCallback, RequestMethod.POST);
    }

    private void delCategoryInfo() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("cat_name", mCategoryName);
        maps.put("parent_id", parentId);
        // The id is added to the URL as "&cat_id=…", while the name and parent id go in the body.
        noHttpRequest.postFileOrStringRequest(HttpCommon.DEL_GOODS_CATEGORY_SUCCESS, HttpDefaultUrl.getDelCategoryUrl() + "&cat_id=" + mCategoryCatId
                , maps, new LoadingDialogForHttp(this), httpCallback, RequestMethod.POST);
    }

    private void updateCategoryInfo(String cat_id, String cat_name) {
        HashMap<String, Object> maps = new HashMap<>();
        JsonObject object = new JsonObject();
        object.addProperty("cat_name", cat_name);
        maps.put("data", object.toString());
        noHttpRequest.postFileOrStringRequest(HttpCommon.UPDATE_CATEGORY_INFO_SUCCESS, HttpDefaultUrl.getUpdateCategoryUrl() + "&cat_id=" + cat_id
                , maps, new LoadingDialogForHttp(this), httpCallback, RequestMethod.POST);
    }

    /**
     * 获取商品分类
     */
    private void getShopCategoryData() {
        // Each reload clears the selected name and id, so stale values cannot be deleted after the
        // list changes.
        mCategoryName = mCategoryCatId = "";
        HashMap<String, Object> maps = new HashMap<>();
        // The size is sent as the string "300", which asks for up to 300 categories in a single
        // page.
        maps.put("page_size", "300");
        noHttpRequest.postFileOrStringRequest(HttpCommon.GET_SHOP_CATEGORY_SUCCESS, HttpDefaultUrl.getShopCategoryUrl(), maps,
                new LoadingDialogForHttp(this), httpCallback, RequestMethod.GET);
    }

    /**
     * This initializer uses noHttpRequest, so that field must stay declared above this one; Java
     * runs field initializers in source order.
     */
    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // A null error bean or an empty message falls back to the generic http_fail text.
            String msg = errorBean != null ? errorBean.getMsg() : "";
            PopupUtils.showToast(GoodsCategoryActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.http_fail) : msg);
        }

        @Override
        public void responseSuccess(int requestTag, String response) {
            switch (requestTag) {
                case HttpCommon.GET_SHOP_CATEGORY_SUCCESS:
                    // 商品分类
                    ShopCategoryResultVO vo = JsonUtils.getJsonObject(response, ShopCategoryResultVO.class);
                    if (vo != null) {
                        ShopCategoryResultVO.ShopCategoryVO shopVO = vo.getInfo();
                        if (shopVO != null) {
                            // If the parsed body or its info is null, the old list stays on
                            // screen.
                            mShopVOs = shopVO.getList();
                            mShopCategoryAdapter.updateAdapter(mShopVOs);
                        }
                    }
                    break;
                case HttpCommon.SUBMIT_CATEGORY_INFO_SUCCESS:
                    getShopCategoryData();
                    break;
                case HttpCommon.UPDATE_CATEGORY_INFO_SUCCESS:
                    getShopCategoryData();
                    break;
                case HttpCommon.DEL_GOODS_CATEGORY_SUCCESS:
                    getShopCategoryData();
                    break;
            }
        }
    };
}
