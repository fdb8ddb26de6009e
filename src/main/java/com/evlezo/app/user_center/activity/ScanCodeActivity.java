/*
 * Scans barcodes from the live camera preview and acts on the first decoded result. onResume
 * builds a zbar scanner, the beep player and the camera preview. Each preview frame goes to
 * previewCb; on a hit it stops the preview, beeps and vibrates, then opens the decoded text as a
 * web search, or shows a toast when the text is empty. An autofocus loop re-arms itself every 500
 * ms while the previewing flag is set. onPause and onDestroy release the camera and clear that
 * flag, so frames and the loop stop until the next resume.
 */
package com.evlezo.app.user_center.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.utils.CameraPreview;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.widget_view.dialog.CustomDialog;

import java.io.IOException;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * 扫描二维码activity
 */
public class ScanCodeActivity extends BaseActivity {

    static {
        // Loads the native iconv library once, when the class is first loaded, before initSm
        // builds any ImageScanner.
        System.loadLibrary("iconv");
    }

    private static final long VIBRATE_DURATION = 200L;
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Threshold for verifyPreViewSize: a current preview narrower than 1280 pixels makes it search
     * the supported sizes for a wider one.
     */
    private static final int minPreViewSizeWidth = 1280;//最小分辨率宽度

    private Camera mCamera;
    private CameraPreview mPreview;
    private Handler autoFocusHandler;
    private ImageScanner scanner;
    /**
     * Only ever set to false, in initSm when the ringer is not in normal mode; once cleared it
     * stays false for this instance, so later beeps are skipped.
     */
    private boolean playBeep = true;
    private MediaPlayer mediaPlayer;
    /**
     * Gates doAutoFocus: it is cleared on a successful scan and in releaseCamera, which ends the
     * 500 ms refocus loop, and set again only in initCamera.
     */
    private boolean previewing = true;
    /**
     * Written in previewCb from each decoded symbol and not cleared between scans.
     */
    private String smResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.scancode_activity);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("扫一扫");
        setShowToobarRightBtn(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initSm must run before initCamera because it creates the scanner and handler that
        // previewCb and autoFocusCB use once the preview starts delivering frames.
        initSm();
        initCamera();

    }

    @Optional
    @OnClick(R.id.v_flash_IV)
    public void onHandFlash() {
        handFlash();
    }

    /**
     * 闪光灯
     */
    private void handFlash() {
        // Toggles only between torch and off: a camera in any other flash mode, such as auto,
        // keeps that mode, though the parameters are still written back. With no camera held, the
        // tap does nothing.
        if (mCamera != null) {
            Camera.Parameters parameter = mCamera.getParameters();
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameter.getFlashMode())) {
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else if (Camera.Parameters.FLASH_MODE_OFF.equals(parameter.getFlashMode())) {
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            mCamera.setParameters(parameter);
        }
    }

    /**
     * 初始化二维码识别
     */
    private void initSm() {
        autoFocusHandler = new Handler();
        scanner = new ImageScanner();

        // Symbol type 0 applies the setting to every symbology; a density of 3 scans every third
        // pixel row and column, trading very small codes for speed.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);

        AudioManager audioService = (AudioManager) getSystemService(
                AUDIO_SERVICE);
        // In silent or vibrate mode the beep is turned off, so initBeepSound creates no
        // MediaPlayer; vibration still happens on a hit.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
    }

    /**
     * The camera is let go while the screen is away, for other apps; onResume opens it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    /**
     * 相机预览回调（每一帧都会回调这个方法）
     */
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {//data 指摄像机捕获的图像字节数组
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize(); // 获取预览大小
            // The raw frame bytes are wrapped as a Y800 (8-bit greyscale) image of the current
            // preview size, which is the form the scanner reads.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            // scanImage returns the number of symbols found, so any non-zero value means at least
            // one code was decoded.
            int result = scanner.scanImage(barcode);

            if (result != 0) {
                // On a hit, the flag, the frame callback and the preview are all stopped first, so
                // no further frames are scanned and the autofocus loop ends while the result is
                // handled.
                previewing = false;
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                SymbolSet syms = scanner.getResults();
                playBeepSoundAndVibrate();
                // When several symbols are decoded, only the last one's data is kept.
                for (Symbol sym : syms) {
                    smResult = sym.getData();
                }

                //开始处理二维码返回的信息
                if (!TextUtils.isEmpty(smResult)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The text is percent-encoded and used as the search query; for example, a
                    // code holding "a b&c" becomes "a%20b%26c".
                    intent.setData(Uri.parse("https://www.baidu.com/s?wd=" + Uri.encode(smResult)));
                    startActivity(intent);
                } else {
                    // For an empty result a toast is shown instead. The preview stays stopped
                    // until the activity is paused and resumed.
                    PopupUtils.showToast(ScanCodeActivity.this,getString(R.string.sm_not_find_deivce_msg));
                }
            }
        }
    };

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            // Runs on autoFocusHandler; once previewing is false, the chain stops here and nothing
            // is posted again.
            if (previewing) {
                mCamera.autoFocus(autoFocusCB);
            }
        }
    };

    /**
     * 相机请求聚焦回调
     */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Whatever the focus outcome, the next focus is requested 500 ms later through
            // doAutoFocus, forming a loop that lasts while previewing stays true.
            autoFocusHandler.postDelayed(doAutoFocus, 500);
        }
    };

    /**
     * 获取相机实例
     */
    public Camera getCameraInstance() {
        Camera mCamera;
        try {
            int cameraIndex = 0;
            mCamera = Camera.open(cameraIndex);
            // getParameters is called at once so that a camera which opens but cannot be used
            // fails here, inside the try, rather than later.
            mCamera.getParameters();
        } catch (Exception e) {
            // Any exception while opening yields null and an error dialog; initCamera still
            // continues with that null.
            mCamera = null;
            CustomDialog.showErrorDialog(this, getString(R.string.camera_settins_tishi));
        }
        return mCamera;
    }

    /**
     * 释放相机资源
     */
    private void releaseCamera() {
        if (mCamera != null) {
            // previewing and the preview callback are cleared before release, which stops the
            // autofocus loop and frame delivery to a released camera. A second call, as when
            // onDestroy follows onPause, does nothing because mCamera is already null.
            previewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;

            // The old preview view is removed so that initCamera can add a fresh one, bound to the
            // newly opened camera, on the next resume.
            FrameLayout preview = (FrameLayout) findViewById(R.id.v_sm_FL);
            preview.removeView(mPreview);
        }
    }

    /**
     * 初始化相机并配置到mPreView中
     */
    private void initCamera() {
        // The camera is opened only when none is held. onPause releases it and removes the
        // preview, so a resume after pause opens it again with a new preview.
        if (mCamera == null) {
            // Opening the camera, adjusting its preview size and setting previewing all happen
            // before CameraPreview is built, because the preview is handed previewCb and
            // autoFocusCB, which rely on these.
            mCamera = getCameraInstance();
            verifyPreViewSize();
            previewing = true;
            mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
            FrameLayout preview = (FrameLayout) findViewById(R.id.v_sm_FL);
            ViewGroup.LayoutParams mPam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPreview.setLayoutParams(mPam);
            preview.addView(mPreview);

		/* 添加扫描效果展示 */
            ImageView mQrLineView = (ImageView) findViewById(R.id.v_sm_IV);
            // Scales the line image vertically from 0 to full height about its top edge, over 1.2
            // s, restarting each time, so the line appears to sweep down the frame.
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f,
                    1.0f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1200);
            mQrLineView.startAnimation(animation);

        }
    }

    /**
     * 初始化音频播放
     */
    private void initBeepSound() {
        // The player is created at most once per instance because later resumes find mediaPlayer
        // already set; a silent ringer skips it entirely.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // beepListener rewinds after each play so that the next start plays the whole beep
            // again.
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                // prepare is synchronous, so the player is ready to start by the time a scan
                // succeeds.
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves mediaPlayer null, which makes playBeepSoundAndVibrate skip
                // the sound but still vibrate.
                mediaPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * 播放音频并振动
     */
    private void playBeepSoundAndVibrate() {
        // The sound needs both the flag and a prepared player; the 200 ms vibration happens
        // regardless.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }

    @Override
    public void onSearchText(String searchText) {
    }

    @Override
    public void rightBtnOnClick() {
    }


    /**
     * 验证所支持的预览分辨率
     */
    private void verifyPreViewSize() {
        Camera.Parameters parameters = null;
        try {
            parameters = mCamera.getParameters();
        } catch (Exception e) {
            return;
        }
        // Only a preview narrower than the threshold is changed; a failed getParameters leaves the
        // camera as it is.
        if (null != parameters && parameters.getPreviewSize().width < minPreViewSizeWidth) {
            List<Camera.Size> previewsizelist = parameters.getSupportedPreviewSizes();
            if (null == previewsizelist || previewsizelist.size() <= 0) {
                return;
            }
            int len = previewsizelist.size();
            int index = 0;
            int maxw = 0;
            // Walks the list in its own order, tracking the widest size seen so far (ties go to
            // the later entry), and stops at the first one at least 1280 wide. Widths 640, 800,
            // 1920, 1280 stop at 1920; widths 640, 960 never reach the threshold and end on 960.
            for (int i = 0; i < len; i++) {
                if (previewsizelist.get(i).width >= maxw) {
                    maxw = previewsizelist.get(i).width;
                    index = i;
                }
                if (previewsizelist.get(i).width >= minPreViewSizeWidth) {
                    break;
                }
            }
            Camera.Size size = previewsizelist.get(index);
            parameters.setPreviewSize(size.width, size.height);
            mCamera.setParameters(parameters);
        }
    }
}
