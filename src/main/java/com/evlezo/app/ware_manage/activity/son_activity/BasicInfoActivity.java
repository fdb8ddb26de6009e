/*
 * Collects a product's image, name, stock, shop price and market price in one of two modes, chosen
 * by the pageTag extra. With pageTag 4 it shows an existing product: the fields are prefilled from
 * intent extras and the image loads from a URL. Confirming then posts the edits, and possibly a
 * new photo, through the shared httpCallback. With any other pageTag it gathers values for a new
 * product and hands them to GoodsUPShelfActivity, together with the category names and ids
 * received at start. A photo is picked from the album or the camera and then cropped. The cropped
 * file's path replaces mImagePath, and mImageName carries the file name across the three activity
 * results.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.evlezo.app.utils.LogUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.utils.UtilMethod;
import com.evlezo.app.utils.image.BitmapCache;
import com.evlezo.app.utils.image.PictureUtil;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pupwindow.PhotoPopupWindow;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.util.HashMap;

public class BasicInfoActivity extends BaseActivity {

    private NetworkImageView mNetworkImageView;
    private ImageView mPreviewIV;
    private EditText mWareNameET, mWareStockET, mWarePriceET, mMarketPriceET;
    private ImageLoader mImageLoader;
    /**
     * mImagePath starts as the imageUrl extra in edit mode and as null in create mode, and is
     * replaced by a local path after each crop. mGoods_id is read only in edit mode.
     */
    private String mImagePath, mImageName, mWareName, mWareStock, mWarePrice, mMarketPrice, mGoods_id;
    private PhotoPopupWindow mPhotoPopupWindow;
    /**
     * 4 means an existing product is being edited, or values go back to the caller when no
     * goods_id came. Any other value, including the default 0, means a new product is being
     * created.
     */
    private int mPageTag = 0;

    private String mGoodsCategoryName, mShopCategoryName;

    private String mGoodsCategoryCatId, mShopCategoryCatId;

    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * One callback serves both the field update and the image upload. The tag passed with each
     * request selects the case below.
     */
    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int requestTag, String result) {
            // Saving is chained. Tag 8 (field update) succeeding starts the upload of a photo picked
            // here under tag 19, and only then does tag 19 succeeding return result code 4 and
            // close the page; with no new photo tag 8 falls through to close it. If the upload
            // fails, the fields stay updated.
            switch (requestTag) {
                case HttpCommon.UPDATE_GOODS_INFO_SUCCESS://修改商品的基本信息
                    // mImagePath changes from the opening imageUrl extra only in the crop result
                    // handler, so this detects a newly chosen photo.
                    if (!mImagePath.equals(getIntent().getStringExtra("imageUrl"))) {
                        uploadImage(mImagePath, mGoods_id);
                        break;
                    }
                case HttpCommon.UPLOAD_IMAGE_SUCCESS://上传商品图片
                    setResult(4);
                    finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // An empty or missing server message falls back to the generic failure text. The page
            // stays open either way, so the user can try again.
            String msg = errorBean.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                PopupUtils.showToast(BasicInfoActivity.this, msg);
            } else {
                PopupUtils.showToast(BasicInfoActivity.this, getString(R.string.http_fail));
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_basic_info);
        super.onCreate(savedInstanceState);
        // Binding runs after setContentView, so the click handlers find mUpShelfBtn and both image
        // views in the inflated layout.
        ButterKnife.bind(this);
        setToobarCenterText("基本信息");
        mNetworkImageView = (NetworkImageView) findViewById(R.id.mNetworkImageView);
        mPreviewIV = (ImageView) findViewById(R.id.mPreviewIV);
        mWareNameET = (EditText) findViewById(R.id.mWareNameET);
        mWareStockET = (EditText) findViewById(R.id.mWareStockET);
        mWarePriceET = (EditText) findViewById(R.id.mWarePriceET);
        mMarketPriceET = (EditText) findViewById(R.id.mMarketPriceET);
        // initData writes into the views looked up above, so it must come after them.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mPageTag = intent.getIntExtra("pageTag", 0);
        if (4 == mPageTag) {
            //商品基本信息页面
            mNetworkImageView.setVisibility(View.VISIBLE);
            mPreviewIV.setVisibility(View.GONE);
            // The ImageLoader shares the application-wide Volley queue and uses a BitmapCache as
            // its image cache.
            RequestQueue queue = SellerApplication.getInstence().getRequestQueue();
            mImageLoader = new ImageLoader(queue, new BitmapCache());
            mImagePath = intent.getStringExtra("imageUrl");
            mWareName = intent.getStringExtra("wareName");
            mWarePrice = intent.getStringExtra("warePrice");
            mMarketPrice = intent.getStringExtra("marketPrice");
            mWareStock = intent.getStringExtra("wareStock");
            mGoods_id = intent.getStringExtra("goods_id");
            mWareNameET.setText(mWareName);
            mWareStockET.setText(mWareStock);
            mWarePriceET.setText(mWarePrice);
            mMarketPriceET.setText(mMarketPrice);
            // The add-image placeholder shows while loading and also when the URL fails to load.
            mNetworkImageView.setDefaultImageResId(R.drawable.add_basic_pic);//默认图片
            mNetworkImageView.setErrorImageResId(R.drawable.add_basic_pic);
            mNetworkImageView.setImageUrl(mImagePath, mImageLoader);
        } else {
            //创建商品页面
            mNetworkImageView.setVisibility(View.GONE);
            mPreviewIV.setVisibility(View.VISIBLE);
            // Create mode keeps the category names and ids only to pass them on to
            // GoodsUPShelfActivity.
            mGoodsCategoryName = intent.getStringExtra("mGoodsCategoryName");
            mGoodsCategoryCatId = intent.getStringExtra("mGoodsCategoryCatId");

            mShopCategoryName = intent.getStringExtra("mShopCategoryName");
            mShopCategoryCatId = intent.getStringExtra("mShopCategoryCatId");
        }

    }


    /**
     * Checks name, price, stock and image in that order and stops at the first empty one with a
     * toast. Market price may be empty. It then either saves in place or forwards the values.
     */
    @OnClick(R.id.mUpShelfBtn)
    @Optional
    public void onUpShelfBtn() {
        String wareName = mWareNameET.getText().toString().trim();
        if (TextUtils.isEmpty(wareName)) {
            PopupUtils.showToast(this, getString(R.string.please_input_name));
            return;
        }

        String warePrice = mWarePriceET.getText().toString().trim();
        if (TextUtils.isEmpty(warePrice)) {
            PopupUtils.showToast(this, getString(R.string.please_set_price));
            return;
        }

        String wareStock = mWareStockET.getText().toString().trim();
        if (TextUtils.isEmpty(wareStock)) {
            PopupUtils.showToast(this, getString(R.string.please_set_stock));
            return;
        }

        // In edit mode the opening image URL satisfies this check. In create mode a photo must
        // have been cropped first.
        if (TextUtils.isEmpty(mImagePath)) {
            PopupUtils.showToast(this, "请选择商品图片");
            return;
        }
        String marketPrice = mMarketPriceET.getText().toString().trim();
        // Edit mode without a goods_id has no product to update, so it goes through the intent
        // branch below instead.
        if (4 == mPageTag && mGoods_id != null) {
            //基本信息修改页面,直接修改商品的信息
            updateGoodsDetail(wareName,wareStock,warePrice);
        } else {
            //创建商品页面,进入到信息补充页面
            Intent intent = new Intent(BasicInfoActivity.this, GoodsUPShelfActivity.class);
            intent.putExtra("mGoodsCategoryName", mGoodsCategoryName);
            intent.putExtra("mShopCategoryName", mShopCategoryName);
            intent.putExtra("mGoodsCategoryCatId", mGoodsCategoryCatId);
            intent.putExtra("mShopCategoryCatId", mShopCategoryCatId);
            intent.putExtra("wareName", wareName);
            intent.putExtra("warePrice", warePrice);
            intent.putExtra("marketPrice", marketPrice);
            // This is the same trimmed stock text as wareStock, read again from the field.
            intent.putExtra("wareStock", mWareStockET.getText().toString().trim());
            intent.putExtra("mImagePath", mImagePath);
            intent.putExtra("pageTag", 10);
            // pageTag 4 without a goods_id comes from the up-shelf screen: the values go back to it.
            if (4 == mPageTag) setResult(4, intent); else startActivity(intent);
            // finish runs in both cases, so this page does not stay on the back stack.
            finish();
        }
    }


    /**
     * 只是修改商品图片
     * @param filePath
     * @param goods_id
     */
    private void uploadImage(String filePath, String goods_id) {
        // The upload uses tag UPLOAD_IMAGE_SUCCESS, so its success reaches the case in
        // httpCallback that returns result 4 and closes the page.
        noHttpRequest.uploadImageFile(BasicInfoActivity.this,filePath,goods_id,httpCallback, HttpCommon.UPLOAD_IMAGE_SUCCESS,true);
    }



    /**
     * Sends the fields as a JSON string in the form field "data", with the product id in the
     * query. All values go as JSON strings, e.g.
     * {"goods_name":"Tea","goods_number":"5","shop_price":"9.90","market_price":"12.00"}.
     */
    private void updateGoodsDetail(String goods_name,String goods_number,String shop_price){
        HashMap<String, Object> maps = new HashMap<>();
        JsonObject object=new JsonObject();
        object.addProperty("goods_name",goods_name);
        object.addProperty("goods_number",goods_number);
        object.addProperty("shop_price",shop_price);
        // Market price is read from the field here rather than passed in, so an empty field is
        // sent as "".
        object.addProperty("market_price", mMarketPriceET.getText().toString().trim());
        maps.put("data",object.toString());
        // Tag UPDATE_GOODS_INFO_SUCCESS routes the reply to the first case of httpCallback. The id
        // is appended after an & to whatever updateGoodsInfoUrl returns.
        noHttpRequest.postFileOrStringRequest(HttpCommon.UPDATE_GOODS_INFO_SUCCESS, HttpDefaultUrl.updateGoodsInfoUrl() + "&goods_id=" + mGoods_id, maps, new LoadingDialogForHttp(this), httpCallback, RequestMethod.POST);
    }



    /**
     * Either image view opens the picker. The keyboard is hidden against whichever view the
     * current mode makes visible.
     */
    @OnClick({R.id.mPreviewIV, R.id.mNetworkImageView})
    @Optional
    public void startSysCamera() {
        //首先关闭正在显示的Popup
        dismissDialog();
        if (4 == mPageTag) {
            UtilMethod.hideKeyBoard(this, mNetworkImageView);
        } else {
            UtilMethod.hideKeyBoard(this, mPreviewIV);
        }
        showPhotoDialog();
    }


    private void dismissDialog() {
        // Only a showing popup is dismissed and dropped. With no popup, or a hidden one, this does
        // nothing.
        if (mPhotoPopupWindow != null && mPhotoPopupWindow.isShowing()) {
            mPhotoPopupWindow.dismiss();
            mPhotoPopupWindow = null;
        }
    }

    /**
     * 显示图片选择对话框
     */
    private void showPhotoDialog() {
        // Makes sure the image directory exists before a capture or crop writes into it.
        PictureUtil.mkdirImageRootDirectory();
        mPhotoPopupWindow = new PhotoPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album choice. The name is made now because the crop that follows the album pick
                // writes to this file.
                mImageName = CommonUtil.getImageTime() + ".jpg";
                PictureUtil.checkSelfPermission(BasicInfoActivity.this);
                dismissDialog();
                PictureUtil.startPicture(BasicInfoActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera choice. The camera starts only when checkCameraPermission returns false;
                // when it returns true nothing happens here and the popup stays open.
                if (PictureUtil.checkCameraPermission(BasicInfoActivity.this)) {//检测权限
                } else {
                    dismissDialog();
                    imageCapture();
                }
            }
        });
        mPhotoPopupWindow.showAtLocation((View) findViewById(R.id.basicLayout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private void imageCapture() {
        // The camera result handler looks for the photo under this name in the image root
        // directory.
        mImageName = CommonUtil.getImageTime() + ".jpg";
        PictureUtil.startCamera(this, mImageName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, which leaves the shown image and mImagePath unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case PictureUtil.REQUEST_CODE_PICTURE:
                    if (data == null) {
                        LogUtil.d(getClass().getSimpleName(), "data is null");
                        return;
                    }
                    //取得相册获取照片的Uri
                    Uri uri = PictureUtil.getImageUri(this, data);
                    //启动相册的裁剪功能去获取照片的真实uri
                    PictureUtil.startPhotoZoom(this, uri, mImageName);
                    break;
                // 如果是调用相机拍照时
                case PictureUtil.REQUEST_CODE_CAMERA:
                    File picture = new File(PictureUtil.getImageRootDirectory(), mImageName);
                    Uri uri_camera = null;
                    // From Android N on, file URIs cannot be handed to other apps, so the crop
                    // receives a FileProvider content URI instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 清单文件中配置的authorities
                        uri_camera = FileProvider.getUriForFile(this, "com.evlezo.app.fileprovider", picture);
                    } else {
                        uri_camera = Uri.fromFile(picture);
                    }
                    // The crop goes to a new file, whose name the crop result reads back.
                    mImageName = CommonUtil.getImageTime() + ".jpg";
                    PictureUtil.startPhotoZoom(this, uri_camera, mImageName);
                    break;
                // 取得裁剪后的图片
                case PictureUtil.REQUEST_CODE_CROP:
                    // mImageName here is the crop output name, set just before startPhotoZoom was
                    // called. The path that saveBitmap returns becomes the image to save or
                    // forward.
                    File pictureFile = new File(PictureUtil.getImageRootDirectory(), mImageName);
                    Uri pictureUri = Uri.fromFile(pictureFile);
                    String savePath = PictureUtil.saveBitmap(this, pictureUri, mImageName);
                    mImagePath = savePath;
                    showImage(savePath);
                    break;
            }
        }
    }


    /**
     * Does nothing when the file is missing. A file that fails to decode shows the add-image
     * placeholder instead. The image goes into whichever view the mode makes visible.
     */
    private void showImage(String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(imagePath);
            if (4 == mPageTag) {
                if (bm != null) {
                    mNetworkImageView.setImageBitmap(bm);
                } else {
                    mNetworkImageView.setImageResource(R.drawable.add_basic_pic);
                }
            } else {
                if (bm != null) {
                    mPreviewIV.setImageBitmap(bm);
                } else {
                    mPreviewIV.setImageResource(R.drawable.add_basic_pic);
                }
            }
        }
    }


    /**
     * This page has no toolbar right button or search action, so both overrides are empty.
     */
    @Override
    public void rightBtnOnClick() {

    }


    @Override
    public void onSearchText(String text) {

    }
}
