/*
 * Runs the app's image flows: asking for storage or camera permission, launching the gallery
 * picker, the camera or the crop screen for a result, and decoding an image into a JPEG file. Each
 * launch carries its own request code, so the calling activity's onActivityResult can tell the
 * flows apart and pass the result on through getImageUri, startPhotoZoom and saveBitmap. Output
 * files sit in one image directory on external storage, created on demand, and from Android N they
 * are handed to other apps through FileProvider URIs.
 */
package com.evlezo.app.utils.image;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.evlezo.app.utils.LogUtil;
import com.evlezo.app.utils.PopupUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选图, 拍照, 裁剪与保存图片. 请求码: 相册0, 拍照1, 裁剪2; 存储权限200, 相机权限300.
 * 图片统一保存在外部存储的 SellerAndroid/image 目录下.
 */
public class PictureUtil {
    public static final int REQUEST_CODE_PICTURE = 0;
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_CROP = 2;
    public static final int PERMISSION_STORAGE = 200;
    public static final int PERMISSION_CAMERA = 300;
    /**
     * Must match the FileProvider authority declared in the manifest, or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.evlezo.app.fileprovider";

    public static String getImageRootDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/SellerAndroid/image";
    }

    public static void mkdirImageRootDirectory() {
        File dir = new File(getImageRootDirectory());
        // A failed mkdirs is only logged; callers go on and meet the error when they write.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.d("PictureUtil", "mkdirs failed: " + dir);
        }
    }

    /**
     * 缺少存储权限时以请求码200申请, 返回true表示已发起申请
     */
    public static boolean checkSelfPermission(Activity activity) {
        // Read and write are requested together whenever either one is missing.
        return requestIfMissing(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_STORAGE);
    }

    /**
     * 缺少相机权限时以请求码300申请并返回true; 已有权限返回false
     */
    public static boolean checkCameraPermission(Activity activity) {
        return requestIfMissing(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
    }

    private static boolean requestIfMissing(Activity activity, String[] permissions, int requestCode) {
        // Before Marshmallow permissions come from install time, so nothing is requested and false
        // is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            // The first missing permission triggers one request for the whole array, e.g. read
            // granted but write missing still asks for both.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(permissions, requestCode);
                return true;
            }
        }
        return false;
    }

    public static void startPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Picking from the external images collection returns a content URI in the result's data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(activity, intent, REQUEST_CODE_PICTURE);
    }

    public static void startCamera(Activity activity, String fileName) {
        mkdirImageRootDirectory();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set the camera writes the full image to that file and the result
        // usually carries no data, so getImageUri may return null and the caller needs fileName to
        // find the photo.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getShareUri(activity, new File(getImageRootDirectory(), fileName)));
        // These grants let the camera app write through the FileProvider URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(activity, intent, REQUEST_CODE_CAMERA);
    }

    public static Uri getImageUri(Activity activity, Intent data) {
        // A result with no Intent, as after a cancelled pick, gives null.
        return data == null ? null : data.getData();
    }

    /**
     * 裁剪图片src, 结果写入根目录下的outName
     */
    public static void startPhotoZoom(Activity activity, Uri src, String outName) {
        if (src == null) {
            return;
        }
        mkdirImageRootDirectory();
        // A crop action that not every device offers; when no app handles it, startForResult shows
        // a toast.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with 300x300 output gives a square image.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false the crop is written to EXTRA_OUTPUT instead of travelling inside
        // the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        Uri output = getShareUri(activity, new File(getImageRootDirectory(), outName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Grant flags apply to the data and clip data, not to extras, so putting the output URI in
        // ClipData lets the crop app write to it.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(activity, intent, REQUEST_CODE_CROP);
    }

    /**
     * 读取uri对应的图片, 压缩为JPEG保存到根目录下的name, 返回保存路径; 失败返回""
     */
    public static String saveBitmap(Activity activity, Uri uri, String name) {
        if (uri == null) {
            return "";
        }
        Bitmap bitmap;
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            // decodeStream returns null instead of throwing for data that is not an image; that
            // case is handled after the stream is closed.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.d("PictureUtil", "decode failed: " + e.getMessage());
            return "";
        } finally {
            // Runs on every path, including the early return from the catch.
            closeQuietly(in);
        }
        if (bitmap == null) {
            return "";
        }
        mkdirImageRootDirectory();
        File file = new File(getImageRootDirectory(), name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 80 of 100; FileOutputStream overwrites an existing file with the same name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (Exception e) {
            LogUtil.d("PictureUtil", "save failed: " + e.getMessage());
            return "";
        } finally {
            closeQuietly(out);
        }
        return file.getAbsolutePath();
    }

    private static Uri getShareUri(Activity activity, File file) {
        // From Android N a file URI handed to another app throws FileUriExposedException, so a
        // content URI is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    private static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Catching here keeps a device without a matching app from crashing and tells the user
            // instead.
            PopupUtils.showToast(activity, "未找到可用的应用");
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
