/*
 * Drives a given Camera from the surface callbacks of this view. When the surface appears, the
 * camera is attached to it; on every size or format change the preview is stopped and restarted
 * with a fixed rotation, the frame callback and one auto-focus request. Camera errors are only
 * logged, never thrown, and the camera is not released here.
 */
package com.evlezo.app.utils;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 相机预览界面: 预览开始时挂上帧回调并发起一次对焦; 相机为null时只显示空白界面
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera mCamera;
    private final Camera.PreviewCallback mPreviewCallback;
    private final Camera.AutoFocusCallback mAutoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb,
                         Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        mCamera = camera;
        mPreviewCallback = previewCb;
        mAutoFocusCallback = autoFocusCb;
        // Registering this view as the holder's callback is what makes the three surface methods
        // below run.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (Exception e) {
            LogUtil.d("CameraPreview", "setPreviewDisplay: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // No surface yet means nothing to draw on, so configuration waits for a later change.
        if (mCamera == null || holder.getSurface() == null) {
            return;
        }
        try {
            // Stopping first lets orientation and display be changed on a running preview; each
            // resize passes through here.
            mCamera.stopPreview();
        } catch (Exception e) {
            // 预览尚未开始
        }
        try {
            // Always 90 degrees, whatever width and height arrive, so the preview is rotated for
            // portrait display.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
            // Auto-focus works only while a preview runs, so it is requested after startPreview,
            // once per surface change.
            mCamera.autoFocus(mAutoFocusCallback);
        } catch (Exception e) {
            LogUtil.d("CameraPreview", "startPreview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 相机由页面释放
    }
}
