/*
 * Starts the app the way Android does and walks through its screens. The test looks up the
 * launcher activity in the package manager, waits out the splash screen's fade, and then builds
 * each next screen from the intent that the previous one started. The first start runs the guide
 * and the login against the stub backend and ends on the home dashboard. A later start goes to the
 * gesture lock when a pattern is stored, and to the login when none is. show prints each screen's
 * visible texts, walking the view tree with collect.
 */
package com.evlezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.GestureLockActivity;
import com.evlezo.app.home.activity.GuideActivity;
import com.evlezo.app.home.activity.HomeActivity;
import com.evlezo.app.home.activity.LoginActivity;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.utils.PreUtils;
import com.evlezo.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app as Android starts it: the manifest's application and launcher activity, then on through the
 * screens the app opens. Run alone (`mvn test -Dtest=AppStartTest`) it prints what each screen shows.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void firstStartRunsGuideAndLoginToTheHomeDashboard() {
        // Confirms that Robolectric built the app's own application class from the manifest before
        // any activity starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SellerApplication);
        Activity splash = launch();
        Activity guide = afterSplash(splash);
        assertEquals(GuideActivity.class, guide.getClass());
        show(guide);
        guide.findViewById(R.id.mExperienceButton).performClick();
        // Clicking the guide's button clears the first-start flag, so a later launch skips the
        // guide.
        assertFalse(PreUtils.isFirst());
        final Activity login = next(guide);
        assertEquals(LoginActivity.class, login.getClass());
        show(login);
        type(login, R.id.mAccountNmaeET, "admin");
        type(login, R.id.mPassWordET, "admin123");
        show(login);
        login.findViewById(R.id.mLoginButton).performClick();
        // The login finishes only after the backend has answered, so the stored key and seller id
        // are checked once it is finishing.
        waitFor(login::isFinishing);
        // The key and seller id kept after login must equal the stub server's "seller" record.
        assertEquals(StubServer.str(backend.server().obj("seller"), "app_key"), PreUtils.getAppKey());
        assertEquals(StubServer.str(backend.server().obj("seller"), "seller_id"), PreUtils.getSellerId());
        final Activity home = next(login);
        assertEquals(HomeActivity.class, home.getClass());
        final String title = StubServer.str(backend.server().obj("shop"), "shop_title");
        // The shop name arrives asynchronously, so the test waits until the field shows the
        // backend's shop_title.
        waitFor(() -> title.equals(text(home, R.id.mShopNameTV)));
        show(home);
    }

    @Test
    public void laterStartsOpenTheGestureLockWhenAPatternIsStoredElseTheLogin() {
        // Marks the app as already started, so the splash routes by the stored pattern instead of
        // to the guide.
        PreUtils.putValue(PreUtils.IS_FIRST, false);
        PreUtils.putValue(PreUtils.GESTURE_KEY, "0125");
        Activity lock = afterSplash(launch());
        show(lock);
        assertEquals(GestureLockActivity.class, lock.getClass());
        // The lock is opened with extra "page" = 2, the mode that GestureLockActivityTest uses for
        // unlocking at start.
        assertEquals(2, lock.getIntent().getIntExtra("page", -1));

        PreUtils.deleteValueByKey(PreUtils.GESTURE_KEY);
        Activity login = afterSplash(launch());
        show(login);
        assertEquals(LoginActivity.class, login.getClass());
        // Without a stored pattern the splash opens the login directly, and it passes no page
        // extra.
        assertFalse(login.getIntent().hasExtra("page"));
    }

    /** Starts the activity that the package manager names as the app's launcher, as Android does. */
    private Activity launch() {
        // Asks the package manager for the launch intent, so the activity that starts comes from
        // the manifest and is not named in the test.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            // Builds the launcher class with that same intent and runs it through setup, which
            // takes it to the resumed state.
            Activity splash = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            show(splash);
            return splash;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The splash fades its image in for two seconds and only then opens the next screen. */
    private Activity afterSplash(final Activity splash) {
        // The fade animation is read from the splash image itself; the assert after it requires it
        // to be an AlphaAnimation.
        Animation fade = splash.findViewById(R.id.img).getAnimation();
        assertTrue(fade instanceof AlphaAnimation);
        // Waits until the splash has started some activity; peek leaves the intent queued for next
        // to take.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        // The next screen must not have been started before the fade ended and at least 2000 ms
        // had passed since it started.
        assertTrue(fade.hasEnded() && SystemClock.uptimeMillis() - fade.getStartTime() >= 2000);
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    /** Builds the screen that the given one started. */
    private Activity next(Activity from) {
        // Takes the intent out of the queue, so a second call sees only activities started later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started by " + from.getClass().getSimpleName(), intent != null);
        return start(intent);
    }

    private Activity start(Intent intent) {
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Prints the screen's name and the texts it shows (an empty field by its hint). */
    private static void show(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("[" + screen.getClass().getSimpleName() + "] " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Skips hidden views and laid-out views of zero height; since && binds tighter than ||, a
        // view not yet laid out is still read.
        if (view.getVisibility() != View.VISIBLE || view.isLaidOut() && view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field with a hint prints its hint in parentheses; otherwise the text itself
            // is used.
            CharSequence text = tv.getText().length() > 0 || tv.getHint() == null ? tv.getText() : "(" + tv.getHint() + ")";
            // A password field with text prints six bullets whatever its length, so "admin123"
            // never reaches the output.
            if (tv.getTransformationMethod() instanceof PasswordTransformationMethod && tv.getText().length() > 0) {
                text = "••••••";
            }
            // A view with no text and no hint adds nothing to the output.
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
