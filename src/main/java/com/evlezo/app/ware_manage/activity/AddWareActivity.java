/*
 * Lets the seller walk the goods-category tree level by level to pick a category. Each tap adds
 * the chosen name to a path list, shows the joined path and requests that category's children. A
 * non-empty reply replaces the list and is cached per level, while an empty one marks a leaf.
 * mListPage tracks the depth and decides which cache a tap reads and which one a reply fills. Back
 * steps up through the caches without a request. The pick ends with the Next button, which opens
 * ShopCategoryActivity, or, when started with selectPage 0, by returning the leaf as the activity
 * result.
 */
package com.evlezo.app.ware_manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.LogUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.ware_manage.activity.son_activity.ShopCategoryActivity;
import com.evlezo.app.ware_manage.adapter.CategoryAdapter;
import com.evlezo.app.ware_manage.vo.GoodsCategoryResultVO;
import com.evlezo.app.ware_manage.vo.GoodsItemVO;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：添加商品界面
 *
 * 添加商品的商品名称分类选择
 *
 */

public class AddWareActivity extends BaseActivity implements CategoryAdapter.OnItemListener{

    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    private CategoryAdapter mCategoryAdapter;
    private TextView mWareNameTV;
    private ListView mCategoryListView;

    /**
     * One more than the depth of the list on screen: the root reply moves it from 1 to 2, and each
     * later non-empty reply adds one, up to FIVE_LIST_PAGE, where it stays.
     */
    private int mListPage = 1;
    private final int MAIN_LIST_PAGE = 1;
    private final int TWO_LIST_PAGE = 2;
    private final int THREE_LIST_PAGE = 3;
    private final int FOUR_LIST_PAGE = 4;
    private final int FIVE_LIST_PAGE = 5;

    /**
     * Last tapped category; onNext requires its name, and onKeyBack recomputes both values from
     * the path.
     */
    private String mGoodsCategoryCatId;
    private String mGoodsCategoryName;

    /**
     * Cached list per level: mMainGoodsVOs holds the root list and each further one holds the
     * children shown at the next depth; mFourGoodsVOs is reused for every level from the fourth
     * down.
     */
    private ArrayList<GoodsItemVO> mMainGoodsVOs = new ArrayList<>();
    private ArrayList<GoodsItemVO> mTwoGoodsVOs = new ArrayList<>();
    private ArrayList<GoodsItemVO> mThreeGoodsVOs = new ArrayList<>();
    private ArrayList<GoodsItemVO> mFourGoodsVOs = new ArrayList<>();

    /** 商品分类名称 **/
    private List<String> mCategoryNames = new ArrayList<>();

    /**
     * Value of the selectPage extra, -1 when the extra is absent; 0 selects pick-and-return mode,
     * in which the Next button is not made visible and reaching a leaf returns it to the caller.
     */
    private int mSelectPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before BaseActivity.onCreate runs, so it is already in place there.
        setContentView(R.layout.activity_add_ware);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        setToobarCenterText("选择商品分类");
        initData();
        // Requests the root list; its reply moves the page from 1 to 2.
        getGoodsCategoryData(null);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mSelectPage = getIntent().getIntExtra("selectPage", -1);
        // The Next button is made visible for any value other than 0, including the -1 default.
        if (0 != mSelectPage) {
            findViewById(R.id.mNextButton).setVisibility(View.VISIBLE);
        }

        mWareNameTV = (TextView) findViewById(R.id.mWareNameTV);

