/*
 * Shows a shop's profile (logo, name, title, phone, city, address, notice) and lets the user
 * change the logo or open child screens to edit the other fields. On every resume it fetches the
 * shop info and fills the views from the response. A logo change runs as one chain: gallery pick
 * or camera shot, then crop, then local save and preview, then image upload, then a modify request
 * carrying the uploaded path, then a fresh fetch. mImageName is the state shared along that chain,
 * and each step reads the file name the previous step set. All network replies arrive in the
 * single httpCallback, which picks its branch by request tag.
 */
package com.evlezo.app.function_manage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.JsonObject;
import com.evlezo.app.R;
import com.evlezo.app.function_manage.activity.son_activity.SetAbstractActivity;
import com.evlezo.app.function_manage.activity.son_activity.SetAddressActivity;
import com.evlezo.app.function_manage.activity.son_activity.SetCustomeActivity;
import com.evlezo.app.function_manage.activity.son_activity.SetShopActivity;
import com.evlezo.app.function_manage.vo.ShopVO;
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
import com.evlezo.app.utils.image.PictureUtil;
import com.evlezo.app.ware_manage.vo.ImageResultVO;
import com.evlezo.app.widget_view.customview.CircleImageView;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pupwindow.PhotoPopupWindow;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.util.HashMap;

/**
 * 店铺设置
 */
public class StoreSetActivity extends BaseActivity {

    private CircleImageView mShopImageIV;
    private TextView mShopClassifyTV;
    private TextView mShopNameTV;
    private TextView mShopTitleTV;
    private TextView mShopCustomePhoneTV;
    private TextView mShopAddress;
    private TextView mShopAddressTextTV;
    private TextView mShopNoticeTV;


    /**
     * Read only by setFormat; setFormat changes nothing while this is null.
     */
    private ShopVO.ShopResultVo shopResultVo;

    /**
     * 图片加载对象
     */
    private ImageLoader mImageLoader;

    /**
     * 图片名称
     */
    private String mImageName;

    private PhotoPopupWindow mPhotoPopupWindow;

