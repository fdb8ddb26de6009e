/*
 * Shows the signed-in user's profile and lets the user change it. Each resume shows whether a
 * gesture password is stored and requests the avatar and the account details; httpCallback sorts
 * every response by request tag and fills the views and fields. Changing the avatar goes from
 * gallery or camera to crop, then to a local save, preview and upload, and the upload's response
 * triggers the request that stores the new image path. The edit buttons open other screens with
 * the current name, phone or email. Logout clears the stored gesture password before going to
 * login.
 */
package com.evlezo.app.user_center.activity;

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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.JsonObject;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.activity.GestureLockActivity;
import com.evlezo.app.home.activity.LoginActivity;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.home.vo.UserInfoVO;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.user_center.vo.UserVO;
import com.evlezo.app.utils.CommonFlag;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.LogUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.utils.PreUtils;
import com.evlezo.app.utils.image.BitmapCache;
import com.evlezo.app.utils.image.PictureUtil;
import com.evlezo.app.ware_manage.vo.ImageResultVO;
import com.evlezo.app.widget_view.customview.CircleImageView;
import com.evlezo.app.widget_view.dialog.CustomDialog;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pupwindow.PhotoPopupWindow;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.util.HashMap;

/**
 * 用戶中心
 * */

public class UserCenterActivity extends BaseActivity {

    private CircleImageView mUserHeadIV;

    private TextView mUserNameTV;

    private TextView mLoginTimeTV;

    private TextView mPhoneNumTV;

    private TextView mBindEmailTV;

    private TextView mSSPwdTV;

    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    private String mPhoneNumber;

    private String mEmail;

    private String mUserName;

    /**
     * Bare file name that links the steps of the avatar flow. It is set before the gallery or
     * camera starts, replaced with a fresh name before cropping a camera shot, and read back when
     * the crop returns.
     */
    private String mImageName;

    private ImageLoader mImageLoader;

    /**
     * Holds the popup only while it is shown; dismissDialog clears it, so each tap builds a new
     * one.
     */
    private PhotoPopupWindow mPhotoPopupWindow;

