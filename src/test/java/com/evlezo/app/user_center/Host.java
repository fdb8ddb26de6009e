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

    /** Picks "从相册选择" in the photo popup the screen shows, then answers the gallery and crop intents. */
    public static File pickFromGalleryAndCrop(Activity screen) throws IOException {
        AppTestBase.popup().findViewById(R.id.photo_pop_gallery).performClick();
        AppTestBase.runLooper();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = new File(PictureUtil.getMyPetRootDirectory(), output.getLastPathSegment());
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xFF0000);
        ImageIO.write(image, "jpg", cropped);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        return cropped;
    }

    /** The URL a NetworkImageView was last given (Volley keeps it private). */
    public static String imageUrl(NetworkImageView view) throws ReflectiveOperationException {
        Field url = NetworkImageView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(view);
    }
}
