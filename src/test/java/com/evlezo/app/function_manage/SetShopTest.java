/*
 * Drives the settings screen through the cache size display and clearing, the order sound switch
 * and the version page. Cache files are written after a first open, then the screen is opened
 * again so the size is read with them present: 2048 + 3072 = 5120 bytes, shown as 5.00KB. The
 * switch state is written to PreUtils, and a new screen instance reads it back. The version page
 * is started for a result and shows the stored update time, a value in seconds formatted in the
 * China locale.
 */
package com.evlezo.app.function_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.function_manage.activity.son_activity.SetShopActivity;
import com.evlezo.app.function_manage.activity.son_activity.SetVersionActivity;
import com.evlezo.app.utils.PreUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SetShopTest extends AppTestBase {

    @Before
    public void freshPreferences() {
        loggedIn();
    }

    /**
     * Makes missing parent folders and writes zero bytes; only the size of the file matters to the
     * screen.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void settingsShowAndClearTheCacheSwitchTheOrderSoundAndShowAbout() throws IOException {
        // The device's notification sound, which switching the order sound on plays once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // This first open only supplies the cache folder to write into.
        SetShopActivity settings = open(SetShopActivity.class);
        File cache = settings.getCacheDir();
        write(new File(cache, "a.tmp"), 2048);
        write(new File(cache, "img/b.tmp"), 3072);
        // A second instance reads the cache size again, now counting both files, the one in the
        // subfolder included.
        settings = open(SetShopActivity.class);
        assertEquals("5.00KB", text(settings, R.id.cacheSizeTV));
        settings.findViewById(R.id.clearCacheLayout).performClick();
        assertEquals(settings.getString(R.string.clear_cache_msg), text(confirmDialog(), R.id.msgText));
        confirm(true);
        assertEquals("0KB", text(settings, R.id.cacheSizeTV));
        // The file in the subfolder is gone too, so clearing reaches nested folders.
        assertFalse(new File(cache, "img/b.tmp").exists());

        // The order sound is on until switched off; the switch shows the stored state.
        CompoundButton sound = settings.findViewById(R.id.playCheckBox);
        assertTrue(sound.isChecked());
        sound.performClick();
        // A single tap both flips the switch and stores the new state, with no save step.
        assertFalse(PreUtils.isOrderMusic());
        settings = open(SetShopActivity.class);
        sound = settings.findViewById(R.id.playCheckBox);
        assertFalse(sound.isChecked());
        sound.performClick();
        assertTrue(PreUtils.isOrderMusic());

        // The home screen stores the update time of the app version it checked.
        String updateTime = backend.server().obj("app_version").get("update_time").getAsString();
        PreUtils.putValue(PreUtils.APP_UPDATE_TIME_KEY, updateTime);
        settings.findViewById(R.id.versionLayout).performClick();
        // The version row starts its page for a result, and the page is opened with that intent.
        SetVersionActivity version = followForResult(settings, SetVersionActivity.class);
        assertEquals("1.0", text(settings, R.id.mVersionTV));
        assertEquals(version.getString(R.string.app_info, "1.0"), text(version, R.id.mVersionInfoTV));
        // update_time is a count of seconds, so it is multiplied by 1000 to get the milliseconds
        // that Date expects.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(updateTime) * 1000)),
                text(version, R.id.updateTimeTV));
    }
}