    private EditText mInputCodeET;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_store_set);
        super.onCreate(savedInstanceState);

        // Hooks the @OnClick handlers through StoreSetActivity_ViewBinding; because they are
        // @Optional, a handler whose view is absent from the layout is simply not attached.
        ButterKnife.bind(this);
        setShowToobarRightBtn(false);
        setToobarCenterText("店铺设置");

        // The ImageLoader uses the application-wide request queue plus a BitmapCache, and the logo
        // view's setImageUrl call in httpCallback loads through it.
        RequestQueue queue = SellerApplication.getInstence().getRequestQueue();
        mImageLoader = new ImageLoader(queue, new BitmapCache());

        // These views are looked up by hand rather than by ButterKnife, and the fetch in onResume
        // needs them assigned before its response arrives.
        mShopImageIV = findViewById(R.id.mShopImageIV);
        mShopClassifyTV = findViewById(R.id.mShopClassifyTV);
        mShopNameTV = findViewById(R.id.mShopNameTV);
        mShopTitleTV = findViewById(R.id.mShopTitleTV);
        mShopCustomePhoneTV = findViewById(R.id.mShopCustomePhoneTV);
        mShopAddress = findViewById(R.id.mShopAddress);
        mShopAddressTextTV = findViewById(R.id.mShopAddressTextTV);
        mShopNoticeTV = findViewById(R.id.mShopNoticeTV);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume is what makes values changed in the child editing screens
        // appear once they close.
        getShopInfo();
    }


    /**
     * 点击头像
     */
    @Optional
    @OnClick(R.id.headLayout)
    public void onHeadLayout() {
        // Closing any open popup first keeps two popups from stacking and keeps mPhotoPopupWindow
        // pointing at the one that is showing.
        dismissDialog();

        showPhotoDialog();
    }

    private void dismissDialog() {
        // When the popup exists but is not showing, the reference is kept and nothing is
        // dismissed.
        if (null != mPhotoPopupWindow && mPhotoPopupWindow.isShowing()) {
            mPhotoPopupWindow.dismiss();
            mPhotoPopupWindow = null;
        }
    }

    private void showPhotoDialog() {
        // The image root directory must exist before either path writes a photo or crop result
        // into it.
        PictureUtil.mkdirImageRootDirectory();
        mPhotoPopupWindow = new PhotoPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery path picks its name here, and the later crop step writes its output
                // to this same name.
                mImageName = CommonUtil.getImageTime() + ".jpg";

                PictureUtil.checkSelfPermission(StoreSetActivity.this);

                dismissDialog();

                PictureUtil.startPicture(StoreSetActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera starts only when checkCameraPermission returns false; otherwise the
                // popup stays open.
                if (!PictureUtil.checkCameraPermission(StoreSetActivity.this)) {
                    dismissDialog();
                    imageCapture();
                }
            }
        });
        // Anchored to storeLayout and shown at the bottom, centred horizontally.
        mPhotoPopupWindow.showAtLocation((View) findViewById(R.id.storeLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private void imageCapture() {
        // Each capture gets a new time-based name, and the camera branch of onActivityResult
        // rebuilds the same file path from it.
        mImageName = CommonUtil.getImageTime() + ".jpg";
        PictureUtil.startCamera(this, mImageName);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so a cancelled pick, shot or crop ends the
        // chain with nothing uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureUtil.REQUEST_CODE_PICTURE:
                    if (data == null) {
                        LogUtil.d(getClass().getSimpleName(), "data is null");
                        return;
                    }
                    // The picked image is resolved to a Uri and cropped into mImageName, the name
                    // set when the gallery option was tapped.
                    Uri uri = PictureUtil.getImageUri(this, data);
                    PictureUtil.startPhotoZoom(this, uri, mImageName);
                    break;
                // Case 1 is a camera shot. The crop output gets a fresh time-based name, kept in
                // mImageName for case 2.
                case PictureUtil.REQUEST_CODE_CAMERA:
                    File fileOrigin = new File(PictureUtil.getImageRootDirectory(), mImageName);
                    Uri originUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        originUri = FileProvider.getUriForFile(this, "com.evlezo.app.fileprovider", fileOrigin);
                    } else {
                        originUri = Uri.fromFile(fileOrigin);
                    }
                    mImageName = CommonUtil.getImageTime() + ".jpg";
                    PictureUtil.startPhotoZoom(this, originUri, mImageName);
                    break;
                case PictureUtil.REQUEST_CODE_CROP:
                    // Reads the crop output by the name set in the previous step, saves it,
                    // previews it at once and uploads it without a goods id; the upload reply
                    // continues the chain in httpCallback.
                    File file = new File(PictureUtil.getImageRootDirectory(), mImageName);
                    Uri imageUri = Uri.fromFile(file);
                    String imagePath = PictureUtil.saveBitmap(this, imageUri, mImageName);//保存
                    showImage(imagePath);//刷新
                    uploadImage(imagePath, null);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 显示图片
     *
     * @param imagePath
     */
    private void showImage(String imagePath) {
        // If external storage is not mounted or the saved file is missing, the default drawable is
        // shown instead of the picture.
        boolean isSdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSdCardExist) {
            File file = new File(imagePath);
            if (file.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(imagePath);
                mShopImageIV.setImageBitmap(bm);
            } else {
                Log.e(getClass().getSimpleName(), "no file");
                mShopImageIV.setImageResource(R.drawable.seller_user_login);
            }
        } else {
            Log.e(getClass().getSimpleName(), "no SD card");
            mShopImageIV.setImageResource(R.drawable.seller_user_login);
        }
    }


    /**
     * 设置客服电话
     */
    @Optional
    @OnClick(R.id.customePhoneLayout)
    public void onShopCustomePhoneTV() {
        Intent setIntent = new Intent(this, SetCustomeActivity.class);
        // The current text is passed so the child screen starts from it; all four child screens
        // share request code 2.
        setIntent.putExtra("phone", mShopCustomePhoneTV.getText().toString());
        startActivityForResult(setIntent, 2);
    }


    /**
     * 设置店铺地址
     */
    @Optional
    @OnClick(R.id.shopAddressLayout)
    public void onShopAddressPhoneTV() {
        Intent setIntent = new Intent(this, SetAddressActivity.class);
        setIntent.putExtra("address", mShopAddressTextTV.getText().toString());
        startActivityForResult(setIntent, 2);
    }


    /**
     * 设置店铺简介
     */
    @Optional
    @OnClick(R.id.shopAbstractLayout)
    public void onShopAbstractTV() {
        Intent setIntent = new Intent(this, SetAbstractActivity.class);
        setIntent.putExtra("abstract", mShopNoticeTV.getText().toString());
        startActivityForResult(setIntent, 2);
    }


    @Optional
    @OnClick(R.id.mShopAbstractNextTV)
    public void onShopSetNextTV() {
        // A second entry point that opens the same notice editor as onShopAbstractTV, with the
        // same extra.
        Intent setIntent = new Intent(this, SetAbstractActivity.class);
        setIntent.putExtra("abstract", mShopNoticeTV.getText().toString());
        startActivityForResult(setIntent, 2);
    }


    /**
     * 店铺设置
     */
    @Optional
    @OnClick(R.id.setShopLayout)
    public void onSetShopTV() {
        Intent setIntent = new Intent(this, SetShopActivity.class);
        // No current value is passed to this screen.
        startActivityForResult(setIntent, 2);
    }


    @Override
    public void onSearchText(String searchText) {

    }

    @Override
    public void rightBtnOnClick() {

    }

    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private boolean isLoadMore = false;
    /**
     * One callback serves every request here: the info fetch fills the views, an upload success
     * triggers modifyHeadImage, and a modify success triggers a refetch.
     */
    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case HttpCommon.GET_STORE_INFO_SUCCESS:
                    ShopVO vo = JsonUtils.getJsonObject(result, ShopVO.class);
                    // A reply that fails to parse updates nothing.
                    if (null != vo) {
                        ShopVO.ShopResultVo shopVO = vo.getInfo();
                        String shopLogo = shopVO.getShop_logo();
                        // The error image is set before loading, so a logo URL that fails to load
                        // still shows the default picture.
                        mShopImageIV.setErrorImageResId(R.drawable.seller_user_login);
                        // An empty logo path keeps the default image; otherwise the relative path
                        // is appended to the fixed host prefix.
                        if (TextUtils.isEmpty(shopLogo)) {
                            mShopImageIV.setDefaultImageResId(R.drawable.seller_user_login);
                        } else {
                            mShopImageIV.setImageUrl("http://www.storefront.example/" + shopLogo, mImageLoader);
                        }
                        // 店铺名称
                        mShopNameTV.setText(shopVO.getShop_name());
                        // 店铺描述
                        String shopTitle = shopVO.getShop_title();
                        // The title row is hidden when the title is empty and shown again when a
                        // later fetch returns one.
                        if (!TextUtils.isEmpty(shopTitle)) {
                            mShopTitleTV.setVisibility(View.VISIBLE);
                            mShopTitleTV.setText(shopTitle);
                        } else {
                            mShopTitleTV.setVisibility(View.GONE);
                        }
                        mShopClassifyTV.setText(shopVO.getShop_name());

                        mShopCustomePhoneTV.setText(shopVO.getKf_tel());
                        mShopAddress.setText(shopVO.getShop_city());
                        mShopAddressTextTV.setText(shopVO.getShop_address());
                        mShopNoticeTV.setText(shopVO.getNotice());
                    }
                    break;
                case HttpCommon.UPLOAD_IMAGE_SUCCESS:
                    ImageResultVO imageVo = JsonUtils.getJsonObject(result, ImageResultVO.class);
                    if (null != imageVo) {
                        ImageResultVO.Data data = imageVo.getData();
                        // The returned goods_thumb path becomes the new shop_logo; a missing data
                        // object ends the chain silently with no toast.
                        if (null != data) {
                            modifyHeadImage(data.getGoods_thumb());
                        }
                    }
                    break;
                case HttpCommon.MODIFY_INFO_SUCCESS:
                    // Refetching loads the saved logo from the server, replacing the local
                    // preview.
                    getShopInfo();
                    break;
                default:

                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Every failed request, whatever its tag, shows the same generic toast.
            PopupUtils.showToast(StoreSetActivity.this, getString(R.string.http_fail));
        }
    };

    /**
     * 获取店铺信息
     */
    private void getShopInfo() {
        HashMap<String, Object> maps = new HashMap<>();
        // A GET request with no parameters; a LoadingDialogForHttp is passed along with it.
        noHttpRequest.postFileOrStringRequest(HttpCommon.GET_STORE_INFO_SUCCESS, HttpDefaultUrl.getShopList(), maps, new LoadingDialogForHttp(this), httpCallback, RequestMethod.GET);
    }

    /**
     * 头像上传
     *
     * @param imageUrl
     */
    private void uploadImage(final String imageUrl, String goods_id) {
        noHttpRequest.uploadImageFile(this, imageUrl, goods_id, httpCallback, HttpCommon.UPLOAD_IMAGE_SUCCESS, true);
    }


    /**
     * 修改店铺头像
     */
    private void modifyHeadImage(String shop_logo) {
        // The server expects one form field "data" holding a JSON string; for a logo path p it is
        // {"shop_logo":"p"}.
        HashMap<String, Object> maps = new HashMap<>();
        JsonObject object = new JsonObject();
        object.addProperty("shop_logo", shop_logo);
        maps.put("data", object.toString());
        noHttpRequest.postFileOrStringRequest(HttpCommon.MODIFY_INFO_SUCCESS, HttpDefaultUrl.customeUrl(), maps, new LoadingDialogForHttp(this), httpCallback, RequestMethod.POST);
    }

    public void setFormat() {
        if (null != shopResultVo) {
            mShopClassifyTV.setText(shopResultVo.getShop_name());
        }
    }


}