        mCategoryListView = (ListView) findViewById(R.id.mCategoryListView);
        mCategoryAdapter = new CategoryAdapter<GoodsItemVO>(this, this, 8);
        mCategoryListView.setAdapter(mCategoryAdapter);
    }

    /**
     * 描述：拼接商品分类名称
     *
     */
    private String getCategoryName() {
        StringBuilder sb = new StringBuilder();

        // Entries keep their leading ">", so the path [">A", ">B"] shows as ">A>B"; empty entries
        // are skipped.
        for (int i = 0; i < mCategoryNames.size(); i++) {
            String categoryName = mCategoryNames.get(i);

            if (!TextUtils.isEmpty(categoryName)) {
                sb.append(categoryName);
            }
        }

        return sb.toString();
    }

    @Override
    public void onItemCallback(int position, String cat_id, String cat_name, String parent_id) {
        // Set before the checks below, so these fields hold the tapped item even when a branch
        // returns early.
        mGoodsCategoryName = cat_name;
        mGoodsCategoryCatId = cat_id;

        // On page 1 the root reply has not been handled yet, so mMainGoodsVOs is empty and the tap
        // is dropped.
        if (MAIN_LIST_PAGE == mListPage) {
            if (CommonUtil.isEmpty(mMainGoodsVOs)) {
                LogUtil.d("SELLER", "mMainGoodsVOs vo is null");
                return;
            }

            GoodsItemVO vo = mMainGoodsVOs.get(position);
            String catName = vo.getCat_name();
            if (!CommonUtil.isEmpty(mCategoryNames)) {
                mCategoryNames.clear();
            }
            mCategoryNames.add(">" + catName);
        } else if (TWO_LIST_PAGE == mListPage) {
            if (CommonUtil.isEmpty(mMainGoodsVOs)) {
                LogUtil.d("SELLER", "mMainGoodsVOs vo is null");
                return;
            }

            // A tap on the root list starts a new path.
            GoodsItemVO vo = mMainGoodsVOs.get(position);
            String catName = vo.getCat_name();
            if (!CommonUtil.isEmpty(mCategoryNames)) {
                mCategoryNames.clear();
            }
            mCategoryNames.add(">" + catName);
        } else if (THREE_LIST_PAGE == mListPage) {
            if (CommonUtil.isEmpty(mTwoGoodsVOs)) {
                LogUtil.d("SELLER", "mTwoGoodsVOs vo is null");
                return;
            }

            GoodsItemVO vo = mTwoGoodsVOs.get(position);

            String catName = vo.getCat_name();
            // Removing index 1 replaces a sibling picked earlier at this depth: after [">A",
            // ">B"], tapping C while the page has not advanced (B was a leaf) gives [">A", ">C"].
            if (!CommonUtil.isEmpty(mCategoryNames) && mCategoryNames.size() > 1) {
                mCategoryNames.remove(1);
            }
            mCategoryNames.add(">" + catName);
        } else if (FOUR_LIST_PAGE == mListPage) {
            if (CommonUtil.isEmpty(mThreeGoodsVOs)) {
                LogUtil.d("SELLER", "mThreeGoodsVOs vo is null");
                return;
            }

            GoodsItemVO vo = mThreeGoodsVOs.get(position);
            // Same sibling replacement as on page 3, one level deeper.
            if (!CommonUtil.isEmpty(mCategoryNames) && mCategoryNames.size() > 2) {
                mCategoryNames.remove(2);
            }
            String catName = vo.getCat_name();
            mCategoryNames.add(">" + catName);
        } else {
            if (CommonUtil.isEmpty(mFourGoodsVOs)) {
                LogUtil.d("SELLER", "mFourGoodsVOs vo is null");
                return;
            }

            GoodsItemVO vo = mFourGoodsVOs.get(position);
            String catName = vo.getCat_name();
            // Index 3 is the last slot, so from the fourth level down each pick replaces it and
            // the path never grows past four entries.
            if (!CommonUtil.isEmpty(mCategoryNames) && mCategoryNames.size() > 3) {
                mCategoryNames.remove(3);
            }
            mCategoryNames.add(">" + catName);
        }

        mWareNameTV.setText(getCategoryName());
        // The tapped item is then requested as a parent; the reply decides whether the page
        // advances or the item is treated as a leaf.
        getGoodsCategoryData(cat_id);
    }

    @Override
    public void editCallback(String cat_id, String cat_name) {

    }

    @Override
    public void onSearchText(String value) {

    }

    /**
     * 下一步
     */
    @Optional
    @OnClick(R.id.mNextButton)
    public void onNext() {
        // No category has been tapped yet, or back left the path without a match.
        if (TextUtils.isEmpty(mGoodsCategoryName)) {

            PopupUtils.showToast(this, this.getString(R.string.please_select_type));
            return;
        }

        Intent intent = new Intent();
        // The displayed path, for example ">A>B", is passed as the name, not just the last
        // category.
        String goodsCategoryName = mWareNameTV.getText().toString();
        intent.putExtra("mGoodsCategoryName", goodsCategoryName);
        intent.putExtra("mGoodsCategoryCatId", mGoodsCategoryCatId);
        intent.setClass(this, ShopCategoryActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 商品分类请求Tag
     **/
    private static final int UPLOAD_GOODS_TYPE_TAG = 1;

    /**
     * 获取商品分类数据
     */
    private void getGoodsCategoryData(String parent_id) {
        // A null or empty parent maps to "0", the root of the tree.
        String parentId = TextUtils.isEmpty(parent_id) ? "0" : parent_id;
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("platform", "1");
        maps.put("parent_id", parentId);
        noHttpRequest.postFileOrStringRequest(UPLOAD_GOODS_TYPE_TAG, HttpDefaultUrl.getGoodsCategoryUrl(), maps,
                new LoadingDialogForHttp(this), resultTag, RequestMethod.GET);
    }

    /**
     * Created during field initialization with this activity as context; noHttpRequest is declared
     * above, so it already exists as the enclosing instance.
     */
    NoHttpRequest.HttpResultWithTag resultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case UPLOAD_GOODS_TYPE_TAG:

                    GoodsCategoryResultVO vo = JsonUtils.getJsonObject(result, GoodsCategoryResultVO.class);
                    GoodsCategoryResultVO.ShopCategoryVO shopVO;
                    if (vo != null) {
                        shopVO = vo.getInfo();
                    } else {
                        return;
                    }

                    if (shopVO == null) {
                        return;
                    }

                    ArrayList<GoodsItemVO> goodsVOs = shopVO.getList();
                    // An empty child list means the tapped category is a leaf, and mListPage does
                    // not advance.
                    if (CommonUtil.isEmpty(goodsVOs)) {
                        // 已到最后一级分类, 选择模式下直接返回结果
                        if (0 == mSelectPage) {
                            Intent intent = new Intent();
                            intent.putExtra("mGoodsCategoryName", mWareNameTV.getText().toString());
                            intent.putExtra("mGoodsCategoryCatId", mGoodsCategoryCatId);
                            // The result code is mSelectPage itself, which is 0 on this path.
                            setResult(mSelectPage, intent);
                            finish();
                        }

                        return;
                    } else {
                        // Example: the root reply arrives on page 1, is cached in mMainGoodsVOs
                        // and moves the screen to page 2; a child reply on page 2 goes to
                        // mTwoGoodsVOs and moves it to page 3.
                        mCategoryAdapter.updateAdapter(goodsVOs);
                        if (MAIN_LIST_PAGE == mListPage) {
                            mListPage = TWO_LIST_PAGE;

                            mMainGoodsVOs.clear();
                            mMainGoodsVOs.addAll(goodsVOs);
                        } else if (TWO_LIST_PAGE == mListPage) {
                            mListPage = THREE_LIST_PAGE;

                            mTwoGoodsVOs.clear();
                            mTwoGoodsVOs.addAll(goodsVOs);
                        } else if (THREE_LIST_PAGE == mListPage) {
                            mListPage = FOUR_LIST_PAGE;

                            mThreeGoodsVOs.clear();
                            mThreeGoodsVOs.addAll(goodsVOs);
                        } else {
                            mListPage = FIVE_LIST_PAGE;

                            mFourGoodsVOs.clear();
                            mFourGoodsVOs.addAll(goodsVOs);
                        }
                    }

                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            String msg = "";
            if (errorBean != null) {
                msg = errorBean.getMsg();
            }
            // Falls back to the generic failure text when the server sent no message.
            PopupUtils.showToast(AddWareActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.http_fail) : msg);
        }
    };

    @Override
    public void rightBtnOnClick() {
        // The toolbar's right button steps back in the same way as the back key.
        onKeyBack();
    }

    /**
     * 返回
     */
    private void onKeyBack() {
        if (mCategoryAdapter == null) {
            LogUtil.d("SELLER", "mCategoryAdapter is null");
            return;
        }

        // When the top-level list is on screen (pages 1 and 2), back closes the screen. At deeper
        // levels it drops the last path entry and redisplays the cached parent list without a
        // request; the chosen category follows the path left.
        switch (mListPage) {
            case MAIN_LIST_PAGE:
            case TWO_LIST_PAGE:
                mListPage = MAIN_LIST_PAGE;
                finish();
                break;
            case THREE_LIST_PAGE:
                mListPage = TWO_LIST_PAGE;
                mCategoryNames.remove(mCategoryNames.size() - 1);
                mWareNameTV.setText(getCategoryName());
                mCategoryAdapter.updateAdapter(mMainGoodsVOs);
                break;
            case FOUR_LIST_PAGE:
                mListPage = THREE_LIST_PAGE;
                mCategoryNames.remove(mCategoryNames.size() - 1);
                mWareNameTV.setText(getCategoryName());
                mCategoryAdapter.updateAdapter(mTwoGoodsVOs);
                break;
            case FIVE_LIST_PAGE:
                mListPage = FOUR_LIST_PAGE;
                mCategoryNames.remove(mCategoryNames.size() - 1);
                mWareNameTV.setText(getCategoryName());
                mCategoryAdapter.updateAdapter(mThreeGoodsVOs);
                break;
        }
        // The chosen category is the one the path now ends with, or none when the path is empty.
        // Path entry i was picked from the cached list of level i + 1.
        mGoodsCategoryCatId = null;
        mGoodsCategoryName = null;
        int last = mCategoryNames.size() - 1;
        List<ArrayList<GoodsItemVO>> levels = Arrays.asList(mMainGoodsVOs, mTwoGoodsVOs, mThreeGoodsVOs, mFourGoodsVOs);
        // Example: for the path [">A", ">B"], last is 1, so B is looked up by name in
        // mTwoGoodsVOs; if two siblings share a name, the last one in the list wins.
        for (GoodsItemVO vo : last < 0 ? new ArrayList<GoodsItemVO>() : levels.get(last)) {
            if (mCategoryNames.get(last).equals(">" + vo.getCat_name())) {
                mGoodsCategoryCatId = vo.getCat_id();
                mGoodsCategoryName = vo.getCat_name();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only when onKeyBack
        // finishes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
