package com.evlezo.app.user_center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.volley.toolbox.NetworkImageView;
import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.utils.image.PictureUtil;

import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

/** What the host gives the app: a fresh process per test, the gallery and crop apps of a photo change. */
public final class Host {
    private Host() {
    }

    /**
     * Picks the photo popup's entry (gallery or camera), answers its intent (a picture, or a 640x480 shot
     * written where the camera is told), then the crop's (300x300).
     */
    public static File photoAndCrop(Activity screen, int entry) throws IOException {
        AppTestBase.popup().findViewById(entry).performClick();
        AppTestBase.runLooper();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        if (entry == R.id.photo_pop_camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
            picture = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            answer(pick.intent, 640, 480);
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        }

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        File cropped = answer(crop.intent, 300, 300);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        return cropped;
    }

    /** Writes a w x h JPEG to the file the request's output names. */
    private static File answer(Intent request, int w, int h) throws IOException {
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(PictureUtil.getImageRootDirectory(), output.getLastPathSegment());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xFF0000);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The URL a NetworkImageView was last given (Volley keeps it private). */
    public static String imageUrl(NetworkImageView view) throws ReflectiveOperationException {
        Field url = NetworkImageView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(view);
    }
}
