/*
 * Lets the user build a goods photo album of up to five images. Each image is picked from the
 * gallery or taken with the camera, then cropped. Page tag 10 keeps the album local: cropped files
 * are added to the list, and the whole list goes back to the calling screen on back. Any other tag
 * works against the server: each crop is uploaded for the goods id, deletes go through a request,
 * and each upload success reloads the list. The activity, its grid adapter and the returned intent
 * share one list object, so it is changed in place rather than replaced.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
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
import com.evlezo.app.utils.image.PictureUtil;
import com.evlezo.app.ware_manage.vo.AlbumVO;
import com.evlezo.app.ware_manage.vo.GoodsAlbumResultVO;
import com.evlezo.app.widget_view.customview.MyGridView;
import com.evlezo.app.widget_view.dialog.CustomDialog;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pupwindow.PhotoPopupWindow;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 所属产品相册设置页
 */
public class AlbumActivity extends BaseActivity {

    private PhotoPopupWindow mPhotoPopupWindow;
    /**
     * Name of the file the next camera shot or crop writes to, under the image root directory. It
     * is set before each step and read back when that step's result arrives.
     */
    private String mImageName;
    private MyGridView mGoodsAlbumGV;
    private ArrayList<AlbumVO> mAlbumVOs;
    private String mGoods_id;
    /**
     * 10 means local editing of goods not yet saved; any other value means the album lives on the
     * server. onCreate replaces it with the pageTag extra, which falls back to 1.
     */
    private int mPageTag = 10;
    /**
     * Grid position of the image whose server delete is pending; the delete success callback
     * removes this entry.
     */
    private int index = -1;
    private AlbumPreviewAdapter mAlbumAdapter;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("\u5546\u54c1\u76f8\u518c");
        setShowToobarRightBtn(false);
        Intent intent = getIntent();
        mPageTag = intent.getIntExtra("pageTag", 1);
        mGoods_id = intent.getStringExtra("goods_id");
        // Without the extra the album starts empty. This same list object is later refilled,
        // edited and returned, so the adapter and the caller see one shared list.
        mAlbumVOs = (ArrayList<AlbumVO>) intent.getSerializableExtra("albumVOs");
        if (mAlbumVOs == null) mAlbumVOs = new ArrayList<>();
        LogUtil.d("SELLER", "mAlbumVOs===" + mAlbumVOs);
        mGoodsAlbumGV = (MyGridView) findViewById(R.id.mGoodsAlbumGV);
        mAlbumAdapter = new AlbumPreviewAdapter(this, mPageTag);
        mAlbumAdapter.initData(mAlbumVOs);
        mGoodsAlbumGV.setAdapter(mAlbumAdapter);

    }


    @Optional
    @OnClick(R.id.mAddImageBtn)
    public void addImageBtn() {

        // Caps the album at five images: with five or more already listed, a toast is shown
        // instead of the picker. Example: 4 entries open the picker, 5 do not.
        if (!CommonUtil.isEmpty(mAlbumVOs) && mAlbumVOs.size() >= 5) {
            PopupUtils.showToast(this, getString(R.string.add_image_max_num));
            return;
        }

        // Closes any popup still open, so only one picker window exists at a time.
        dismissDialog();
        showPhotoDialog();
    }

    private void dismissDialog() {
        if (mPhotoPopupWindow != null && mPhotoPopupWindow.isShowing()) {
            mPhotoPopupWindow.dismiss();
            mPhotoPopupWindow = null;
        }
    }


    private void showPhotoDialog() {
        PictureUtil.mkdirImageRootDirectory();
        // The first listener picks from the gallery and the second takes a photo; both close the
        // popup before handing off to the other app.
        mPhotoPopupWindow = new PhotoPopupWindow(AlbumActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery image is cropped into this name when the pick result comes back.
                mImageName = CommonUtil.getImageTime() + ".jpg";
                PictureUtil.checkSelfPermission(AlbumActivity.this);
                dismissDialog();
                PictureUtil.startPicture(AlbumActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the camera permission check returns true, the tap is ignored and the popup
                // stays open.
                if (PictureUtil.checkCameraPermission(AlbumActivity.this)) {
                    return;
                }
                dismissDialog();
                imageCapture();
            }
        });
        mPhotoPopupWindow.showAtLocation((View) findViewById(R.id.albumLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 拍摄照片
     */
    private void imageCapture() {

        mImageName = CommonUtil.getImageTime() + ".jpg";
        // The camera writes the shot to this name in the image root directory, where the result
        // handler looks for it.
        PictureUtil.startCamera(this, mImageName);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the album stays unchanged.
        if (resultCode == RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case PictureUtil.REQUEST_CODE_PICTURE:
                    if (data == null) {
                        LogUtil.d(getClass().getSimpleName(), "data is null");
                        return;
                    }
                    // Gallery pick: the chosen image goes to the crop step, which writes to the
                    // name set when the gallery option was tapped.
                    uri = PictureUtil.getImageUri(this, data);
                    PictureUtil.startPhotoZoom(this, uri, mImageName);
                    break;
                case PictureUtil.REQUEST_CODE_CAMERA:
                    File picture = new File(PictureUtil.getImageRootDirectory(), mImageName);
                    // From Android N, handing another app a plain file URI throws, so the crop app
                    // gets a FileProvider content URI instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.evlezo.app.fileprovider", picture);
                    } else {
                        uri = Uri.fromFile(picture);
                    }
                    // The crop goes to a new file, whose name the crop result reads back.
                    mImageName = CommonUtil.getImageTime() + ".jpg";
                    PictureUtil.startPhotoZoom(this, uri, mImageName);
                    break;

                case PictureUtil.REQUEST_CODE_CROP:
                    // Crop result: the cropped file is saved, and its path is either listed
                    // locally or uploaded.
                    File file = new File(PictureUtil.getImageRootDirectory(), mImageName);
                    Uri cropUri = Uri.fromFile(file);
                    String path = PictureUtil.saveBitmap(this, cropUri, mImageName);
                    if (10 == mPageTag) {
                        // Local editing: the goods does not exist yet, so the file is only listed.
                        AlbumVO albumVO = new AlbumVO();
                        albumVO.setThumb_url(path);
                        mAlbumVOs.add(albumVO);
                        mAlbumAdapter.notifyDataSetChanged();
                        break;
                    }
                    // Server mode: the upload success callback reloads the whole list, so nothing
                    // is added here. Execution then falls into default, which does nothing.
                    uploadImage(path, mGoods_id);

                default:
                    break;

            }
        }

    }


    @Override
    public void onSearchText(String text) {

    }

    @Override
    public void rightBtnOnClick() {

    }

    @Override
    public void mToobarBack() {
        // Called before super so that, in local mode, the result is set and the activity finishes
        // with the edited list.
        callBackData();
        super.mToobarBack();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also returns the list in local mode; the key event is still passed on to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callBackData();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void callBackData() {
        // Only local mode sets a result; in server mode the screen closes without one.
        if (10 == mPageTag) {
            Intent intent = new Intent();
            //设置返回数据
            intent.putExtra("albumVOs", mAlbumVOs);
            //设置返回码和返回携带的数据
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 上传图片文件
     */
    private void uploadImage(String path, String goods_id) {
        // The reply arrives in httpCallback under UPLOAD_IMAGE_SUCCESS.
        noHttpRequest.uploadImageFile(this, path, goods_id, httpCallback, HttpCommon.UPLOAD_IMAGE_SUCCESS, false);
    }

    /**
     * 获取商品及相册列表
     */
    private void getGoodsImagsList() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("goods_id", mGoods_id);
        // The reply is handled under GET_GOODS_IMAGES_LIST_SUCCESS, which refills mAlbumVOs in
        // place.
        noHttpRequest.postFileOrStringRequest(HttpCommon.GET_GOODS_IMAGES_LIST_SUCCESS, HttpDefaultUrl.getGoodsImageListUrl(), maps,
                new LoadingDialogForHttp(this), httpCallback, RequestMethod.GET);
    }

    /**
     * 删除相册中指定图片
     */
    private void delGalleryById(String img_id) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("img_id", img_id);
        // The entry at index is removed only after the server confirms the delete.
        noHttpRequest.postFileOrStringRequest(HttpCommon.DEL_GOODS_GALLERY_SUCCESS, HttpDefaultUrl.getGoodsGalleryDelUrl(), maps,
                new LoadingDialogForHttp(this), httpCallback, RequestMethod.GET);
    }


    //http请求回调接口
    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String response) {
            switch (requestTag) {
                case HttpCommon.GET_GOODS_IMAGES_LIST_SUCCESS:
                    // The list is cleared and refilled rather than reassigned, so the adapter and
                    // any returned intent keep seeing the same list. Example: 3 existing entries
                    // and a reply with 4 leave exactly those 4.
                    if (!CommonUtil.isEmpty(mAlbumVOs)) {
                        mAlbumVOs.clear();
                    }
                    GoodsAlbumResultVO goodsAlbumResultVO = JsonUtils.getJsonObject(response, GoodsAlbumResultVO.class);
                    if (null != goodsAlbumResultVO) {
                        GoodsAlbumResultVO.GoodsAlbumInfo info = goodsAlbumResultVO.getInfo();
                        if (null != info) {
                            ArrayList<AlbumVO> list = info.getList();
                            if (!CommonUtil.isEmpty(list)) {
                                mAlbumVOs.addAll(list);
                            }
                            LogUtil.d("SELLER", "mAlbumVOs===" + mAlbumVOs);
                            mAlbumAdapter.updateAdapter(mAlbumVOs);
                        }
                    }

                    break;
                case HttpCommon.DEL_GOODS_GALLERY_SUCCESS:
                    if (!CommonUtil.isEmpty(mAlbumVOs)) {
                        // Removes the position recorded when the delete was confirmed in the
                        // dialog.
                        mAlbumVOs.remove(index);
                    }
                    mAlbumAdapter.notifyDataSetChanged();
                    break;
                case HttpCommon.UPLOAD_IMAGE_SUCCESS://添加图片成功 刷新列表
                    getGoodsImagsList();
                    break;
                case 20:
                    getGoodsImagsList();
                    break;
            }

        }

        @Override
        public void responseFail(int requestTag, BaseBean baseBean) {
            // An error of "1" carries a message for the user; any other failure shows the generic
            // network text.
            if ("1".equals(baseBean.getError())) {
                PopupUtils.showToast(AlbumActivity.this, baseBean.getMsg());
            } else {
                PopupUtils.showToast(AlbumActivity.this, getString(R.string.http_fail));
            }
        }
    };

    /**
     * Grid adapter showing one tile per album entry, each with a delete button. The page value
     * decides between showing local files and loading remote URLs.
     */
    class AlbumPreviewAdapter extends BaseAdapter {


        private LayoutInflater mInflater;
        private ImageLoader mImageLoader;
        private Activity mActivity;
        /**
         * The same list object as the activity's mAlbumVOs, set through initData or updateAdapter;
         * the click code below refers to this field.
         */
        private ArrayList<AlbumVO> mAlbumVOs;
        private int mPage = -1;

        public AlbumPreviewAdapter(Activity context, int page) {
            this.mActivity = context;
            this.mPage = page;
            mInflater = LayoutInflater.from(mActivity);
            // The app's shared request queue, with a bitmap cache in front of it.
            RequestQueue queue = SellerApplication.getInstence().getRequestQueue();
            mImageLoader = new ImageLoader(queue, new BitmapCache());
        }

        public void initData(ArrayList<AlbumVO> mAlbumVOs) {
            this.mAlbumVOs = mAlbumVOs;
        }

        public void updateAdapter(ArrayList<AlbumVO> mAlbumVOs) {
            this.mAlbumVOs = mAlbumVOs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mAlbumVOs != null ? mAlbumVOs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mAlbumVOs != null ? mAlbumVOs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mAlbumVOs == null ? 0 : position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // View holder pattern: a recycled tile reuses its stored views instead of searching
            // the layout again.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.goods_album_listview_item, null);
                holder = new ViewHolder();
                holder.mMaxAlbumIV = (NetworkImageView) convertView.findViewById(R.id.mMaxAlbumIV);
                holder.mDelIV = (ImageView) convertView.findViewById(R.id.mDelIV);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final AlbumVO albumVO = mAlbumVOs.get(position);

            if (albumVO != null) {
                String imgUrl = albumVO.getThumb_url();
                holder.mMaxAlbumIV.setDefaultImageResId(R.drawable.default_image);
                holder.mMaxAlbumIV.setErrorImageResId(R.drawable.default_image);

                // Local file path: the file is decoded into the default bitmap, and a null URL
                // makes the NetworkImageView show that default instead of loading anything.
                if (10 == mPage) {
                    // Local editing lists files on this device.
                    holder.mMaxAlbumIV.setDefaultImageBitmap(BitmapFactory.decodeFile(imgUrl));
                    holder.mMaxAlbumIV.setImageUrl(null, mImageLoader);
                } else if (imgUrl.contains("www.")) {
                    holder.mMaxAlbumIV.setImageUrl(imgUrl, mImageLoader);
                } else {
                    holder.mMaxAlbumIV.setImageUrl("http://www.seller-shop.example/" + imgUrl, mImageLoader);
                }
                // position and albumVO are captured on each bind, so the listener is replaced
                // whenever a recycled tile is bound again.
                holder.mDelIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.showLogoutDialog(mActivity, getString(R.string.del_msg_txt),
                                true, true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Object tag = v.getTag();
                                        // The dialog reports which button was pressed through the
                                        // view tag; only the ok button deletes.
                                        if ("ok".equals(tag)) {
                                            // Server mode waits for the delete reply before
                                            // removing; local mode removes at once. Both remove by
                                            // the captured position from the shared list.
                                            if (10 != mPageTag) {
                                                index = position;
                                                delGalleryById(albumVO.getImg_id());
                                            } else {
                                                mAlbumVOs.remove(position);
                                                mAlbumAdapter.notifyDataSetChanged();
                                            }

                                        }

                                    }
                                });

                    }
                });

            }


            return convertView;

        }

        class ViewHolder {
            private ImageView mDelIV;
            private NetworkImageView mMaxAlbumIV;
        }

    }
}
