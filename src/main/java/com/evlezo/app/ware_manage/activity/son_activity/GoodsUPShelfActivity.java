/*
 * Collects a new product's details from the screen that launched it, lets the seller change them
 * through several child screens, and publishes the product. Launch extras fill in the name,
 * prices, stock, categories and main image. Each child screen replies through onActivityResult
 * under its own request code, which updates the matching fields and views. The toolbar's right
 * button packs the fields into a JSON object and posts it. The goods-insert reply supplies the
 * goods id and serial, and these start one image upload per album path; when every upload has
 * succeeded, the preview screen opens and this one finishes.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evlezo.app.utils.CommonFlag;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.utils.PreUtils;
import com.evlezo.app.ware_manage.activity.AddWareActivity;
import com.evlezo.app.ware_manage.adapter.UPShelfAlbumAdapter;
import com.evlezo.app.ware_manage.vo.AddGoodsResultVO;
import com.evlezo.app.ware_manage.vo.AlbumVO;
import com.evlezo.app.ware_manage.vo.ImageResultVO;
import com.evlezo.app.widget_view.customview.MyGridView;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上架
 */
public class GoodsUPShelfActivity extends BaseActivity implements UPShelfAlbumAdapter.OnItemListener {
    private MyGridView mGoodsAlbumGV; // 相册
    private TextView mSettingPromoteTV; // 设置促销
    private LinearLayout mPromotionLayout; // 促销优惠
    private TextView mPromoteStartTimeTV;
    private TextView mPromoteEndTimeTV;
    private TextView mPromotePriceTV; // 促销价格
    private TextView mActivityStatusTV; // 活动状态
    private String mPromoteStartTime;
    private String mPromoteEndTime;
    private String mPromotePrice;
    private CheckBox mOrdinarySwitchCB; // 单独销售
    private CheckBox mFreeShippSwitchCB; //  包邮开关
    private ImageView mPreviewIV; // 预览
    private TextView mWareStatusTV; // 待审 上下架
    private TextView mWareNameTV;
    private TextView mGoodsSnTV;
    private TextView mUnitPriceTV;// 售价
    private TextView mMarketPriceTV; // 市场价
    private TextView mSalesVolumeTV; // 销量
    private TextView mGoodsAddTimeTV;
    private TextView mGoodsUpdateTimeTV;
    private TextView mStockTV; // 库存
    private TextView mWareTypeTV; // 商品分类
    private TextView mShopWareTypeTV; // 商店分类
    private TextView mGoodFreightTV; // 运费模板
    private ImageView mLikesalesIV; // 热销
    private TextView mLikesalesTV;
    private ImageView mNewGoodsIV; // 新品
    private TextView mNewGoodsTV;
    private ImageView mCompetitiveProductsIV; // 精品
    private TextView mCompetitiveProductsTV;
    private TextView mGoodsDescTV; // 商品描述
    /**
     * Passed on to the album screen. Read from the "pageTag" extra, falling back to 1 when the
     * launching intent has none.
     */
    private int mPageTag = 1; // 页面标识
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Sent as is_alone_sale. It starts at "1" and is flipped between "0" and "1" by the
     * stand-alone sale switch handler.
     */
    private String is_alone_sale = "1";
    /**
     * Sent as is_shipping. It starts at "0" and is flipped between "0" and "1" by the
     * free-shipping switch handler.
     */
    private String is_shipping = "0";
    private String mFreightTempletType; // 模板类型
    private String mShippingFee;
    /**
     * Ordered image paths. Index 0 is uploaded as the main image and the rest as album images, so
     * anything that edits this list must keep the main image first.
     */
    private ArrayList<String> mAlbumPaths = new ArrayList<>(); // 相册
    private String mGoodsCategoryName; // 商品分类Name
    private String mShopCategoryName; // 商店分类Name
    private String mGoodsCategoryCatId; // 商品分类CatId
    private String mShopCategoryCatId; // 商店分类CatId
    private String mWareName; // 商品名
    private String mWarePrice; // 商品价格
    private String mMarketPrice; // 市场价格
    private String mWareStock; // 商品库存
    private String mDownImageUrl; // 下载商品预览图片路径
    private String mImagePath; // 上传商品预览图片路径
    /**
     * Set only from the goods-insert reply and passed with every image upload. Before that reply
     * it is null.
     */
    private String mGoods_id; // 商品ID
    private String mFreight;
    private String mGoodsDesc;
    private String mShipping_fee;
    private String mTid;
    private String mGoods_sn;
    /**
     * Counts successful image uploads and is never reset. The preview opens when it reaches
     * mAlbumPaths.size().
     */
    private int mUploaded; // 已上传成功的图片数
    /**
     * Each boolean/string pair below is kept in step by its click handler. The boolean drives the
     * toggle, and the "0"/"1" string goes into the publish request.
     */
    private boolean isBest = false;
    private String is_best = "0";
    private boolean isNew = false;
    private String is_new = "0";
    private boolean isHot = false;
    private String is_hot = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_upshelf);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("商品上架");
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mGoodsAlbumGV = (MyGridView) findViewById(R.id.mGoodsAlbumGV);
        mSettingPromoteTV = (TextView) findViewById(R.id.mSettingPromoteTV);
        mPromotionLayout = (LinearLayout) findViewById(R.id.mPromotionLayout);
        mPromoteStartTimeTV = (TextView) findViewById(R.id.promote_start_dateTV);
        mPromoteEndTimeTV = (TextView) findViewById(R.id.promote_end_dateTV);
        mPromotePriceTV = (TextView) findViewById(R.id.mPromotePriceTV);
        mActivityStatusTV = (TextView) findViewById(R.id.mActivityStatusTV);
        mOrdinarySwitchCB = (CheckBox) findViewById(R.id.mOrdinarySwitchCB);
        mFreeShippSwitchCB = (CheckBox) findViewById(R.id.mFreeShippSwitchCB);
        mWareStatusTV = (TextView) findViewById(R.id.mWareStatusTV);
        mWareNameTV = (TextView) findViewById(R.id.mWareNameTV);
        mGoodsSnTV = (TextView) findViewById(R.id.mGoodsSnTV);
        mPreviewIV = (ImageView) findViewById(R.id.mPreviewIV);
        mUnitPriceTV = (TextView) findViewById(R.id.mUnitPriceTV);
        mMarketPriceTV = (TextView) findViewById(R.id.mMarketPriceTV);
        mSalesVolumeTV = (TextView) findViewById(R.id.mSalesVolumeTV);
        mGoodsAddTimeTV = (TextView) findViewById(R.id.mGoodsAddTimeTV);
        mGoodsUpdateTimeTV = (TextView) findViewById(R.id.mGoodsUpdateTimeTV);
        mStockTV = (TextView) findViewById(R.id.mStockTV);
        mWareTypeTV = (TextView) findViewById(R.id.mWareTypeTV);
        mShopWareTypeTV = (TextView) findViewById(R.id.mShopWareTypeTV);
        mGoodFreightTV = (TextView) findViewById(R.id.mGoodFreightTV);
        mLikesalesIV = (ImageView) findViewById(R.id.mLikesalesIV);
        mLikesalesTV = (TextView) findViewById(R.id.mLikesalesTV);
        mNewGoodsIV = (ImageView) findViewById(R.id.mNewGoodsIV);
        mNewGoodsTV = (TextView) findViewById(R.id.mNewGoodsTV);
        mCompetitiveProductsIV = (ImageView) findViewById(R.id.mCompetitiveProductsIV);
        mCompetitiveProductsTV = (TextView) findViewById(R.id.mCompetitiveProductsTV);
        mGoodsDescTV = (TextView) findViewById(R.id.mGoodsDescTV);
    }

    /**
     * 初始化参数
     */
    private void initData() {
        // The adapter reports album taps back through onGridViewItem, because this activity is
        // passed in as its listener.
        mAlbumAdapter = new UPShelfAlbumAdapter(this, this);
        mAlbumAdapter.initData(mAlbumPaths);
        mGoodsAlbumGV.setAdapter(mAlbumAdapter);
        Intent intent = getIntent();
        mPageTag = intent.getIntExtra("pageTag", 1);
        setShowToobarRightBtn(true);
        setToobarRightText("上架发布");
        mGoodsCategoryName = intent.getStringExtra("mGoodsCategoryName");
        mShopCategoryName = intent.getStringExtra("mShopCategoryName");
        mGoodsCategoryCatId = intent.getStringExtra("mGoodsCategoryCatId");
        mShopCategoryCatId = intent.getStringExtra("mShopCategoryCatId");
        mWareName = intent.getStringExtra("wareName");
        mWarePrice = intent.getStringExtra("warePrice");
        mMarketPrice = intent.getStringExtra("marketPrice");
        mWareStock = intent.getStringExtra("wareStock");
        mImagePath = intent.getStringExtra("mImagePath");
        // A launch image path becomes the first album entry, so it is uploaded as the main image,
        // and it is also decoded for the preview.
        if (!TextUtils.isEmpty(mImagePath)) {
            mAlbumPaths.add(mImagePath);
            Bitmap bm = BitmapFactory.decodeFile(mImagePath);
            mPreviewIV.setImageBitmap(bm);
        }
        // The serial, sales, add-time and update-time rows are hidden, because no values for them
        // are loaded before publishing.
        findViewById(R.id.mGoodsSnLineView).setVisibility(View.GONE);
        findViewById(R.id.mGoodsSnLayout).setVisibility(View.GONE);
        findViewById(R.id.mSalesVolumeLineView).setVisibility(View.GONE);
        findViewById(R.id.mSalesVolumeLayout).setVisibility(View.GONE);
        findViewById(R.id.mAddTimeLineView).setVisibility(View.GONE);
        findViewById(R.id.mAddTimeLayout).setVisibility(View.GONE);
        findViewById(R.id.mUpdateTimeLineView).setVisibility(View.GONE);
        findViewById(R.id.mUpdateTimeLayout).setVisibility(View.GONE);
        mWareStatusTV.setVisibility(View.GONE);
        mWareNameTV.setText(getString(R.string.goods_name, mWareName));
        // An empty or missing price shows as "￥0.00" instead of "￥" alone.
        mUnitPriceTV.setText(!TextUtils.isEmpty(mWarePrice) ? "￥" + mWarePrice : "￥0.00");
        mMarketPriceTV.setText(!TextUtils.isEmpty(mMarketPrice) ? "￥" + mMarketPrice : "￥0.00");
        mStockTV.setText(mWareStock);
        // The category label is shown only when the name contains ">". In that case its first
        // character is dropped, so "A>B" is displayed as ">B".
        if (!TextUtils.isEmpty(mGoodsCategoryName) && mGoodsCategoryName.contains(">")) {
            String goodsCategoryName = mGoodsCategoryName.substring(1, mGoodsCategoryName.length());
            mWareTypeTV.setText(goodsCategoryName);
        }
        mShopWareTypeTV.setText(mShopCategoryName);
    }

    /**
     * 提交商品数据 -》 商品id 。。。
     */
    private void commitGoodsData(JsonObject object) {
        // The whole product JSON goes in one "data" form field. Its reply comes back to
        // httpCallback under INSERT_GOODS_DATA_SUCCESS.
        HashMap<String, Object> maps = new HashMap();
        maps.put("data", object.toString());
        noHttpRequest.postFileOrStringRequest(HttpCommon.INSERT_GOODS_DATA_SUCCESS, HttpDefaultUrl.getInsertGoodsDataUrl(),
                maps, new LoadingDialogForHttp(this), httpCallback, RequestMethod.POST);
    }

    /**
     * 上传商品图片
     */
    private void uploadImage(String imageUrl, String goods_id, boolean isMain) {
        // Every upload uses the same callback tag, so replies are told apart only by how many have
        // been counted, not by which image they belong to.
        noHttpRequest.uploadImageFile(this, imageUrl, goods_id, httpCallback, HttpCommon.UPLOAD_IMAGE_SUCCESS, isMain);
    }

    /**
     * 保存相册图片地址
     */
    private void insertGalleryUrl(ImageResultVO.Data data, String img_desc) {
        // Builds one gallery record from an upload result's image, thumb and original URLs, tied
        // to mGoods_id. It must run after the goods-insert reply has set that id.
        HashMap<String, Object> maps = new HashMap();
        JsonObject object = new JsonObject();
        object.addProperty("img_url", data.getGoods_img());
        object.addProperty("goods_id", mGoods_id);
        object.addProperty("img_desc", img_desc);
        object.addProperty("thumb_url", data.getGoods_thumb());
        object.addProperty("img_original", data.getOriginal_img());
        maps.put("data", object.toString());
        noHttpRequest.postFileOrStringRequest(HttpCommon.INSERT_GALLERY_SUCCESS, HttpDefaultUrl.getInsertGalleryUrl(),
                maps, new LoadingDialogForHttp(this), httpCallback, RequestMethod.POST);
    }

    /**
     * 上传全部相册图片
     */
    private void uploadImage() {
        // Upload one request per stored path: the first is the main image, the others go to the
        // album. With no paths, nothing is sent and no preview screen is opened.
        for (int i = 0; i < mAlbumPaths.size(); i++) {
            String imageUrl = mAlbumPaths.get(i);
            uploadImage(imageUrl, mGoods_id, i == 0);
        }
    }

    /**
     * 选择商品分类
     */
    @OnClick(R.id.wareCategoryNextIV)
    @Optional
    public void onWareCategoryNextIV() {
        // The category picker replies under SELECT_GOODS_CATEGORY, where the name and cat id are
        // read back.
        Intent intent = new Intent(this, AddWareActivity.class);
        intent.putExtra("selectPage", 0);
        startActivityForResult(intent, CommonFlag.SELECT_GOODS_CATEGORY);
    }

    /**
     * 选择商店分类
     */
    @OnClick(R.id.shopCategoryNextIV)
    @Optional
    public void onShopCategoryNextIV() {
        // The shop category picker replies under SELECT_SHOP_CATEGORY with its name and cat id.
        Intent intent = new Intent(this, ShopCategoryActivity.class);
        intent.putExtra("selectPage", 1);
        startActivityForResult(intent, CommonFlag.SELECT_SHOP_CATEGORY);
    }

    /**
     * 打开相册
     */
    @Override
    public void onGridViewItem(ArrayList<String> albumPaths) {
        // The list sent to the album screen is built from mAlbumPaths, not from the albumPaths
        // argument. Each path is wrapped as an AlbumVO's thumb URL.
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("pageTag", mPageTag);
        // The album screen edits AlbumVOs; request code 10 keeps its result apart from freight (8).
        ArrayList<AlbumVO> vos = new ArrayList<>();
        for (String path : mAlbumPaths) {
            AlbumVO vo = new AlbumVO();
            vo.setThumb_url(path);
            vos.add(vo);
        }
        intent.putExtra("albumVOs", vos);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply with no intent is ignored for every request code, so cancelled child screens
        // leave the fields unchanged.
        if (data == null) return;
        switch (requestCode) {
            case CommonFlag.SELECT_GOODS_CATEGORY:
                mGoodsCategoryName = data.getStringExtra("mGoodsCategoryName");
                mGoodsCategoryCatId = data.getStringExtra("mGoodsCategoryCatId");
                // Uses the same display rule as initData: the label changes only when the new name
                // contains ">".
                if (!TextUtils.isEmpty(mGoodsCategoryName) && mGoodsCategoryName.contains(">")) {
                    String goodsCategoryName = mGoodsCategoryName.substring(1, mGoodsCategoryName.length());
                    mWareTypeTV.setText(goodsCategoryName);
                }
                break;
            case CommonFlag.SELECT_SHOP_CATEGORY:
                mShopCategoryName = data.getStringExtra("mShopCategoryName");
                mShopCategoryCatId = data.getStringExtra("mShopCategoryCatId");
                mShopWareTypeTV.setText(mShopCategoryName);
                break;
            case 4: // 基本信息修改返回, 主图在相册首位
                mWareName = data.getStringExtra("wareName");
                mWarePrice = data.getStringExtra("warePrice");
                mMarketPrice = data.getStringExtra("marketPrice");
                mWareStock = data.getStringExtra("wareStock");
                // The old main image is removed and the new one inserted at index 0. For example,
                // ["a","b"] with old "a" and new "c" becomes ["c","b"], so uploads still send the
                // main image first.
                mAlbumPaths.remove(mImagePath);
                mImagePath = data.getStringExtra("mImagePath");
                mAlbumPaths.add(0, mImagePath);
                mAlbumAdapter.updateAdapter(mAlbumPaths);
                mPreviewIV.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
                mWareNameTV.setText(getString(R.string.goods_name, mWareName));
                mUnitPriceTV.setText("￥" + mWarePrice);
                mMarketPriceTV.setText(!TextUtils.isEmpty(mMarketPrice) ? "￥" + mMarketPrice : "￥0.00");
                mStockTV.setText(mWareStock);
                break;
            case 8:
                // A reply from the freight screen turns the label from its hint colour to normal
                // text.
                mGoodFreightTV.setTextColor(Color.parseColor("#666666"));
                mFreight = data.getStringExtra("freight");
                // "0" and "1" pick two named freight labels, and any other value, null included,
                // shows the template label.
                if ("0".equals(mFreight)) {
                    mGoodFreightTV.setText(getString(R.string.area_fieight));
                } else if ("1".equals(mFreight)) {
                    mGoodFreightTV.setText(getString(R.string.fixed_fieight));
                } else {
                    mGoodFreightTV.setText(getString(R.string.fixed_templet));
                }
                // Shipping fee and tid are stored only here and are added to the publish request
                // when they are not empty.
                mShipping_fee = data.getStringExtra("shipping_fee");
                mTid = data.getStringExtra("tid");
                break;
            case 9:
                mGoodsDesc = data.getStringExtra("goods_desc");
                mGoodsDescTV.setText(mGoodsDesc);
                break;
            case 10:
                // Replaces the whole album with the returned paths in their returned order, so the
                // first returned entry becomes the main image at upload time.
                ArrayList<AlbumVO> albumVOs = (ArrayList<AlbumVO>) data.getSerializableExtra("albumVOs");
                mAlbumPaths.clear();
                for (AlbumVO vo : albumVOs) mAlbumPaths.add(vo.getThumb_url());
                mAlbumAdapter.updateAdapter(mAlbumPaths);
                break;
            case 11:
                // The promotion values are kept as strings. The dates are turned into timestamps
                // only when publishing.
                mPromotePrice = data.getStringExtra("salesPrice");
                mPromoteStartTime = data.getStringExtra("beginTime");
                mPromoteEndTime = data.getStringExtra("endTime");
                mSettingPromoteTV.setTextColor(Color.parseColor("#666666"));
                mSettingPromoteTV.setText(getString(R.string.set_up));
                findViewById(R.id.promoteLineView).setVisibility(View.VISIBLE);
                findViewById(R.id.mCuLayout).setVisibility(View.VISIBLE);
                mPromotionLayout.setVisibility(View.VISIBLE);
                mPromotePriceTV.setText("￥" + mPromotePrice);
                mPromoteStartTimeTV.setText(getString(R.string.promote_start_date, mPromoteStartTime));
                mPromoteEndTimeTV.setText(getString(R.string.promote_end_date, mPromoteEndTime));
                break;
        }
    }

    /**
     * 预览
     */
    @OnClick(R.id.mPreviewIV)
    @Optional
    public void onPreviewClick() {
        // Request code 4 routes the edited name, prices, stock and image back to the main-image
        // swap case.
        Intent intent = new Intent(this, BasicInfoActivity.class);
        intent.putExtra("pageTag", 4);
        intent.putExtra("imageUrl", mImagePath);
        intent.putExtra("wareName", mWareName);
        intent.putExtra("marketPrice", mMarketPrice);
        intent.putExtra("warePrice", mWarePrice);
        intent.putExtra("wareStock", mWareStock);
        startActivityForResult(intent, 4);
    }

    /**
     * 设置促销优惠
     */
    @OnClick(R.id.mSettingPromoteRL)
    @Optional
    public void settingGoodsSalesRL() {
        // Sends the current promotion so the promotion screen can start from it, and its reply
        // arrives under request code 11.
        Intent intent = new Intent(this, GoodsSalesActivity.class);
        intent.putExtra("wareName", mWareName);
        intent.putExtra("warePrice", mWarePrice);
        intent.putExtra("promotePrice", mPromotePrice);
        intent.putExtra("beginTiem", mPromoteStartTime);
        intent.putExtra("endTime", mPromoteEndTime);
        startActivityForResult(intent, 11);
    }

    /**
     * 运费模板
     */
    @OnClick(R.id.mFreight1RL)
    @Optional
    public void onFreightRLClick() {
        // The freight screen receives 8 both as an extra and as the request code, and its reply is
        // read in case 8.
        Intent intent = new Intent(this, FreightActivity.class);
        intent.putExtra("page", 8);
        startActivityForResult(intent, 8);
    }

    /**
     * 热销
     */
    @OnClick(R.id.mLikesalesLayout)
    @Optional
    public void onLikesalesLayout() {
        // Turns hot on or off, showing red text and the selected icon when on and grey text with
        // the plain icon when off.
        if (!isHot) {
            isHot = true;
            is_hot = "1";
            mLikesalesTV.setTextColor(Color.parseColor("#E60011"));
            mLikesalesIV.setBackgroundResource(R.drawable.sk_icon_goodspreview_hot_selected);
        } else {
            isHot = false;
            is_hot = "0";
            mLikesalesTV.setTextColor(Color.parseColor("#333333"));
            mLikesalesIV.setBackgroundResource(R.drawable.sk_icon_goodspreview_hot);
        }
    }

    /**
     * 新品
     */
    @OnClick(R.id.mNewGoodsLayout)
    @Optional
    public void onNewGoodsLayout() {
        // Same on/off pattern as the hot toggle, applied to the new flag.
        if (!isNew) {
            isNew = true;
            is_new = "1";
            mNewGoodsTV.setTextColor(Color.parseColor("#E60011"));
            mNewGoodsIV.setBackgroundResource(R.drawable.sk_icon_goodspreview_new_selected);
        } else {
            isNew = false;
            is_new = "0";
            mNewGoodsTV.setTextColor(Color.parseColor("#333333"));
            mNewGoodsIV.setBackgroundResource(R.drawable.sk_icon_goodspreview_new);
        }
    }

    /**
     * 精品
     */
    @OnClick(R.id.mCompetitiveLayout)
    @Optional
    public void onCompetitiveLayout() {
        // Same on/off pattern as the hot toggle, applied to the best flag.
        if (!isBest) {
            isBest = true;
            is_best = "1";
            mCompetitiveProductsTV.setTextColor(Color.parseColor("#E60011"));
            mCompetitiveProductsIV.setBackgroundResource(R.drawable.sk_icon_goodspreview_best_selected);
        } else {
            isBest = false;
            is_best = "0";
            mCompetitiveProductsTV.setTextColor(Color.parseColor("#333333"));
            mCompetitiveProductsIV.setBackgroundResource(R.drawable.sk_icon_goodspreview_best);
        }
    }

    /**
     * 单独销售开关
     */
    @OnClick(R.id.mOrdinarySwitchCB)
    @Optional
    public void onOrdinarySwitchCheckedChanged() {
        // Reads the box's current state, sets it to the opposite, and stores the flag that matches
        // the newly set state.
        if (mOrdinarySwitchCB.isChecked()) {
            mOrdinarySwitchCB.setChecked(false);
            is_alone_sale = "0";
        } else {
            mOrdinarySwitchCB.setChecked(true);
            is_alone_sale = "1";
        }
    }

    /**
     * 包邮开关
     */
    @OnClick(R.id.mFreeShippSwitchCB)
    @Optional
    public void onmFreeShippSwitchCheckedChanged() {
        // Same state flip as the stand-alone sale switch, mapping checked to "1" and unchecked to
        // "0" for is_shipping.
        if (mFreeShippSwitchCB.isChecked()) {
            mFreeShippSwitchCB.setChecked(false);
            is_shipping = "0";
        } else {
            mFreeShippSwitchCB.setChecked(true);
            is_shipping = "1";
        }
    }

    /**
     * 商品描述
     */
    @OnClick(R.id.mEditShopDescRL)
    @Optional
    public void onEditShopDesc() {
        // Passes the current description so editing starts from it. The edited text returns under
        // request code 9.
        Intent intent = new Intent(this, EditGoodsDescActivity.class);
        intent.putExtra("page", 9);
        intent.putExtra("goodsDesc", mGoodsDesc);
        startActivityForResult(intent, 9);
    }

    /**
     * 上架发布
     */
    @Override
    public void rightBtnOnClick() {
        // The fixed fields come first, then optional fields, which are added only when they are
        // not empty, so the server gets no key at all for unset values.
        JsonObject object = new JsonObject();
        object.addProperty("is_on_sale", "1");
        object.addProperty("review_status", "4");
        object.addProperty("cat_id", mGoodsCategoryCatId);
        object.addProperty("user_cat", mShopCategoryCatId);
        object.addProperty("user_id", PreUtils.getSellerId());
        object.addProperty("goods_name", mWareName);
        object.addProperty("shop_price", mWarePrice);
        object.addProperty("market_price", mMarketPrice);
        object.addProperty("goods_number", mWareStock);
        object.addProperty("is_alone_sale", is_alone_sale);
        object.addProperty("is_shipping", is_shipping);
        object.addProperty("freight", mFreightTempletType);
        object.addProperty("is_best", is_best);
        object.addProperty("is_new", is_new);
        object.addProperty("is_hot", is_hot);
        object.addProperty("goods_desc", mGoodsDesc);
        object.addProperty("freight", mFreight);
        // Both category names are joined with "|", for example "A>B|Shoes". A missing name becomes
        // the text "null".
        object.addProperty("desc_mobile", mGoodsCategoryName + "|" + mShopCategoryName);
        // Each optional date below becomes a timestamp string. If it ends in "000", the last three
        // digits are cut, so "1234567000" becomes "1234567". Other values are sent unchanged, and
        // an empty result is sent as "".
        if (!TextUtils.isEmpty(mPromotePrice))
            object.addProperty("promote_price", mPromotePrice);
        // 毫秒时间戳去掉末尾三位转为秒
        if (!TextUtils.isEmpty(mPromoteStartTime)) {
            String startTime = CommonUtil.dateToStamp(mPromoteStartTime);
            object.addProperty("promote_start_date", !TextUtils.isEmpty(startTime)
                    ? (startTime.endsWith("000") ? startTime.substring(0, startTime.length() - 3) : startTime) : "");
        }
        if (!TextUtils.isEmpty(mPromoteEndTime)) {
            String endTime = CommonUtil.dateToStamp(mPromoteEndTime);
            object.addProperty("promote_end_date", !TextUtils.isEmpty(endTime)
                    ? (endTime.endsWith("000") ? endTime.substring(0, endTime.length() - 3) : endTime) : "");
        }
        // Fee and tid exist only after a freight screen reply, so they are absent unless freight
        // was chosen.
        if (!TextUtils.isEmpty(mShipping_fee))
            object.addProperty("shipping_fee", mShipping_fee);
        if (!TextUtils.isEmpty(mTid))
            object.addProperty("tid", mTid);
        commitGoodsData(object);
    }

    @Override
    public void onSearchText(String messageBody) {

    }

    private UPShelfAlbumAdapter mAlbumAdapter;

    /**
     * Shared by the goods-insert and image-upload requests and keyed by request tag. The order of
     * work is insert first, then uploads.
     */
    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case HttpCommon.INSERT_GOODS_DATA_SUCCESS:
                    // The publish button is hidden as soon as the insert succeeds, before the
                    // reply is checked, so it stays hidden even if the reply cannot be parsed.
                    setShowToobarRightBtn(false);
                    // If the parsed reply or its info is null, handling stops, so no images are
                    // uploaded.
                    AddGoodsResultVO goodsVo = JsonUtils.getJsonObject(result, AddGoodsResultVO.class);
                    if (goodsVo == null) return;
                    AddGoodsResultVO.AddGoodsInfo infoVo = goodsVo.getInfo();
                    if (infoVo == null) return;
                    // The id and serial must be stored before uploadImage() runs, because each
                    // upload request reads mGoods_id.
                    mGoods_id = infoVo.getGoods_id();
                    mGoods_sn = infoVo.getGoods_sn();
                    uploadImage();
                    break;
                // Every album upload replies under tag 19; the preview opens and this screen
                // closes once all of them have succeeded.
                case HttpCommon.UPLOAD_IMAGE_SUCCESS:
                    // With three paths, the first two successes raise the count to 1 and 2 and
                    // stop. The third raises it to 3, which opens the preview. Failures do not
                    // count.
                    if (++mUploaded < mAlbumPaths.size()) break;
                    Intent intent = new Intent(GoodsUPShelfActivity.this, WarePreviewActivity.class);
                    intent.putExtra("goods_id", mGoods_id);
                    intent.putExtra("goods_sn", mGoods_sn);
                    startActivity(intent);
                    finish();
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Failures from either request only show a toast, using the server message or the
            // generic fail text when the message is empty.
            String msg = errorBean.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                PopupUtils.showToast(GoodsUPShelfActivity.this, msg);
            } else {
                PopupUtils.showToast(GoodsUPShelfActivity.this, getString(R.string.http_fail));
            }
        }
    };
}