    /**
     * noHttpRequest must be declared above this field, because this initializer uses it during
     * construction. Tags 6, 12, 17 and 19 must match the tags passed to the request calls below.
     */
    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag){
                case HttpCommon.GET_USER_INFO_SUCCESS: { //获取用戶信息返回
                    UserInfoVO infoVO = JsonUtils.getJsonObject(result, UserInfoVO.class);
                    if (infoVO != null){
                        UserInfoVO.UserVo userVo = infoVO.getInfo();
                        if (userVo != null){
                            String userImgUrl = userVo.getUser_img();
                            // The error image is set before any URL, so a failed download falls
                            // back to the default avatar; an empty path sets the default image and
                            // loads nothing.
                            mUserHeadIV.setErrorImageResId(R.drawable.seller_user_login);
                            if (!TextUtils.isEmpty(userImgUrl)){
                                // The returned image path is relative, so it is joined to a fixed
                                // host before loading through the activity's ImageLoader.
                                mUserHeadIV.setImageUrl("http://www.seller-shop.example/" + userImgUrl, mImageLoader);
                            }else {
                                mUserHeadIV.setDefaultImageResId(R.drawable.seller_user_login);
                            }
                        }
                    }
                    break;
                }
                // The name, phone and email are kept in fields as well as shown, because the edit
                // screens receive them as extras. The last-login value goes through timeStamp2Date
                // with a year-to-second pattern.
                case 12: { //獲取用戶資料
                    UserVO vo = JsonUtils.getJsonObject(result, UserVO.class);
                    if (null != vo){
                        UserVO.UserResultVo userVo = vo.getInfo();
                        mUserName = userVo.getUser_name();
                        mUserNameTV.setText(mUserName);
                        String lastLoginDate = userVo.getLast_login();
                        mLoginTimeTV.setText(CommonUtil.timeStamp2Date(lastLoginDate,"yyyy-MM-dd HH:mm:ss"));
                        mPhoneNumber = userVo.getMobile();
                        mPhoneNumTV.setText(mPhoneNumber);
                        mEmail = userVo.getEmail();
                        mBindEmailTV.setText(mEmail);
                    }
                    break;
                }
                case HttpCommon.MODIFY_INFO_SUCCESS: //更新頭像
                    PopupUtils.showToast(UserCenterActivity.this, "头像保存成功");
                    break;
                case HttpCommon.UPLOAD_IMAGE_SUCCESS: //上传头像返回
                    // The returned thumbnail path is passed on to modifyHeadImage, so the
                    // account's avatar is changed only after the upload succeeds; a missing body
                    // or data does nothing.
                    ImageResultVO imageVo = JsonUtils.getJsonObject(result, ImageResultVO.class);
                    if (null != imageVo){
                        ImageResultVO.Data data = imageVo.getData();
                        if (null != data){
                            modifyHeadImage(data.getGoods_thumb());
                        }
                    }
                    break;
                default:
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Every failed request, whatever its tag, shows the same generic toast.
            PopupUtils.showToast(UserCenterActivity.this,getString(R.string.http_fail));
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_center);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setToobarCenterText("用户中心");
        setShowToobarRightBtn(false);

        // The app's shared Volley queue backs the avatar's ImageLoader.
        RequestQueue queue = SellerApplication.getInstence().getRequestQueue();
        // Created once per activity from the app's shared queue and a BitmapCache; setImageUrl on
        // the avatar view loads through it.
        mImageLoader = new ImageLoader(queue, new BitmapCache());
        mUserHeadIV = (CircleImageView) findViewById(R.id.mUserHeadIV);

        mUserNameTV = (TextView) findViewById(R.id.mUserName);

        mLoginTimeTV = (TextView) findViewById(R.id.mLoginTimeTV);

        mPhoneNumTV = (TextView) findViewById(R.id.mPhoneNumTV);

        mBindEmailTV = (TextView) findViewById(R.id.mBindEmailTV);

        mSSPwdTV = (TextView) findViewById(R.id.mSSPwdTV);

    }

    @Override
    protected void onResume() {
        super.onResume();

        //判断用户是否设置手势密码
        if (!TextUtils.isEmpty(PreUtils.getGesturePwd())){
            mSSPwdTV.setText("已设置");
        } else {
            mSSPwdTV.setText("未设置");
        }

        // Both requests run on every resume, so details changed in the screens started for a
        // result show up on return.
        getHeadInfo();
        getUserInfo();
    }

    @Optional
    @OnClick(R.id.mUserHeadLayout)
    public void onHeadLayout() {
        // Closes a popup that is still showing before building a new one, so two are never open at
        // once.
        dismissDialog();
        showPhotoDialog();
    }

    private void dismissDialog() {
        if (mPhotoPopupWindow != null && mPhotoPopupWindow.isShowing()) {
            mPhotoPopupWindow.dismiss();
            mPhotoPopupWindow = null;
        }
    }

    @Optional
    @OnClick(R.id.mModifyUserNameImage)
    public void modifyUserName() {
        Intent intent = new Intent(this, AmendUserNameActivity.class);
        intent.putExtra("userName", mUserName);
        startActivityForResult(intent, 1);
    }

    @Optional
    @OnClick(R.id.mBindPhoneLayout)
    public void onBindPhoneLayout() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("phoneNumber", mPhoneNumber);
        startActivityForResult(intent, 1);
    }

    @Optional
    @OnClick(R.id.mBindEmailLayout)
    public void onBindEmailLayout() {
        Intent intent = new Intent(this, BindEmailActivity.class);
        intent.putExtra("email", mEmail);
        startActivityForResult(intent, 2);
    }

    @Optional
    @OnClick(R.id.mModifyPwdLayout)
    public void onModifyPwdLayout() {
        Intent intent = new Intent(this, AmendPWDActivity.class);
        startActivityForResult(intent, 3);
    }

    @Optional
    @OnClick(R.id.mModifySSPwdLayout)
    public void onModifySSPwdLayout() {
        Intent intent = new Intent(this, GestureLockActivity.class);
        intent.putExtra("page", CommonFlag.USER_CENTER_FLAG);
        // The page extra tells GestureLockActivity that it was opened from the user center.
        startActivityForResult(intent, 4);
    }

    @Optional
    @OnClick(R.id.mScanCodeLayout)
    public void onScanCodeLayout() {
        startActivity(new Intent(this, ScanCodeActivity.class));
    }

    @Override
    public void rightBtnOnClick() {

    }

    /**
     * 获取用户登陆后信息
     */
    private void getUserInfo() {
        HashMap<String, Object> maps = new HashMap<>();
        // Tag 12 selects the account-details branch of httpCallback; the parameter map is sent
        // empty.
        noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getUserShopInfoUrl(), maps, new LoadingDialogForHttp(this), httpCallback, RequestMethod.GET);
    }

    /**
     * 获取用戶头像
     * */
    private void getHeadInfo() {
        // Unlike getUserInfo, this passes null rather than an empty map for the parameters.
        noHttpRequest.postFileOrStringRequest(HttpCommon.GET_USER_INFO_SUCCESS, HttpDefaultUrl.getrUserInfoUrl(), null, new LoadingDialogForHttp(this), httpCallback, RequestMethod.GET);
    }

    /**
     * 上傳圖片
     * */
    private void uploadImage(String imageUrl, String goods_id) {
        // Uploads the cropped file under the upload tag, whose response starts modifyHeadImage;
        // the goods id is null for an avatar.
        noHttpRequest.uploadImageFile(this, imageUrl, goods_id, httpCallback, HttpCommon.UPLOAD_IMAGE_SUCCESS, true);
    }

    /**
     * 修改頭像
     * */
    private void modifyHeadImage(String headImageUrl) {
        HashMap<String, Object> maps = new HashMap<>();
        // The new path is sent as one JSON string under the data key; a path img/a.jpg becomes
        // data = {"user_img":"img/a.jpg"}.
        JsonObject object = new JsonObject();
        object.addProperty("user_img",headImageUrl);
        maps.put("data",object.toString());

        noHttpRequest.postFileOrStringRequest(HttpCommon.MODIFY_INFO_SUCCESS, HttpDefaultUrl.modifyUserInfoUrl(), maps, new LoadingDialogForHttp(this), httpCallback, RequestMethod.POST);
    }

    /**
     * 彈出最底部的對話框
     */
    private void showPhotoDialog() {
        // The image root directory is created before either choice, because the camera and crop
        // files are made inside it.
        PictureUtil.mkdirImageRootDirectory();
        mPhotoPopupWindow = new PhotoPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开图库
                mImageName = CommonUtil.getImageTime() + ".jpg";
                PictureUtil.checkSelfPermission(UserCenterActivity.this);
                dismissDialog();
                // The crop started from the gallery result writes to the file name picked just
                // above.
                PictureUtil.startPicture(UserCenterActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only when checkCameraPermission returns false; otherwise the
                // popup stays open.
                if (!PictureUtil.checkCameraPermission(UserCenterActivity.this)){
                    //打开相機
                    dismissDialog();
                    imageCapture();
                }
            }
        });
        mPhotoPopupWindow.showAtLocation((View) findViewById(R.id.userCenterLayout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 打開相機
     */
    private void imageCapture() {
        mImageName = CommonUtil.getImageTime() + ".jpg";
        PictureUtil.startCamera(this, mImageName);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled pick, capture or crop changes
        // nothing.
        if (resultCode == RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case PictureUtil.REQUEST_CODE_PICTURE:
                    // A gallery result with no data is logged and dropped.
                    if (data == null) {
                        LogUtil.d(getClass().getSimpleName(), "data is null");
                        return;
                    }
                    //打开图库
                    uri = PictureUtil.getImageUri(this, data);
                    PictureUtil.startPhotoZoom(this, uri, mImageName);
                    break;
                case PictureUtil.REQUEST_CODE_CAMERA:
                    //打开相机
                    File pictureFile = new File(PictureUtil.getImageRootDirectory() , mImageName);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.evlezo.app.fileprovider", pictureFile);
                    } else {
                        uri = Uri.fromFile(pictureFile);
                    }
                    // The crop goes to a new file, whose name the crop result reads back.
                    mImageName = CommonUtil.getImageTime() + ".jpg";
                    PictureUtil.startPhotoZoom(this, uri, mImageName);
                    break;
                case PictureUtil.REQUEST_CODE_CROP:
                    //裁剪头像
                    File cropFile = new File(PictureUtil.getImageRootDirectory(), mImageName);
                    uri = Uri.fromFile(cropFile);
                    String imagePath = PictureUtil.saveBitmap(this, uri, mImageName);
                    showImage(imagePath);//显示图片
                    uploadImage(imagePath, null);//上传图片
                    break;
                default:
            }
        }

    }

    /**
     * 从SD卡中获取并显示图片
     **/
    private void showImage(String fileName) {
        String sdStatus = Environment.getExternalStorageState();
        // 检测sd是否可用
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(fileName);
            if (file.exists()) {
                //将图片文件转成bitmap
                Bitmap bm = BitmapFactory.decodeFile(fileName);
                mUserHeadIV.setImageBitmap(bm);
            } else {
                Log.e(getClass().getSimpleName(), "no file");
                mUserHeadIV.setImageResource(R.drawable.seller_user_login);
            }
        } else {
            Log.e(getClass().getSimpleName(), "no SD card");
            mUserHeadIV.setImageResource(R.drawable.seller_user_login);
        }

    }

    @Optional
    @OnClick(R.id.mExitLoginButton)
    public void onExitLoginButton(){
        CustomDialog.showLogoutDialog(this, "确定退出吗?", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog marks its confirm button with the view tag "ok"; any other button
                // does nothing here.
                if ("ok".equals(view.getTag())) {
                    //退出登陆时，删除SP中存的手势密码
                    PreUtils.deleteValueByKey("GESTURE_KEY");

                    Intent intent = new Intent();
                    intent.setClass(UserCenterActivity.this,LoginActivity.class);
                    intent.putExtra("page", CommonFlag.USER_CENTER_FLAG);
                    startActivity(intent);
                    // finish removes the user center, so going back from login does not reach this
                    // instance.
                    finish();
                }
            }
        });
    }

    @Override
    public void onSearchText(String searchText) {

    }

}
