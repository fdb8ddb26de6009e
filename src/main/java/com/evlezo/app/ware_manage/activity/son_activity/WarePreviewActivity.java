/*
 * Shows one product's details to the seller and lets them change its fields; each change goes to
 * the server, and the screen then reloads the product. The product id, and optionally its number,
 * come from the launching Intent. They feed a detail request, and a successful detail response
 * always triggers an album request, so the two requests run one after the other. One shared
 * callback sorts the responses by request tag. Fields such as the item name, prices, times,
 * categories and flags are cached from the last detail load, and the click handlers forward them
 * to editor screens. Results from those screens come back through onActivityResult, which either
 * sends an update or reloads the product.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.JsonObject;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.LogUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.utils.image.BitmapCache;
import com.evlezo.app.ware_manage.activity.AddWareActivity;
import com.evlezo.app.ware_manage.adapter.GoodsAlbumAdapter;
import com.evlezo.app.ware_manage.vo.AlbumVO;
import com.evlezo.app.ware_manage.vo.GoodsAlbumResultVO;
import com.evlezo.app.ware_manage.vo.GoodsDetailResultVO;
import com.evlezo.app.widget_view.customview.MyGridView;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class WarePreviewActivity extends BaseActivity implements GoodsAlbumAdapter.OnItemListener {

    /**
     * Request codes for the two category pickers, checked again in onActivityResult. The other
     * screens use the literal codes 3, 4, 5, 8 and 11.
     */
    private static final int SELECT_GOODS_CATEGORY = 0x0;
    private static final int SELECT_SHOP_CATEGORY = 0x1;
    /**
     * Defaults to 1 when the Intent has no "pageTag" extra; it is only passed on to AlbumActivity.
     */
    private int mPageTag = 1;//进入该页面的标记
    private String mGoods_id, mGoods_sn;
    private String mGoodsCategoryName;//商品类目
    private String mShopCategoryName;//店铺商品分类
    private String mGoodsDesc;//商品描述
    private String mPromoteStartTime;//商品分销开始时间
    private String mPromoteEndTime;//商品分销结束时间
    private String mDownImageUrl;//下载图片Url
    private String mImagePath;//文件路径
    private String mTid;
    private String mWareName;//商品名称
    private ScrollView mScrollView;
    private TextView mSalesVolumeTV;//销量
    private MyGridView mGoodsAlbumGV;//商品相册
    private TextView mSettingPromoteTV;//商品分销
    private LinearLayout mPromotionLayout;//分销信息布局
    private TextView mPromoteStartTimeTV;//分销开始时间
    private TextView mPromoteEndTimeTV;//分销结束时间
    private TextView mActivityStatusTV;//活动状态

    private CheckBox mOrdinarySwitchCB;
    private CheckBox mFreeShippSwitchCB;
    private TextView mWareStatusTV;//商品状态

    private TextView mGoodsSnTV;//货号
    private TextView mWareNameTV;//商品名称

    private NetworkImageView mPreviewIV;//商品图片
    private TextView mUnitPriceTV;//单价
    private TextView mMarketPriceTV;//市场价
    private TextView mGoodsAddTimeTV;//录入时间
    private TextView mGoodsUpdateTimeTV;//更新时间
    private TextView mStockTV;//库存
    private TextView mGoodsTypeTV;//商品类目
    private TextView mShopTypeTV;//店铺商品分类
    private TextView mSettingFreightTV;//运费设置

    private ImageView mLikesalesIV;//热销
    private TextView mLikesalesTV;
    private ImageView mNewGoodsIV;//新品
    private TextView mNewGoodsTV;
    private ImageView mCompetitiveProductsIV;//精品
    private TextView mCompetitiveProductsTV;

    private TextView mGoodsDescTV;//描述

    private GoodsAlbumAdapter mAlbumAdapter;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private String mShippingFee;//运费
    /**
     * Holds the last value the server reported, and the toggle handler uses it to pick the
     * direction. A null from the server counts as "not hot", so the next tap sends 1.
     */
    private String is_hot = "0";//是否热销商品，1 表示是，0 表示否
    private String is_new = "0";//是否新品，1 表示是，0 表示否
    private String is_best = "0";//是否精品，1 表示是，0 表示否
    /**
     * Written only by the switch handlers; loading the detail sets the checkboxes directly from
     * the response and leaves these two fields untouched.
     */
    private String is_alone_sale = "0";//是否单卖，1 表示是，0 表示否
    private String is_shipping = "0";//是否免运费，1 表示是，0 表示否

    private String mFreightTempletType;//运费模板类型

    private ImageLoader mImageLoader;
    private String mMarketPrice;//市场价格
    private String mWarePrice;//商品价格
    private String mPromotePrice;//分销价格
    private String mWareStock;//商品库存数量

    /**
     * Album entries shared by the images response, which refills the list, the refresh button,
     * which empties it, and previewAlbum, which sends it to AlbumActivity.
     */
    private ArrayList<AlbumVO> mImageVos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate, and ButterKnife binds after it, so the
        // @OnClick handlers below attach to views of this layout.
        setContentView(R.layout.activity_ware_preview);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("商品详情");
        setShowToobarRightBtn(true);
        setToobarRightText("刷新");
        RequestQueue mQueue = SellerApplication.getInstence().getRequestQueue();
        // Loader built on the application's shared request queue with a bitmap cache; mPreviewIV
        // uses it to fetch the thumbnail.
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        initView();
        initData();
    }


    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        mGoodsAlbumGV = (MyGridView) findViewById(R.id.mGoodsAlbumGV);
        mSettingPromoteTV = (TextView) findViewById(R.id.mSettingPromoteTV);
        mPromotionLayout = (LinearLayout) findViewById(R.id.mPromotionLayout);
        mPromoteStartTimeTV = (TextView) findViewById(R.id.promote_start_dateTV);
        mPromoteEndTimeTV = (TextView) findViewById(R.id.promote_end_dateTV);
        mActivityStatusTV = (TextView) findViewById(R.id.mActivityStatusTV);

        mOrdinarySwitchCB = (CheckBox) findViewById(R.id.mOrdinarySwitchCB);
        mFreeShippSwitchCB = (CheckBox) findViewById(R.id.mFreeShippSwitchCB);
        mWareStatusTV = (TextView) findViewById(R.id.mWareStatusTV);
        mWareNameTV = (TextView) findViewById(R.id.mWareNameTV);
        mGoodsSnTV = (TextView) findViewById(R.id.mGoodsSnTV);
        mPreviewIV = (NetworkImageView) findViewById(R.id.mPreviewIV);
        mUnitPriceTV = (TextView) findViewById(R.id.mUnitPriceTV);
        mMarketPriceTV = (TextView) findViewById(R.id.mMarketPriceTV);
        mSalesVolumeTV = (TextView) findViewById(R.id.mSalesVolumeTV);
        mGoodsAddTimeTV = (TextView) findViewById(R.id.mGoodsAddTimeTV);
        mGoodsUpdateTimeTV = (TextView) findViewById(R.id.mGoodsUpdateTimeTV);
        mStockTV = (TextView) findViewById(R.id.mStockTV);
        mGoodsTypeTV = (TextView) findViewById(R.id.mWareTypeTV);
        mShopTypeTV = (TextView) findViewById(R.id.mShopWareTypeTV);
        mSettingFreightTV = (TextView) findViewById(R.id.mSettingFreightTV);

        mLikesalesIV = (ImageView) findViewById(R.id.mLikesalesIV);
        mLikesalesTV = (TextView) findViewById(R.id.mLikesalesTV);
        mNewGoodsIV = (ImageView) findViewById(R.id.mNewGoodsIV);
        mNewGoodsTV = (TextView) findViewById(R.id.mNewGoodsTV);
        mCompetitiveProductsIV = (ImageView) findViewById(R.id.mCompetitiveProductsIV);
        mCompetitiveProductsTV = (TextView) findViewById(R.id.mCompetitiveProductsTV);
        mGoodsDescTV = (TextView) findViewById(R.id.mGoodsDescTV);
    }


    private void initData() {
        // This activity is passed as both context and item listener, so taps on album cells reach
        // onGridViewItem.
        mAlbumAdapter = new GoodsAlbumAdapter(WarePreviewActivity.this, WarePreviewActivity.this);
        mGoodsAlbumGV.setAdapter(mAlbumAdapter);
        Intent mIntent = getIntent();
        mPageTag = mIntent.getIntExtra("pageTag", 1);
        mWareStatusTV.setVisibility(View.VISIBLE);
        mGoods_id = mIntent.getStringExtra("goods_id");
        mGoods_sn = mIntent.getStringExtra("goods_sn");
        // The first detail request goes out only after the id and number have been read from the
        // Intent, because it builds its URL from them.
        getGoodsDetail();
    }
    /**
     * 网络请求回调
     */
    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(WarePreviewActivity.this) {
        @Override
        public void responseSuccess(int what, String response) {
            // One callback serves all three requests, told apart by the tag passed as the first
            // argument of postFileOrStringRequest. It is an inner instance of noHttpRequest, so
            // that field must be set up earlier in declaration order, which it is.
            switch (what) {
                case HttpCommon.GET_GOODS_DETAIL_SUCCESS:
                    GoodsDetailResultVO mResultVo = JsonUtils.getJsonObject(response, GoodsDetailResultVO.class);
                    if (mResultVo != null) {
                        GoodsDetailResultVO.GoodsDetail mInfoVo = mResultVo.getInfo();
                        setGoodsDetailUI(mInfoVo);//设置商品信息
                        // The album is fetched only after a detail response parses, so every
                        // detail load (the first one, a refresh, or a reload after an update) also
                        // reloads the album.
                        getGoodsImagsList();
                    }
                    break;
                case HttpCommon.UPDATE_GOODS_INFO_SUCCESS:
                    // The update response body is not read; the screen reloads the full detail, so
                    // the flags and checkboxes end up showing the server's stored values.
                    getGoodsDetail();
                    break;
                case HttpCommon.GET_GOODS_IMAGES_LIST_SUCCESS:
                    // The list is cleared before parsing, so old entries do not stay when the new
                    // response has no images. The adapter is only given the list when the response
                    // has an info object.
                    mImageVos.clear();
                    GoodsAlbumResultVO mAlbumResultVO = JsonUtils.getJsonObject(response, GoodsAlbumResultVO.class);
                    if (mAlbumResultVO != null){
                        GoodsAlbumResultVO.GoodsAlbumInfo mAlbumInfo = mAlbumResultVO.getInfo();
                        if (mAlbumInfo != null){
                            ArrayList<AlbumVO> mImageList = mAlbumInfo.getList();
                            if (!CommonUtil.isEmpty(mImageList)){
                                mImageVos.addAll(mImageList);
                            }
                            mAlbumAdapter.updateAdapter(mImageVos);
                            mScrollView.scrollTo(0,0);
                        }
                    }

                    break;
            }

        }

        @Override
        public void responseFail(int what, BaseBean baseBean) {
            // Shows the server's message when there is one, and otherwise the generic network
            // failure text.
            String msg = baseBean.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                PopupUtils.showToast(WarePreviewActivity.this, msg);
            } else {
                PopupUtils.showToast(WarePreviewActivity.this, getString(R.string.http_fail));
            }
        }
    };

    /***
     * 查看商品详情
     */
    private void getGoodsDetail() {
        HashMap<String, Object> maps = new HashMap<>();
        // The parameters are added with a leading "&", so the base URL carries its own query
        // string. The number is added only when it is non-empty: for id "12" and an empty number
        // the URL ends with "&goods_id=12". The params map stays empty.
        String mUrl = HttpDefaultUrl.getGoodsInfoUrl() +
                "&goods_id=" + mGoods_id +
                (!TextUtils.isEmpty(mGoods_sn) ? "&goods_sn=" + mGoods_sn : "");
        noHttpRequest.postFileOrStringRequest(HttpCommon.GET_GOODS_DETAIL_SUCCESS, mUrl, maps,
                new LoadingDialogForHttp(WarePreviewActivity.this), httpCallback, RequestMethod.GET);
    }

    /**
     * 商品相册列表
     */
    private void getGoodsImagsList(){
        HashMap<String, Object>  maps = new HashMap<>();
        // The id goes in the params map here, not in the URL as in the detail and update requests.
        maps.put("goods_id",mGoods_id);
        noHttpRequest.postFileOrStringRequest(
                HttpCommon.GET_GOODS_IMAGES_LIST_SUCCESS,
                HttpDefaultUrl.getGoodsImageListUrl(), maps,
                new LoadingDialogForHttp(WarePreviewActivity.this),
                httpCallback, RequestMethod.GET);
    }

    /***
     * 更新商品信息
     */
    private void updateGoodsDetail(JsonObject mJsonObject) {
        HashMap<String, Object> maps = new HashMap<>();
        // The whole change goes as one JSON string under the key "data", with the id in the URL.
        // Each caller puts in only the fields it changes.
        maps.put("data", mJsonObject.toString());

        noHttpRequest.postFileOrStringRequest(HttpCommon.UPDATE_GOODS_INFO_SUCCESS,
                HttpDefaultUrl.updateGoodsInfoUrl() +
                        "&goods_id=" + mGoods_id,
                maps, new LoadingDialogForHttp(WarePreviewActivity.this),
                httpCallback, RequestMethod.POST);
    }

    /***
     * 设置商品信息UI
     */
    private void setGoodsDetailUI(GoodsDetailResultVO.GoodsDetail mInfoVo) {
        // Without detail data the screen keeps its previous values, and the album request after it
        // still runs.
        if (null == mInfoVo) {
            LogUtil.e(getClass().getSimpleName(), "infoVo is null");
            return;
        }
        // Cached only for the freight editor's Intent.
        mTid = mInfoVo.getTid();
        mShippingFee = mInfoVo.getShipping_fee();

        // desc   >陶瓷|吊牌
        mWareName = mInfoVo.getGoods_name();
        mWareNameTV.setText(getString(R.string.goods_name, mWareName));
        String mWareDesc = mInfoVo.getDesc_mobile();
        // desc_mobile has the form ">goods|shop". The first character is skipped and the text is
        // split at the first "|". For ">Ceramic|Tag", indexOf is 8, substring(1, 8) gives
        // "Ceramic", and the rest after the bar gives "Tag". Without a "|", both category fields
        // keep their earlier values.
        if (!TextUtils.isEmpty(mWareDesc) && mWareDesc.contains("|")) {
            //类目表示的部分
            String mCategoryName = mWareDesc.substring(1, mWareDesc.indexOf("|"));
            if (TextUtils.isEmpty(mCategoryName)) mCategoryName = "";
            mGoodsCategoryName = mCategoryName;
            mGoodsTypeTV.setText(mGoodsCategoryName);
            //店铺商品分类表示的部分
            String shopCategoryName = mWareDesc.substring(mWareDesc.indexOf("|") + 1, mWareDesc.length());

            if (TextUtils.isEmpty(shopCategoryName)) shopCategoryName = "";
            mShopCategoryName = shopCategoryName;
            mShopTypeTV.setText(mShopCategoryName);
        }

        String status = mInfoVo.getIs_on_sale();
        // The id is replaced by the one the server returns, and all later requests and Intents use
        // it.
        mGoods_id = mInfoVo.getGoods_id();
        mSalesVolumeTV.setText(!TextUtils.isEmpty(mInfoVo.getSales_volume()) ? mInfoVo.getSales_volume() : "0");
        mWarePrice = mInfoVo.getShop_price();
        String shopPriceText;
        if (!TextUtils.isEmpty(mWarePrice)) {
            shopPriceText = "￥" + mWarePrice;
        } else {
            shopPriceText = "￥0.00";
        }
        //显示分销价格
        mPromotePrice = mInfoVo.getPromote_price();
        // A promotion price that is present and is not "0.00" is shown as the unit price and marks
        // the promotion row as set up. Otherwise the shop price is shown: promote "0.00" with shop
        // "25.00" shows "￥25.00", and with both empty it shows "￥0.00".
        if (!TextUtils.isEmpty(mPromotePrice) && !TextUtils.equals("0.00", mPromotePrice)) {
            mSettingPromoteTV.setTextColor(Color.parseColor("#666666"));
            mSettingPromoteTV.setText(getString(R.string.set_up));
            mUnitPriceTV.setText("￥" + mPromotePrice);
        } else {
            mUnitPriceTV.setText(shopPriceText);
        }
        //商品录入时间
        String addTime = mInfoVo.getAdd_time();
        // An empty or "0" timestamp hides both the row and its divider; otherwise the stamp is
        // formatted to second precision.
        if (!TextUtils.isEmpty(addTime) && !TextUtils.equals("0", addTime)) {
            mGoodsAddTimeTV.setText(CommonUtil.timeStamp2Date(addTime, "yyyy-MM-dd HH:mm:ss"));
            findViewById(R.id.mAddTimeLineView).setVisibility(View.VISIBLE);
            findViewById(R.id.mAddTimeLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.mAddTimeLineView).setVisibility(View.GONE);
            findViewById(R.id.mAddTimeLayout).setVisibility(View.GONE);
        }
        //商品更新时间
        String mUpdateTime = mInfoVo.getLast_update();
        if (!TextUtils.isEmpty(mUpdateTime) && !TextUtils.equals("0", mUpdateTime)) {
            mGoodsUpdateTimeTV.setText(CommonUtil.timeStamp2Date(mUpdateTime, "yyyy-MM-dd HH:mm:ss"));
            findViewById(R.id.mUpdateTimeLineView).setVisibility(View.VISIBLE);
            findViewById(R.id.mUpdateTimeLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.mUpdateTimeLineView).setVisibility(View.GONE);
            findViewById(R.id.mUpdateTimeLayout).setVisibility(View.GONE);
        }

        // Only "1" counts as on sale; any other value, null included, shows the off-sale text.
        mWareStatusTV.setText("1".equals(status) ? "已上架" : "已下架");

        String mGoodsSn = mInfoVo.getGoods_sn();

        // The product number row and its divider are shown only when the server returns a
        // non-empty number.
        if (!TextUtils.isEmpty(mGoodsSn)) {
            findViewById(R.id.mGoodsSnLineView).setVisibility(View.VISIBLE);
            findViewById(R.id.mGoodsSnLayout).setVisibility(View.VISIBLE);
            mGoodsSnTV.setText(mGoodsSn);
        } else {
            findViewById(R.id.mGoodsSnLineView).setVisibility(View.GONE);
            findViewById(R.id.mGoodsSnLayout).setVisibility(View.GONE);
        }

        String goodsThumb = mInfoVo.getGoods_thumb();
        mPreviewIV.setDefaultImageResId(R.drawable.default_image);
        mPreviewIV.setErrorImageResId(R.drawable.default_image);
        // The thumbnail path is appended to a fixed host prefix, and the same URL goes on to the
        // basic-info screen. The default image covers both loading and failure.
        mDownImageUrl = "http://www.shop.example/" + goodsThumb;
        mPreviewIV.setImageUrl(mDownImageUrl, mImageLoader);
        // Missing market price and stock become "0.00" and "0", and these defaults are also what
        // the basic-info screen receives.
        mMarketPrice = !TextUtils.isEmpty(mInfoVo.getMarket_price()) ? mInfoVo.getMarket_price() : "0.00";
        mMarketPriceTV.setText("￥" + mMarketPrice);
        mWareStock = !TextUtils.isEmpty(mInfoVo.getGoods_number()) ? mInfoVo.getGoods_number() : "0";
        mStockTV.setText(mWareStock);

        mGoodsDesc = mInfoVo.getGoods_desc();

        mPromoteStartTime = mInfoVo.getPromote_start_date();
        mPromoteEndTime = mInfoVo.getPromote_end_date();
        // The promotion block needs both stamps; if either is empty or "0", the whole block and
        // mCuLayout are hidden.
        if (TextUtils.isEmpty(mPromoteStartTime) || "0".equals(mPromoteStartTime)
                || TextUtils.isEmpty(mPromoteEndTime) || "0".equals(mPromoteEndTime)) {
            findViewById(R.id.mCuLayout).setVisibility(View.GONE);
            mPromotionLayout.setVisibility(View.GONE);
        } else {
            mPromotionLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.mCuLayout).setVisibility(View.VISIBLE);
            mPromoteStartTimeTV.setText(getString(R.string.promote_start_date,
                    CommonUtil.timeStamp2Date(mPromoteStartTime, "yyyy-MM-dd HH:mm:ss")));
            mPromoteEndTimeTV.setText(
                    getString(R.string.promote_end_date,
                            CommonUtil.timeStamp2Date(mPromoteEndTime, "yyyy-MM-dd HH:mm:ss")));

            // The stored end stamp and the current millisecond clock, as a string, go through the
            // same CommonUtil.formatDate before they are compared.
            Date endDate = CommonUtil.formatDate(mPromoteEndTime);
            String curentTime = String.valueOf(System.currentTimeMillis());
            Date currentDate = CommonUtil.formatDate(curentTime);
            // Running while now is before the end.
            if (CommonUtil.isBefore(currentDate, endDate)) {
                mActivityStatusTV.setText(getString(R.string.activity_in_progress));
            } else {
                mActivityStatusTV.setText(getString(R.string.activity_complete));
            }
        }

        //是否单卖，1 表示是，0 表示否
        String is_aloat_sale = mInfoVo.getIs_alone_sale();
        // The checkbox is made non-clickable and its state comes only from the server value, where
        // "1" means checked and anything else unchecked.
        mOrdinarySwitchCB.setClickable(false);
        if ("1".equals(is_aloat_sale)) {
            mOrdinarySwitchCB.setChecked(true);
        } else {
            mOrdinarySwitchCB.setChecked(false);
        }

        //是否免运费，1 表示是，0 表示否
        String mShopping = mInfoVo.getIs_shipping();
        mFreeShippSwitchCB.setClickable(false);
        if ("1".equals(mShopping)) {
            mFreeShippSwitchCB.setChecked(true);
        } else {
            mFreeShippSwitchCB.setChecked(false);
        }

        //运费设置
        mFreightTempletType = mInfoVo.getFreight();
        mSettingFreightTV.setTextColor(Color.parseColor("#666666"));
        // "0" and "1" pick two fixed labels; any other value, null included, shows the template
        // label.
        if ("0".equals(mFreightTempletType)) {
            mSettingFreightTV.setText(getString(R.string.area_fieight));
        } else if ("1".equals(mFreightTempletType)) {
            mSettingFreightTV.setText(getString(R.string.fixed_fieight));
        } else {
            mSettingFreightTV.setText(getString(R.string.fixed_templet));
        }

        // Each of the three flags is set the same way: "1" gives red text and the selected icon,
        // and anything else gives grey text and the plain icon. The stored value also decides
        // which way the matching toggle handler goes next.
        is_hot = mInfoVo.getIs_hot();//热销
        if ("1".equals(is_hot)) {
            mLikesalesTV.setTextColor(Color.parseColor("#E60011"));
            mLikesalesIV.setBackgroundResource(R.drawable.sk_icon_goodspreview_hot_selected);
        } else {
            mLikesalesTV.setTextColor(Color.parseColor("#333333"));
            mLikesalesIV.setBackgroundResource(R.drawable.sk_icon_goodspreview_hot);
        }

        is_new = mInfoVo.getIs_new();//新品
        if ("1".equals(is_new)) {
            mNewGoodsTV.setTextColor(Color.parseColor("#E60011"));
            mNewGoodsIV.setBackgroundResource(R.drawable.sk_icon_goodspreview_new_selected);
        } else {
            mNewGoodsTV.setTextColor(Color.parseColor("#333333"));
            mNewGoodsIV.setBackgroundResource(R.drawable.sk_icon_goodspreview_new);
        }

        is_best = mInfoVo.getIs_best();//精品
        if ("1".equals(is_best)) {
            mCompetitiveProductsTV.setTextColor(Color.parseColor("#E60011"));
            mCompetitiveProductsIV.setBackgroundResource(R.drawable.sk_icon_goodspreview_best_selected);
        } else {
            mCompetitiveProductsTV.setTextColor(Color.parseColor("#333333"));
            mCompetitiveProductsIV.setBackgroundResource(R.drawable.sk_icon_goodspreview_best);
        }
        // Scrolls back to the top, because filling the views can leave the scroll position in the
        // middle.
        mScrollView.scrollTo(0, 0);

    }

    /**
     * 商品列表类目点击事件
     */
    @OnClick(R.id.mWareCategoryNextIV)
    @Optional
    public void onWareCategoryNextIV() {
        // selectPage 0 marks the category picker mode; the result comes back under
        // SELECT_GOODS_CATEGORY with the id and name extras.
        Intent intent = new Intent(WarePreviewActivity.this, AddWareActivity.class);
        intent.putExtra("selectPage", 0);
        startActivityForResult(intent, SELECT_GOODS_CATEGORY);
    }

    /**
     * @ 店铺类目分类
     */
    @OnClick(R.id.mShopCategoryNextIV)
    @Optional
    public void onShopCategoryNextIV() {
        // The result comes back under SELECT_SHOP_CATEGORY with the extras "mShopCategoryCatId"
        // and "mShopCategoryName".
        Intent intent = new Intent(WarePreviewActivity.this, ShopCategoryActivity.class);
        intent.putExtra("selectPage", 1);
        startActivityForResult(intent, SELECT_SHOP_CATEGORY);
    }

    /***
     * @ 页面跳转
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routing is by request code alone: resultCode is not checked, so codes 3, 4, 5 and 8
        // reload the product even when the child screen was cancelled.
        switch (requestCode) {
            case SELECT_GOODS_CATEGORY://商品类目点击事件
                if (data != null) {
                    String mGoodsCategoryCat_id = data.getStringExtra("mGoodsCategoryCatId");
                    // Nothing is sent unless an id came back; the name is shown at once, before
                    // the server confirms it.
                    if (!TextUtils.isEmpty(mGoodsCategoryCat_id)) {
                        mGoodsCategoryName = data.getStringExtra("mGoodsCategoryName");
                        mGoodsTypeTV.setText(mGoodsCategoryName);
                        JsonObject mJsonObject = new JsonObject();
                        mJsonObject.addProperty("cat_id", mGoodsCategoryCat_id);
                        // desc_mobile is rebuilt whole in the same ">goods|shop" form that
                        // setGoodsDetailUI parses; the returned path already starts with ">". It
                        // carries over the shop category last parsed or chosen.
                        mJsonObject.addProperty("desc_mobile", mGoodsCategoryName + "|" + mShopCategoryName);
                        updateGoodsDetail(mJsonObject);
                    }
                }
                break;
            case SELECT_SHOP_CATEGORY://店铺类目点击事件
                if (data != null) {
                    String mShopCategoryCat_id = data.getStringExtra("mShopCategoryCatId");
                    if (!TextUtils.isEmpty(mShopCategoryCat_id)) {
                        mShopCategoryName = data.getStringExtra("mShopCategoryName");
                        mShopTypeTV.setText(mShopCategoryName);
                        // user_cat  desc_mobile:>男装|风衣
                        JsonObject mJsonObject = new JsonObject();
                        mJsonObject.addProperty("user_cat", mShopCategoryCat_id);
                        // Here ">" is added in front, so goods "Menswear" and shop "Coat" give
                        // ">Menswear|Coat". setGoodsDetailUI splits that back after skipping the
                        // first character. The goods part comes from the last parse or pick.
                        mJsonObject.addProperty("desc_mobile", ">" + mGoodsCategoryName + "|" + mShopCategoryName);
                        updateGoodsDetail(mJsonObject);
                    }

                }
                break;
            // Description (3), basic info (4), freight (5) and album (8) save on their own
            // screens, so here the product is only reloaded.
            case 3:
            case 4:
            case 5:
            case 8://更改商品信息刷新主页面
                getGoodsDetail();
                break;
            case 11://分销设置返回
                // The new price and times are shown at once; the update that follows then reloads
                // the detail, which replaces them with what the server stored.
                if (null != data) {
                    String mSalesPrice = data.getStringExtra("salesPrice");
                    String mBeginTime = data.getStringExtra("beginTime");
                    String mEndTime = data.getStringExtra("endTime");
                    mPromotionLayout.setVisibility(View.VISIBLE);
                    mSettingPromoteTV.setTextColor(Color.parseColor("#666666"));
                    mSettingPromoteTV.setText(getString(R.string.set_up));
                    if (!TextUtils.isEmpty(mSalesPrice))
                        mUnitPriceTV.setText("￥" + mSalesPrice);
                    mPromoteStartTimeTV.setText(mBeginTime);
                    mPromoteEndTimeTV.setText(mEndTime);

                    JsonObject mJsonObject = new JsonObject();
                    mJsonObject.addProperty("promote_price", mSalesPrice);
                    String mStartStamp = CommonUtil.dateToStamp(mBeginTime);
                    String mEndStamp = CommonUtil.dateToStamp(mEndTime);
                    // 毫秒时间戳转为秒
                    mJsonObject.addProperty("promote_start_date",
                            !TextUtils.isEmpty(mStartStamp) ? (mStartStamp.endsWith("000")
                                    ? mStartStamp.substring(0, mStartStamp.length() - 3) : mStartStamp) : "");
                    mJsonObject.addProperty("promote_end_date",
                            !TextUtils.isEmpty(mEndStamp) ? (mEndStamp.endsWith("000")
                                    ? mEndStamp.substring(0, mEndStamp.length() - 3) : mEndStamp) : "");
                    updateGoodsDetail(mJsonObject);
                }
                break;
        }
    }

    /***
     * 商品预览
     */
    @OnClick(R.id.mPreviewIV)
    @Optional
    public void onPreviewClick() {
        // Passes the cached values from the last detail load. Request code 4 makes the return
        // reload the product.
        Intent mInten = new Intent(WarePreviewActivity.this, BasicInfoActivity.class);
        mInten.putExtra("pageTag", 4);
        mInten.putExtra("goods_id", mGoods_id);
        mInten.putExtra("imageUrl", mDownImageUrl);
        mInten.putExtra("wareName", mWareName);
        mInten.putExtra("marketPrice", mMarketPrice);
        mInten.putExtra("warePrice", mWarePrice);
        mInten.putExtra("wareStock", mWareStock);
        startActivityForResult(mInten, 4);
    }

    /**
     * 设置分销
     */
    @OnClick(R.id.mSettingPromoteRL)
    @Optional
    public void settingGoodsSalesRL() {
        // The promotion times are passed as raw server stamps, and the result comes back as
        // display strings under request code 11. The extra key "beginTiem" is the one the
        // receiving screen must read.
        Intent mIntent = new Intent(WarePreviewActivity.this, GoodsSalesActivity.class);
        mIntent.putExtra("wareName", mWareName);
        mIntent.putExtra("warePrice", mWarePrice);
        mIntent.putExtra("promotePrice", mPromotePrice);
        mIntent.putExtra("beginTiem", mPromoteStartTime);
        mIntent.putExtra("endTime", mPromoteEndTime);
        startActivityForResult(mIntent, 11);
    }

    /***
     * 编辑运费
     */
    @OnClick(value = R.id.mFreightRL)
    @Optional
    public void onFreightRLClick() {
        // Request code 5 makes the return reload the product.
        Intent mFreilghtIntent = new Intent(WarePreviewActivity.this, FreightActivity.class);
        mFreilghtIntent.putExtra("shippingFee", mShippingFee);
        mFreilghtIntent.putExtra("goods_id", mGoods_id);
        mFreilghtIntent.putExtra("tid", mTid);
        startActivityForResult(mFreilghtIntent, 5);
    }

    /**
     * 是否单卖
     */
    @OnClick(value = R.id.mOrdinarySwitchCB)
    @Optional
    public void onOrdinarySwitchCheckedChanged() {
        // The handler flips the box itself, based on its current state: checked becomes unchecked
        // and sends "0", otherwise it sends "1". The new state shows before the server answers,
        // and a successful update then reloads the real value.
        JsonObject mJsonObject = new JsonObject();
        if (mOrdinarySwitchCB.isChecked()) {
            mOrdinarySwitchCB.setChecked(false);
            is_alone_sale = "0";
        } else {
            mOrdinarySwitchCB.setChecked(true);
            is_alone_sale = "1";
        }
        mJsonObject.addProperty("is_alone_sale", is_alone_sale);
        updateGoodsDetail(mJsonObject);
    }

    /**
     * 是否免运费
     */
    @OnClick(value = R.id.mFreeShippSwitchCB)
    @Optional
    public void onmFreeShippSwitchCheckedChanged() {
        // Same pattern as the single-sale switch, but for the free-shipping flag.
        JsonObject mJsonObject = new JsonObject();
        if (mFreeShippSwitchCB.isChecked()) {
            mFreeShippSwitchCB.setChecked(false);
            is_shipping = "0";
        } else {
            mFreeShippSwitchCB.setChecked(true);
            is_shipping = "1";
        }
        mJsonObject.addProperty("is_shipping", is_shipping);
        updateGoodsDetail(mJsonObject);
    }

    /**
     * 热销
     */
    @OnClick(R.id.mLikesalesLayout)
    @Optional
    public void onLikesalesLayout() {
        // The new value is the opposite of the last loaded is_hot and is sent as a number, not a
        // string. The field itself does not change until the reload after a successful update.
        JsonObject mJsonObject = new JsonObject();
        if ("1".equals(is_hot)) {    //is_hot: 1 表示是，0 表示否
            mJsonObject.addProperty("is_hot", 0);
            updateGoodsDetail(mJsonObject);
        } else {
            mJsonObject.addProperty("is_hot", 1);
            updateGoodsDetail(mJsonObject);
        }
    }

    /***
     * 新品
     */
    @OnClick(R.id.mNewGoodsLayout)
    @Optional
    public void onNewGoodsLayout() {
        // Same toggle as for the hot flag, driven by the last loaded is_new.
        JsonObject mJsonObject = new JsonObject();
        if ("1".equals(is_new)) {   //is_new  :1 表示是，0 表示否
            mJsonObject.addProperty("is_new", 0);
            updateGoodsDetail(mJsonObject);
        } else {
            mJsonObject.addProperty("is_new", 1);
            updateGoodsDetail(mJsonObject);
        }
    }

    /***
     * 精品
     */
    @OnClick(R.id.mCompetitiveLayout)
    @Optional
    public void onCompetitiveLayout() {
        // Same toggle again, driven by the last loaded is_best.
        JsonObject mJsonObject = new JsonObject();
        if ("1".equals(is_best)) {  //is_best  :1 表示是，0 表示否
            mJsonObject.addProperty("is_best", 0);
            updateGoodsDetail(mJsonObject);
        } else {
            mJsonObject.addProperty("is_best", 1);
            updateGoodsDetail(mJsonObject);
        }
    }

    /**
     * 商品相册图片点击
     */
    @Override
    public void onGridViewItem(ArrayList<AlbumVO> image) {
        // The list passed in is ignored; the album screen always gets the full mImageVos.
        previewAlbum();
    }


    /**
     * 查看或者添加更多图片
     */
    @OnClick(R.id.addImageLayout)
    @Optional
    public void addImageLayout(){
        previewAlbum();
    }

    private void previewAlbum(){
        // The list is passed as a Serializable extra, so every AlbumVO in it must be serializable.
        // Request code 8 makes the return reload the product.
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("pageTag",mPageTag);
        intent.putExtra("goods_id",mGoods_id);
        intent.putExtra("albumVOs",mImageVos);
        startActivityForResult(intent,8);
    }

    /**
     * 描述
     */
    @OnClick(R.id.mGoodsDescTV)
    @Optional
    public void onEditShopDesc() {
        // Request code 3 makes the return reload the product.
        Intent intent = new Intent(WarePreviewActivity.this, EditGoodsDescActivity.class);
        intent.putExtra("goodsDesc", mGoodsDesc);
        intent.putExtra("goods_id", mGoods_id);
        startActivityForResult(intent, 3);
    }


    @Override
    public void rightBtnOnClick() {
        // The album list is emptied first, then the detail is reloaded; that reload then fetches
        // the album again.
        if (!CommonUtil.isEmpty(mImageVos)){
            mImageVos.clear();
        }
        getGoodsDetail();
    }

    @Override
    public void onSearchText(String search) {

    }
}
