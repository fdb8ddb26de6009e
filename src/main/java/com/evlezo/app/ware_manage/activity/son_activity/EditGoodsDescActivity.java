/*
 * Lets a seller edit a goods description as a mix of text blocks and pictures. onCreate reads HTML
 * from the "goodsDesc" extra, and parseHtmlStr refills the RichTextEditor from it. Adding a
 * picture opens a popup for gallery or camera. The chosen file is saved under mImageName and
 * uploaded, and the URL the server returns is inserted into the editor. On save, getEditData turns
 * the editor back into HTML, which is either handed back to the caller or posted to the goods
 * update URL; one callback handles both the upload and the update replies by request tag.
 */
package com.evlezo.app.ware_manage.activity.son_activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.evlezo.app.R;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.LogUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.utils.UtilMethod;
import com.evlezo.app.utils.image.PictureUtil;
import com.evlezo.app.ware_manage.vo.ImageResultVO;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pupwindow.PhotoPopupWindow;
import com.evlezo.app.widget_view.richtextview.EditData;
import com.evlezo.app.widget_view.richtextview.RichTextEditor;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑商品描述
 */

public class EditGoodsDescActivity extends Activity {

    private TextView mAddPicture;
    private RichTextEditor mRichTextEditor;

    private PhotoPopupWindow mPhotoPopupWindow;
    /**
     * Set just before the gallery or camera is launched and read back in onActivityResult to save
     * or locate the file, so both steps use the same name.
     */
    private String mImageName;      //图片名称
    /**
     * Declared before httpCallback because field initializers run in order and httpCallback is
     * created as an inner object of this instance.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Appended to the update URL as goods_id; not used when the description is returned to the
     * caller instead.
     */
    private String mGoods_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_goods_desc);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mAddPicture = (TextView) findViewById(R.id.mAddPicture);
        mRichTextEditor = (RichTextEditor) findViewById(R.id.richtext_editor);
        Intent intent = getIntent();
        String goodsDesc = intent.getStringExtra("goodsDesc");
        mGoods_id = intent.getStringExtra("goods_id");
        // A missing extra is allowed: parseHtmlStr then matches against "" and the editor stays
        // empty.
        parseHtmlStr(goodsDesc);
    }

    /**
     * Rebuilds editor blocks in document order from src attributes and <p> paragraphs. groupCount
     * is 3 for this pattern, so each match checks groups 0, 1 and 2. Group 1 holds the bare source
     * without "src=" and group 2 the closing delimiter, so only group 0 can pass the image tests.
     * For `<p>hi</p>` groups 1 and 2 are null and skipped, and group 0 inserts "hi". A break
     * leaves only the group loop of the current match; scanning goes on with the next match.
     */
    private void parseHtmlStr(String htmlStr) {
        // Alternatives are tried left to right at each position, so a paragraph that wraps an
        // image, as getEditData writes it, is taken whole by the second one. Without DOTALL the
        // dot stops at line breaks, so a paragraph spanning lines is not matched.
        String pattern = "src=\"?(.*?)(\"|>|\\s+)|<p>(.*?)</p>";
        Matcher matcher = Pattern.compile(pattern).matcher(htmlStr == null ? "" : htmlStr);
        int size = matcher.groupCount();
        LogUtil.d("SELLER", "SELLER====size===" + size);
        while (matcher.find()) {
            for (int i = 0; i < size; i++) {
                String params = matcher.group(i);
                if (!TextUtils.isEmpty(params)) {
                    LogUtil.d("SELLER", "SELLER====params===" + params);
                    if ((params.contains("http://") && params.contains(".png") && params.contains("src="))
                            || (params.contains("http://") && params.contains(".jpg") && params.contains("src="))) {
                        int index;
                        if (params.indexOf("jpg") != -1) {
                            index = params.indexOf("jpg");
                        } else {
                            index = params.indexOf("png");
                        }
                        String imgUrl = params.substring(params.indexOf("http://"), index + 3);
                        mRichTextEditor.insertImage(null, imgUrl);
                    }
                    // Relative sources starting at "/images" are cut the same way and prefixed
                    // with the fixed host. For example `src="/images/b.png"` becomes host +
                    // "/images/b.png". Like absolute ones, only jpg and png pictures are taken.
                    if (!params.contains("http://") && params.contains("/images") && params.contains("src=")
                            && (params.contains("jpg") || params.contains("png"))) {
                        int index;
                        if (params.indexOf("jpg") != -1) {
                            index = params.indexOf("jpg");
                        } else {
                            index = params.indexOf("png");
                        }
                        String imgUrl = params.substring(params.indexOf("/images"), index + 3);
                        mRichTextEditor.insertImage(null, "http://www.seller-shop.example" + imgUrl);
                    }
                    String text;
                    // Paragraphs written with full-width angle brackets are handled the same way,
                    // except that &nbsp is not turned back into a space here.
                    if (params.contains("＜p＞") || params.contains("＜/p＞")) {
                        text = params.replace("＜p＞", "").replace("＜/p＞", "");
                        if (TextUtils.isEmpty(text)
                                || text.contains("<img")
                                || text.contains(".jpg")
                                || text.contains(".png")
                                || "＜br/＞".equals(text)) {
                            // Empty text, an image paragraph or a lone line break adds no text
                            // block; an image in the paragraph is handled by the branches above.
                            break;
                        }
                        if (text.contains("＜br/＞")) {
                            text = text.replace("＜br/＞", "");
                        }
                        mRichTextEditor.insertText(text);
                    }
                    // Stripping the tags leaves the inner text, so `<p>a<br/>b</p>` inserts "ab";
                    // each `&nbsp` that getEditData wrote turns back into a space.
                    if (params.contains("<p>") || params.contains("</p>")) {
                        text = params.replace("<p>", "").replace("</p>", "").replace("&nbsp", " ");
                        if (TextUtils.isEmpty(text)
                                || text.contains("<img")
                                || text.contains(".jpg")
                                || text.contains(".png")
                                || "<br/>".equals(text)) {
                            // For an image paragraph the text still holds "<img", so the loop
                            // stops here and no text block is added beside the picture already
                            // inserted.
                            break;
                        }
                        if (text.contains("<br/>")) {
                            text = text.replace("<br/>", "");
                        }
                        mRichTextEditor.insertText(text);
                    }
                }
            }
        }
    }

    @Optional
    @OnClick(R.id.mToobarBack)
    public void mToobarBack() {
        // Leaves without saving; edits made here are dropped.
        finish();
    }

    @Optional
    @OnClick(R.id.mAddPicture)
    public void insertImage() {
        // Any open popup is closed first so a second one is never stacked, and the keyboard is
        // hidden before the popup appears at the bottom.
        dismissDialog();
        UtilMethod.hideKeyBoard(EditGoodsDescActivity.this, mAddPicture);
        showPhotoDialog();
    }

    /**
     * Acts only on a popup that is showing. It then drops the reference, so showPhotoDialog builds
     * a new one next time.
     */
    private void dismissDialog() {
        if (mPhotoPopupWindow != null && mPhotoPopupWindow.isShowing()) {
            mPhotoPopupWindow.dismiss();
            mPhotoPopupWindow = null;
        }
    }

    /**
     * Serializes the editor blocks back to HTML. With no blocks it returns "", which
     * onCommitButton treats as nothing to save. For example "a b\nc" becomes
     * `<p>a&nbspb</p><p>c</p>` inside the content div.
     */
    private String getEditData() {
        List<EditData> editList = mRichTextEditor.buildEditData();
        StringBuilder content = new StringBuilder();
        // With no blocks at all, no wrapper div is written and the result is "".
        if (editList.size() > 0) {
            content.append("<div class=\"content\">");
            for (EditData itemData : editList) {
                String inputStr = itemData.getInputStr();
                String imagePath = itemData.getImagePath();
                if (!TextUtils.isEmpty(inputStr)) {
                    // Each newline closes the paragraph and opens another, and spaces become
                    // &nbsp, which parseHtmlStr turns back into spaces.
                    inputStr = inputStr.replace("\n", "</p><p>").replace(" ", "&nbsp");
                    LogUtil.d("SELLER", "SELLER====inputStr====" + inputStr);
                    content.append("<p>").append(inputStr).append("</p>");
                    // A block with text is written as text even if it also carries an image path.
                    continue;
                }
                if (!TextUtils.isEmpty(imagePath)) {
                    LogUtil.d("SELLER", "SELLER====imagePath====" + imagePath);
                    // Pictures become centred full-width paragraphs, the shape parseHtmlStr reads
                    // back as an image.
                    content.append("<p style=\"text-align:center\"><img width=\"100%\" src=\"").append(imagePath).append("\"/></p>");
                }
            }
            content.append("</div>");
        }
        return content.toString();
    }

    /**
     * 显示拍照选取照片弹窗
     */
    private void showPhotoDialog() {
        // Makes sure the picture folder exists before either button can lead to a file being
        // written there.
        PictureUtil.mkdirImageRootDirectory();
        mPhotoPopupWindow = new PhotoPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gallery button: the name is fixed before the picker starts so onActivityResult
                // can save the chosen picture under it.
                mImageName = CommonUtil.getImageTime() + ".jpg";
                PictureUtil.checkSelfPermission(EditGoodsDescActivity.this);
                dismissDialog();
                PictureUtil.startPicture(EditGoodsDescActivity.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera starts here only when checkCameraPermission returns false; otherwise
                // it starts from the PERMISSION_CAMERA branch of onRequestPermissionsResult once
                // access is granted.
                if (!PictureUtil.checkCameraPermission(EditGoodsDescActivity.this)) {
                    dismissDialog();
                    imageCapture();
                }
            }
        });
        mPhotoPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void imageCapture() {
        // Each capture gets a new time-based name, which onActivityResult uses to find the shot
        // file.
        mImageName = CommonUtil.getImageTime() + ".jpg";
        PictureUtil.startCamera(EditGoodsDescActivity.this, mImageName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed picks and shots are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureUtil.REQUEST_CODE_PICTURE:     //相册照片
                    if (data == null) {
                        LogUtil.d(getClass().getSimpleName(), "data is null");
                        return;
                    }
                    Uri uri = PictureUtil.getImageUri(this, data);
                    // The picked picture is copied to a file named mImageName before upload; no
                    // goods id is sent with it.
                    final String imagePath = PictureUtil.saveBitmap(this, uri, mImageName);
                    uploadImage(imagePath, null);

                    break;
                case PictureUtil.REQUEST_CODE_CAMERA:     //相机拍照
                    Uri imageUri;
                    // Rebuilds the path the camera was told to write to from the same mImageName.
                    File file = new File(PictureUtil.getImageRootDirectory(), mImageName);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(EditGoodsDescActivity.this, "com.evlezo.app.fileprovider", file);
                    } else {
                        imageUri = Uri.fromFile(file);
                    }
                    final String cameraImagePath = PictureUtil.saveBitmap(this, imageUri, mImageName);
                    uploadImage(cameraImagePath, null);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both branches close the popup first; a denied request or an empty grant array does
        // nothing further.
        switch (requestCode) {
            case PictureUtil.PERMISSION_STORAGE:
                //相册选取
                dismissDialog();
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setType("image/*");
                    // Starts the picker only if some app can handle it; otherwise a toast says no
                    // image viewer was found.
                    if (pickIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(pickIntent, PictureUtil.REQUEST_CODE_PICTURE);
                    } else {
                        Toast.makeText(this, "未找到图片查看器", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case PictureUtil.PERMISSION_CAMERA:
                //拍照
                dismissDialog();
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imageCapture();
                }
                break;
            default:
                break;
        }
    }

    private void uploadImage(String imagePath, String goods_id) {
        // The reply arrives in httpCallback under UPLOAD_IMAGE_SUCCESS, which inserts the returned
        // picture.
        noHttpRequest.uploadImageFile(this, imagePath, goods_id, httpCallback, HttpCommon.UPLOAD_IMAGE_SUCCESS, false);
    }

    /**
     * Wraps the HTML as JSON {"goods_desc": html} in the "data" form field. A successful reply
     * closes the screen with RESULT_OK.
     */
    private void updateGoodsDesc(String goodsDesc) {
        HashMap<String, Object> maps = new HashMap<>();
        HashMap<String, Object> toJsonMaps = new HashMap<>();
        toJsonMaps.put("goods_desc", goodsDesc);
        maps.put("data", new Gson().toJson(toJsonMaps));
        noHttpRequest.postFileOrStringRequest(HttpCommon.UPDATE_GOODS_INFO_SUCCESS, HttpDefaultUrl.updateGoodsInfoUrl() + "&goods_id=" + mGoods_id, maps,
                new LoadingDialogForHttp(this), httpCallback, RequestMethod.POST);
    }

    @Optional
    @OnClick(R.id.mSaveBtn)
    public void onCommitButton() {
        String editData = getEditData();
        // Empty only when the editor had no blocks, so the save is refused with a prompt.
        if (TextUtils.isEmpty(editData)) {
            PopupUtils.showToast(this, getString(R.string.input_goods_info));
        } else if (9 == getIntent().getIntExtra("page", 0)) {
            // From the up-shelf screen: the goods does not exist yet, so the text goes back to it.
            setResult(RESULT_OK, new Intent().putExtra("goods_desc", editData));
            finish();
        } else {
            updateGoodsDesc(editData);
        }
    }

    /**
     * Shared by the upload and the update requests; the request tag tells which one replied, and
     * other tags are ignored.
     */
    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case HttpCommon.UPLOAD_IMAGE_SUCCESS:
                    // A reply that does not parse into ImageResultVO inserts nothing.
                    ImageResultVO imageResultVO = JsonUtils.getJsonObject(result, ImageResultVO.class);
                    if (imageResultVO != null) {
                        mRichTextEditor.insertImage(null, imageResultVO.getPic());
                    }
                    break;
                case HttpCommon.UPDATE_GOODS_INFO_SUCCESS:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Shows the server's message when present, otherwise a generic failure string.
            String msg = errorBean.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                PopupUtils.showToast(EditGoodsDescActivity.this, msg);
            } else {
                PopupUtils.showToast(EditGoodsDescActivity.this, getString(R.string.http_fail));
            }
        }
    };

}
