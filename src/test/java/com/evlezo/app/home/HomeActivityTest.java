/*
 * Tests the home dashboard against the stub backend after logging in. Tests change the server's
 * "shop", "orders" and "app_version" records under the server's lock. They then open the home,
 * pull to refresh or let the main looper run for the polling interval, and wait for the views to
 * show the new data. The tests cover the day figures, IM message polling with its badge,
 * notification and sound, the update dialog with download and install, navigation from the grids
 * and the header, and the back-key exit dialog. Expected values are computed from the server's own
 * rows, never hard-coded.
 */
package com.evlezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.function_manage.activity.MessageCenterActivity;
import com.evlezo.app.function_manage.activity.ServiceCenterActivity;
import com.evlezo.app.function_manage.activity.StoreSetActivity;
import com.evlezo.app.function_manage.activity.son_activity.SetShopActivity;
import com.evlezo.app.home.activity.HomeActivity;
import com.evlezo.app.order_manage.activity.DeliverGoodsActivity;
import com.evlezo.app.order_manage.activity.HistoricalOrderActivity;
import com.evlezo.app.order_manage.activity.OrderTodayActivity;
import com.evlezo.app.order_manage.activity.PendingDisposalActivity;
import com.evlezo.app.order_manage.activity.ReturnGoodsActivity;
import com.evlezo.app.promotion.activity.CashReliefActivity;
import com.evlezo.app.promotion.activity.CommodityPromotionActivity;
import com.evlezo.app.promotion.activity.DiscountActivity;
import com.evlezo.app.user_center.activity.UserCenterActivity;
import com.evlezo.app.utils.PreUtils;
import com.evlezo.app.ware_manage.activity.AddWareActivity;
import com.evlezo.app.ware_manage.activity.GoodsCategoryActivity;
import com.evlezo.app.ware_manage.activity.LowerShelfActivity;
import com.evlezo.app.ware_manage.activity.RecycleBinActivity;
import com.evlezo.app.ware_manage.activity.WareListActivity;
import com.evlezo.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HomeActivityTest extends AppTestBase {
    /**
     * Set by openHome or by a test's own controller; shows, badge and the helpers read it.
     */
    private HomeActivity home;

    @Before
    public void logIn() {
        loggedIn();
    }

    private void openHome() {
        home = open(HomeActivity.class);
        // openHome returns only after the shop title has loaded, so later assertions see a
        // populated dashboard.
        waitForTitle(StubServer.str(backend.server().obj("shop"), "shop_title"));
    }

    private boolean shows(int id, String shown) {
        return shown.equals(text(home, id));
    }

    private void setShop(String key, String value) {
        // The server is locked while a field changes, the same as for the order insert below, so a
        // request being answered does not see a half-updated object.
        synchronized (backend.server()) {
            backend.server().obj("shop").addProperty(key, value);
        }
    }

    /** Orders added on the day that starts at from, and "￥" and the sum of their amounts. */
    private String[] dayFigures(long from) {
        // Counts the rows whose add_time, read in seconds, falls in [from, from+86400); a missing
        // or unparsable time reads as 0 and is left out.
        int n = 0;
        double sum = 0;
        for (JsonObject o : backend.server().rows("orders")) {
            long t = StubServer.toLong(StubServer.str(o, "add_time"), 0);
            if (t >= from && t < from + 86400) {
                n++;
                sum += StubServer.toDouble(StubServer.str(o, "order_amount"));
            }
        }
        // The sum is formatted by StubServer.money, so it matches the dashboard text exactly.
        return new String[]{String.valueOf(n), "￥" + StubServer.money(sum)};
    }

    private void assertDayFigures() {
        String[] today = dayFigures(StubServer.today0());
        // Yesterday is the 86400 s window just before today's midnight.
        String[] yesterday = dayFigures(StubServer.today0() - 86400);
        assertTrue(shows(R.id.mOrderTodayTV, today[0]) && shows(R.id.mTodayMoneyTV, today[1]));
        assertTrue(shows(R.id.mOrderYesterdayTV, yesterday[0]) && shows(R.id.mYesterdayMoneyTV, yesterday[1]));
    }

    @Test
    public void dashboardShowsTheShopLogoAndDayFiguresAndAPullRefreshesThem() {
        openHome();
        assertDayFigures();
        // The seed has at least one order today, so a count of 0 would mean the figures never
        // loaded.
        assertTrue(Integer.parseInt(text(home, R.id.mOrderTodayTV)) > 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // the seed's version is not above the app's
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable logo = ((android.widget.ImageView) home.findViewById(R.id.mHeadIV)).getDrawable();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Volley hands images over in 100 ms batches
                // Done only when the head view holds a bitmap that is 2 px wide, which the
                // placeholder images would not.
                return logo instanceof BitmapDrawable && ((BitmapDrawable) logo).getBitmap() != null
                        && ((BitmapDrawable) logo).getBitmap().getWidth() == 2;
            }
        });

        synchronized (backend.server()) {
            // A copy of an existing order keeps all its fields; the new id, the current time and
            // an amount of 100.00 make today's count and sum grow.
            JsonObject order = backend.server().rows("orders").get(0).deepCopy();
            order.addProperty("order_id", backend.server().nextId("orders", "order_id"));
            order.addProperty("add_time", String.valueOf(StubServer.now()));
            order.addProperty("order_amount", "100.00");
            backend.server().table("orders").add(order);
        }
        // Expected figures are taken after the insert and before the pull, and the wait below ends
        // when the count changes to them.
        final String[] today = dayFigures(StubServer.today0());
        pull(home.findViewById(R.id.mXScrollView));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(R.id.mOrderTodayTV, today[0]);
            }
        });
        assertDayFigures();

        // A pull that fails closes the refresh header again.
        System.setProperty("https.proxyPort", "1");
        View header = ((ViewGroup) ((ViewGroup) home.findViewById(R.id.mXScrollView)).getChildAt(0)).getChildAt(0);
        pull(home.findViewById(R.id.mXScrollView));
        // Right after the pull the header is open, with top padding 0; after the failure toast and
        // 500 ms it is pushed up to negative padding, hidden again.
        assertEquals(0, header.getPaddingTop());
        waitForToast(home.getString(R.string.http_fail));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(header.getPaddingTop() < 0);
    }

    @Test
    public void pollingStopsWhileTheHomeIsAwayAndStartsAgainOnItsReturn() {
        setShop("im_url", "http://www.seller-shop.example/im/chat.php?seller_id=1");
        setShop("im_check", "3");
        ActivityController<HomeActivity> controller = openController(HomeActivity.class, new Intent());
        home = controller.get();
        String title = StubServer.str(backend.server().obj("shop"), "shop_title");
        waitForTitle(title);
        // While paused, the home must not poll, so the changed title is not fetched.
        controller.pause();
        setShop("shop_title", "新店名");
        poll();
        idle();
        // idle runs what is already queued; the old title after a full interval shows that no
        // request went out.
        assertEquals(title, text(home, R.id.mShopNameTV));
        controller.resume();
        // Resuming restarts polling, and the next poll brings in the new title.
        waitForTitle("新店名");
    }

    private void poll() {
        // Moves the main looper on 3 seconds, the same number that the tests put in im_check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private Notification waitForNotification(final String text) {
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The message notification is posted with id 1; the wait ends when its text equals
                // the expected count message.
                Notification n = shadowOf(nm).getNotification(1);
                return n != null && text.equals(n.extras.getString(Notification.EXTRA_TEXT));
            }
        });
        return shadowOf(nm).getNotification(1);
    }

    private String badge() {
        GridView grid = home.findViewById(R.id.mFunctionManagementGV);
        // Builds item 2 of the function grid (the online service) to read its badge; a hidden
        // badge reads as "".
        TextView count = grid.getAdapter().getView(2, null, grid).findViewById(R.id.mMsgCountTV);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static boolean anyStarted(List<MediaPlayer> players) {
        for (MediaPlayer mp : players) {
            if (shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void changedImMessagesBadgeTheServiceItemAndNotifyRingingOnlyWithTheOrderSound() {
        final String imUrl = "http://www.seller-shop.example/im/chat.php?seller_id=1";
        setShop("im_url", imUrl);
        setShop("im_check", "3");
        setShop("im_music", "1");
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0); // a ringtone stays silent at volume 0
        // Every media source reports a 150 ms length, so the player can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer as it is created, so anyStarted can check whether a sound was
        // played.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        openHome();
        assertEquals("", badge());

        setShop("im_message", "2");
        poll();
        Notification n = waitForNotification(home.getString(R.string.msg_count, 2));
        // A count of 2 both posts the notification and badges the service item with "2".
        assertEquals("2", badge());
        // Tapping the notification opens the service center with the shop's im_url.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ServiceCenterActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(imUrl, opens.getStringExtra("imUrl"));
        // With im_music "1", the ring volume at 5 and the order sound on, a changed count plays a
        // sound.
        assertTrue(anyStarted(players));

        // An unchanged count is not told again (the new title shows that the poll was answered).
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are cleared first, so a size of 0 after the next answered poll shows that
        // nothing new was posted for the same count.
        nm.cancelAll();
        setShop("shop_title", "新店名");
        poll();
        waitForTitle("新店名");
        assertEquals(0, shadowOf(nm).size());

        // The order-sound switch of the shop settings, turned off, silences the home.
        SetShopActivity settings = open(SetShopActivity.class);
        // One click turns the order sound off in preferences, which the home reads on the next
        // count change.
        settings.findViewById(R.id.playCheckBox).performClick();
        assertFalse(PreUtils.isOrderMusic());
        players.clear();
        setShop("im_message", "5");
        poll();
        waitForNotification(home.getString(R.string.msg_count, 5));
        assertEquals("5", badge());
        // The count of 5 is still notified and badged, but with the order sound off no player is
        // started.
        assertFalse(anyStarted(players));

        GridView functions = home.findViewById(R.id.mFunctionManagementGV);
        // With im_url set, the service item opens the service center rather than the toast of the
        // no-im_url case.
        functions.performItemClick(null, 2, 2);
        Intent service = started(home, ServiceCenterActivity.class);
        assertEquals(imUrl, service.getStringExtra("imUrl"));
    }

    private void waitForTitle(final String title) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(R.id.mShopNameTV, title);
            }
        });
    }

    private AlertDialog waitForUpdateDialog(final AlertDialog previous) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // The dialog must be newly shown and not the one passed in, so the second openHome
                // waits for its own dialog.
                return d != null && d != previous && d.isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aHigherVersionAsksToUpdateAndConfirmDownloadsAndInstallsTheApk() throws IOException {
        JsonObject version = backend.server().obj("app_version");
        // Version code 2 is taken as newer than the app's, so the home offers an update.
        version.addProperty("version_code", "2");
        version.addProperty("version_name", "1.1");
        openHome();
        AlertDialog optional = waitForUpdateDialog(null);
        assertEquals("版本号信息:1.1", shadowOf(optional).getTitle().toString());
        assertEquals("版本更新信息:" + StubServer.str(version, "intro"), shadowOf(optional).getMessage().toString());
        // Showing the dialog saves the server's update_time in preferences.
        assertEquals(StubServer.str(version, "update_time"), PreUtils.getUpdateTime());
        // An optional update has a visible cancel button; with is_must "1" it is gone and only
        // confirm is left.
        assertEquals(View.VISIBLE, optional.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        runLooper();
        assertFalse(optional.isShowing());

        version.addProperty("is_must", "1");
        openHome();
        final AlertDialog forced = waitForUpdateDialog(optional);
        assertNotSame(optional, forced);
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runLooper();
        // The download waits for the storage permission that the confirm asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Confirming asks for storage permission with request code 1; no progress dialog shows
        // until it is granted.
        assertEquals(1, asked.requestCode);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Both requested permissions are granted and the result is sent back, which starts the
        // download and its progress dialog.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        final ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());
        final Intent[] install = new Intent[1];
        // Reads the started intents until one has the install-package action; any other intent is
        // passed over.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent started = shadowOf(home).getNextStartedActivity();
                if (started != null && Intent.ACTION_INSTALL_PACKAGE.equals(started.getAction())) {
                    install[0] = started;
                }
                return install[0] != null;
            }
        });
        // The progress reaches 100 before the installer starts, and the home finishes.
        assertEquals(100, progress.getProgress());
        assertTrue(home.isFinishing());
        Uri apk = install[0].getData();
        // The APK goes out through the app's FileProvider as a content Uri, with a read grant so
        // the installer can open it.
        assertEquals("com.evlezo.app.fileprovider", apk.getAuthority());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File file = new File(Environment.getExternalStorageDirectory(), apk.getLastPathSegment());
        assertTrue(file.getName().startsWith("SellerAndroid_") && file.length() > 0);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        // An APK is a zip archive, so the downloaded file must start with the zip signature "PK".
        assertEquals("PK", new String(head, "ISO-8859-1"));
    }

    @Test
    public void aFailedUpdateDownloadClosesItsProgressAndSaysSo() {
        JsonObject version = backend.server().obj("app_version");
        version.addProperty("version_code", "2");
        // Permissions are granted up front, so the confirm starts the download directly with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openHome();
        AlertDialog update = waitForUpdateDialog(null);
        version.addProperty("url", "http://www.seller-shop.example/apk/moved.apk"); // the dialog's file is gone
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runLooper();
        final ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        waitForToast(home.getString(R.string.http_fail));
        // After a failed download the progress dialog is closed and the home stays open.
        assertFalse(progress.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void gridItemsHeaderAndBackKeyOpenTheirScreensAndTheExitDialog() {
        openHome();
        int[] grids = {R.id.mWareManagementGV, R.id.mOrderManagementGV, R.id.mSalesPromotionGV, R.id.mFunctionManagementGV};
        Class<?>[][] screens = {
                {AddWareActivity.class, WareListActivity.class, LowerShelfActivity.class, RecycleBinActivity.class, GoodsCategoryActivity.class},
                {PendingDisposalActivity.class, DeliverGoodsActivity.class, ReturnGoodsActivity.class, HistoricalOrderActivity.class, OrderTodayActivity.class},
                {CommodityPromotionActivity.class, CashReliefActivity.class, DiscountActivity.class},
                {MessageCenterActivity.class, StoreSetActivity.class}};
        for (int g = 0; g < grids.length; g++) {
            GridView grid = home.findViewById(grids[g]);
            // The first three grids have one item for each listed screen; the function grid has 3
            // items, and its item 2 is the service entry checked below.
            assertEquals(g < 3 ? screens[g].length : 3, grid.getAdapter().getCount());
            for (int i = 0; i < screens[g].length; i++) {
                grid.performItemClick(null, i, i);
                // Each click must start the listed screen; started consumes the intent, so the
                // next check starts from a clean queue.
                started(home, screens[g][i].asSubclass(Activity.class));
            }
        }
        // The online service without an im_url only says so.
        ((GridView) home.findViewById(R.id.mFunctionManagementGV)).performItemClick(null, 2, 2);
        assertEquals(home.getString(R.string.no_vip_service), ShadowToast.getTextOfLatestToast());
        // Without an im_url the service item only shows the toast and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.mHeadIV).performClick();
        started(home, UserCenterActivity.class);

        // The home handles the back key itself (returns true) and opens its exit confirmation
        // instead of closing.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog exit = confirmDialog();
        assertEquals(home.getString(R.string.exit_msg), text(exit, R.id.msgText));
        // Cancelling closes the dialog and leaves the task where it is.
        confirm(false);
        assertFalse(exit.isShowing());
        assertFalse(shadowOf(home).isTaskMovedToBack());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exit = confirmDialog();
        confirm(true);
        assertFalse(exit.isShowing());
        // Confirming moves the task to the back without finishing the home.
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }
}
