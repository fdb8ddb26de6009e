package com.evlezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlezo.app.home.activity.HomeActivity;
import com.evlezo.app.utils.PreUtils;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * Base of the app's screen tests: a fresh backend stand-in for each test, the preferences that a
 * login leaves, a bounded wait that idles the main looper until the app's callbacks have run, and
 * the steps a seller takes on any screen: open it, tap, type, read, follow the screen it starts and
 * hand that screen's result back.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS talks to the stand-in's https side; with Conscrypt first it fails to start
public abstract class AppTestBase {
    protected StubBackend backend;

    /**
     * Robolectric gives each test a new application but keeps the statics of the tests before:
     * PreUtils' preferences object, FileProvider's roots (under the last test's storage folder) and
     * ButterKnife's debounce flag (left off if a test ended before its re-enable ran).
     */
    @Before
    public void startBackend() throws ReflectiveOperationException {
        PreUtils.preferences = null;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        backend = StubBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Stores APP_KEY and SELLERID as LoginActivity does after the seed account's login. */
    protected void loggedIn() {
        PreUtils.putValue("APP_KEY", "a8f3c2e1d4b5");
        PreUtils.putValue("SELLERID", "1");
        PreUtils.putValue("IS_FIRST", false);
    }

    /** The permissions a photo change asks for (camera and storage), as the user grants them. */
    protected void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected JsonObject goods(String id) {
        return backend.server().find("goods", "goods_id", id);
    }

    protected String goods(String id, String field) {
        return goods(id).get(field).getAsString();
    }

    /** Creates, starts and resumes the screen, then lets its first requests finish. */
    protected <T extends Activity> ActivityController<T> openController(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return openController(screen, intent).get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** Opens the screen, keeping its controller (to send it to the back and bring it again), and waits until it shows what shown asks for. */
    protected <T extends Activity> ActivityController<T> openUntil(Class<T> screen, final Predicate<T> shown) {
        final ActivityController<T> controller = openController(screen, new Intent());
        waitFor(() -> shown.test(controller.get()));
        return controller;
    }

    /** Opens the screen that cell of the home screen's grid (mWareManagementGV, mOrderManagementGV, ...) starts. */
    protected <T extends Activity> ActivityController<T> fromHomeController(int grid, int cell, Class<T> screen) {
        loggedIn();
        HomeActivity home = open(HomeActivity.class);
        ((GridView) home.findViewById(grid)).performItemClick(null, cell, cell);
        return openController(screen, started(home, screen));
    }

    protected <T extends Activity> T fromHome(int grid, int cell, Class<T> screen) {
        return fromHomeController(grid, cell, screen).get();
    }

    /** The intent of the screen that caller started last (for a result or not), checked to be screen. */
    protected static Intent started(Activity caller, Class<? extends Activity> screen) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull("no screen started from " + caller, intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The intent of the screen that caller started last for a result, checked to be screen (taken off both of Robolectric's started lists). */
    protected static Intent startedForResult(Activity caller, Class<? extends Activity> screen) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no screen started for a result from " + caller, started);
        shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /** Opens the screen that caller started last, after checking which one it is. */
    protected <T extends Activity> T follow(Activity caller, Class<T> screen) {
        return open(screen, started(caller, screen));
    }

    /** Opens the screen that caller started last for a result, after checking which one it is. */
    protected <T extends Activity> T followForResult(Activity caller, Class<T> screen) {
        return open(screen, startedForResult(caller, screen));
    }

    /**
     * Hands the result that the finished child set (setResult + finish) back to the caller that
     * started it; the child's own intent is the request (Robolectric finds the request code by an equal intent).
     */
    protected static void handBack(Activity caller, Activity child) {
        assertTrue(child + " did not finish", child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        runLooper();
    }

    /** The same, after checking the result code the child set. */
    protected static void handBack(Activity caller, Activity child, int resultCode) {
        assertEquals(resultCode, shadowOf(child).getResultCode());
        handBack(caller, child);
    }

    /** Runs what the main looper holds now (the click debouncer's reset, posted callbacks). */
    public static void runLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                runLooper();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        runLooper();
    }

    /** Lets the requests in flight finish and their callbacks run. */
    protected void idle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            runLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A tap, then the main looper runs (ButterKnife's click debouncing re-arms on it). */
    protected static void click(View v) {
        assertTrue(v + " has no click listener", v.performClick());
        runLooper();
    }

    protected static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    protected static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Types into the toolbar's search field and taps its search icon. */
    protected void search(Activity screen, String text) {
        type(screen, R.id.mSearchEditText, text);
        click(screen, R.id.mSearchIV);
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of the screen's own view with this id (list rows may reuse the id, so they are skipped). */
    protected static String text(Activity screen, int id) {
        return ((TextView) own(screen.findViewById(android.R.id.content), id)).getText().toString();
    }

    private static View own(View v, int id) {
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = own(((ViewGroup) v).getChildAt(i), id);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The shown row of data item i (header rows, such as a pull-to-refresh header, come before the data). */
    protected static View row(ListView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 40000);
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The number of data rows (header and footer rows left out). */
    protected static int dataCount(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Scrolls to the last row and lets the list settle, which asks for the next page. */
    protected void loadMore(PullToRefreshListView list) {
        list.setSelection(list.getCount() - 1);
        row(list, 0);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    /** A finger pulls the view down from near its top and lets go (a pull-to-refresh). */
    protected static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 200, 400, 600};
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[Math.min(i, ys.length - 1)], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The content of the popup (row menu, photo menu, filter) shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The app's confirm dialog (CustomDialog, with 确定 and 取消) shown last that is still showing. */
    protected static Dialog confirmDialog() {
        Dialog showing = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.mCheckBtn) != null) {
                showing = d;
            }
        }
        if (showing == null) {
            throw new AssertionError("no confirm dialog");
        }
        return showing;
    }

    /** Taps 确定 (or 取消) in the confirm dialog that is showing. */
    protected void confirm(boolean ok) {
        click(confirmDialog().findViewById(ok ? R.id.mCheckBtn : R.id.mCancelBtn));
        idle();
    }
}
