package com.evlezo.app.promotion;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.R;
import com.evlezo.app.promotion.activity.PreferentialScopeActivity;
import com.evlezo.app.promotion.activity.son_activity.SelectGoodsActivity;
import com.evlezo.app.promotion.activity.son_activity.SelectRankActivity;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Steps shared by the promotion screens' tests: rows, clicks, the date picker and screen results. */
abstract class PromotionTestBase extends AppTestBase {
    static final String PATTERN = "yyyy-MM-dd HH:mm";
    static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
    /** Times inside the pickers' 2018..2030 range: one long past, two ahead of now. */
    static final String PAST = "2019-05-10 08:00";
    static final String SOON = NEXT_YEAR + "-03-10 09:30";
    static final String LATER = NEXT_YEAR + "-06-20 18:45";

    /** Clicks, then lets the click debouncer and posted work run. */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Data row i of a list as its adapter draws it (header rows skipped). */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** The text of view id in every data row. */
    static List<String> column(ListView list, int id) {
        List<String> l = new ArrayList<String>();
        int n = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < n; i++) l.add(text(row(list, i), id));
        return l;
    }

    /** Taps the row whose view id shows the given text. */
    static void tapRow(ListView list, int id, String shown) {
        int i = column(list, id).indexOf(shown);
        if (i < 0) throw new AssertionError(shown + " not in " + column(list, id));
        click(row(list, i));
    }

    void waitForColumn(final ListView list, final int id, final List<String> expected) {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return expected.equals(column(list, id));
                }
            });
        } catch (AssertionError e) {
            assertEquals(expected, column(list, id));
        }
    }

    /** Opens the screen that caller started last, after checking which one it is. */
    <T extends Activity> T follow(Activity caller, Class<T> screen) {
        return open(screen, started(caller, screen));
    }

    static Intent started(Activity caller, Class<? extends Activity> screen) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the result that the finished child set back to the caller that started it with intent. */
    static void handBack(Activity caller, Intent intent, Activity child) {
        shadowOf(caller).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the time field, sets the picker dialog's wheels to time and confirms. */
    static void pickTime(Activity a, int fieldId, String time) {
        click(a, fieldId);
        Dialog d = ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTime(parse(time));
        set(d, R.id.cdp_year, c.get(Calendar.YEAR));
        set(d, R.id.cdp_month, c.get(Calendar.MONTH) + 1);
        set(d, R.id.cdp_day, c.get(Calendar.DAY_OF_MONTH));
        set(d, R.id.cdp_hour, c.get(Calendar.HOUR_OF_DAY));
        set(d, R.id.cdp_minute, c.get(Calendar.MINUTE));
        click(d.findViewById(R.id.cdp_ok));
        assertEquals(time, text(a, fieldId));
    }

    private static void set(Dialog d, int id, int value) {
        ((NumberPicker) d.findViewById(id)).setValue(value);
    }

    static java.util.Date parse(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** The second timestamp the app sends for a picked time. */
    static String seconds(String time) {
        return String.valueOf(parse(time).getTime() / 1000);
    }

    static String minutes(String seconds) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new java.util.Date(Long.parseLong(seconds) * 1000));
    }

    JsonObject row(String table, String key, String value) {
        return backend.server().find(table, key, value);
    }

    /** Confirms the app's delete dialog (CustomDialog.showLogoutDialog). */
    static void confirmDialog() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mCheckBtn));
    }

    /** Picks member ranks in SelectRankActivity and hands them back. */
    void pickRanks(Activity form, String... names) {
        click(form, R.id.mPreferentialRankLayout);
        Intent intent = started(form, SelectRankActivity.class);
        SelectRankActivity ranks = open(SelectRankActivity.class, intent);
        ListView list = ranks.findViewById(R.id.mWareListView);
        assertEquals(asList("注册用户", "VIP", "代销用户"), column(list, R.id.mRankNameTV));
        for (String name : names) tapRow(list, R.id.mRankNameTV, name);
        click(ranks, R.id.mSaveButton);
        handBack(form, intent, ranks);
    }

    /** Picks goods through PreferentialScopeActivity and SelectGoodsActivity's multi-pick mode. */
    void pickGoods(Activity form, String... names) {
        click(form, R.id.mPreferentialLayout);
        Intent scopeIntent = started(form, PreferentialScopeActivity.class);
        PreferentialScopeActivity scope = open(PreferentialScopeActivity.class, scopeIntent);
        click(scope, R.id.singleGoodsLayout);
        Intent pickIntent = started(scope, SelectGoodsActivity.class);
        SelectGoodsActivity pick = open(SelectGoodsActivity.class, pickIntent);
        ListView list = pick.findViewById(R.id.mWareListView);
        for (String name : names) tapRow(list, R.id.mWareNameTV, name);
        assertEquals(pick.getString(R.string.select_number, names.length), text(pick, R.id.selectNumTV));
        click(pick, R.id.selectedBtn);
        handBack(scope, pickIntent, pick);
        assertTrue(scope.isFinishing());
        handBack(form, scopeIntent, scope);
    }

    /** Chooses all goods in PreferentialScopeActivity. */
    void allGoods(Activity form) {
        click(form, R.id.mPreferentialLayout);
        Intent scopeIntent = started(form, PreferentialScopeActivity.class);
        PreferentialScopeActivity scope = open(PreferentialScopeActivity.class, scopeIntent);
        click(scope, R.id.allGoodsLayout);
        handBack(form, scopeIntent, scope);
    }

    static Callable<Boolean> finishing(final Activity a) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        };
    }
}
