/*
 * Runs the barcode scanner screen, reached through the home header and the user center, on a fake
 * camera preview. The camera is read out of the activity, the preview surface is created and sized
 * by hand, and NV21 frames built here are fed to the preview callback. A grey frame must leave the
 * screen scanning; a frame carrying a QR code must stop the preview, vibrate and open a web search
 * for the decoded text. Pausing and resuming through the activity controller then checks that the
 * camera is released and a new camera and preview are made.
 */
package com.evlezo.app.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.Surface;
import android.widget.FrameLayout;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.HomeActivity;
import com.evlezo.app.user_center.activity.ScanCodeActivity;
import com.evlezo.app.user_center.activity.UserCenterActivity;
import com.evlezo.app.utils.CameraPreview;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;

public class ScanCodeTest extends AppTestBase {

    /** An NV21 preview frame of the given size: grey, or a QR code of text on white. */
    private static byte[] frame(int width, int height, String text) throws Exception {
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
        // samples, so width*height*3/2 bytes; 640x480 gives 460800.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Filling everything with 0x80 gives mid-grey luma and neutral chroma, so the frame has no
        // colour and no code.
        Arrays.fill(nv21, (byte) 0x80);
        if (text != null) {
            // Only the luma plane turns white; the decoder reads the code from luma.
            Arrays.fill(nv21, 0, width * height, (byte) 0xFF);
            // The code is at least 360 by 360, so both sides of the frame must be at least that
            // size or the indices below leave the plane.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            // The code sits centred: on 640x480, left = (640-360)/2 = 140 and top = (480-360)/2 =
            // 60.
            int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Dark modules become black luma at row top+y and column left+x of the
                        // plane.
                        nv21[(top + y) * width + left + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void qrCodeInThePreviewOpensTheWebSearchAndAnEmptyFrameKeepsScanning() throws Exception {
        // Each data source reports a 150 ms length and no preparation delay, so a media player set
        // up by the screen can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(150, 0));
        // The user center, opened from the home screen's header, has the row that opens the scanner.
        loggedIn();
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.mHeadIV).performClick();
        UserCenterActivity center = follow(home, UserCenterActivity.class);
        center.findViewById(R.id.mScanCodeLayout).performClick();
        // The controller stays in hand so that the test can pause and resume the scanner later.
        ActivityController<ScanCodeActivity> controller = openController(ScanCodeActivity.class, started(center, ScanCodeActivity.class));
        ScanCodeActivity scan = controller.get();
        // The camera sits in a private field; reading it lets the test drive the shadow camera's
        // preview callback.
        Field held = ScanCodeActivity.class.getDeclaredField("mCamera");
        held.setAccessible(true);
        Camera camera = (Camera) held.get(scan);
        // The system creates the preview surface and reports its size.
        CameraPreview preview = (CameraPreview) ((FrameLayout) scan.findViewById(R.id.v_sm_FL)).getChildAt(0);
        // The holder returns a real Surface built on a SurfaceTexture, since the preview is given
        // a surface to draw on.
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface(new SurfaceTexture(0));
            }
        };
        preview.surfaceCreated(holder);
        // The portrait 720x1280 size is what the preview view reports when it is sized.
        preview.surfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
        assertTrue(shadowOf(camera).isPreviewing());
        // Frames must match the preview size that the camera was set to, so this size is used to
        // build them.
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, null));
        idle();
        // A frame with no code starts nothing, shows no toast and keeps previewing.
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(shadowOf(camera).isPreviewing());

        // Chinese text, a space and an ampersand test both UTF-8 decoding and URL encoding.
        String text = "易乐佐 A&B 6901234567892";
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, text));
        Intent search = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // URLEncoder writes spaces as '+', so the expected URL turns them into %20.
        assertEquals("https://www.baidu.com/s?wd=" + URLEncoder.encode(text, "UTF-8").replace("+", "%20"),
                search.getDataString());
        // A successful scan stops the preview, so later frames are not decoded.
        assertFalse(shadowOf(camera).isPreviewing());
        // The hit gives a 200 ms vibration.
        assertEquals(200, shadowOf((Vibrator) scan.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // While the search shows, the camera is let go; back on the scanner, a new one previews again.
        controller.pause();
        // Pausing releases the camera that the screen held.
        assertTrue(shadowOf(camera).isReleased());
        controller.resume();
        // Resuming opens a new camera and puts a new preview view into the frame layout.
        assertNotSame(camera, held.get(scan));
        assertNotSame(preview, ((FrameLayout) scan.findViewById(R.id.v_sm_FL)).getChildAt(0));
    }
}
