package com.evlezo.app.promotion;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.NumberPicker;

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

/** Steps shared by the promotion screens' tests: list columns, the date picker, ranks and goods picked for a form. */
abstract class PromotionTestBase extends AppTestBase {
    static final String PATTERN = "yyyy-MM-dd HH:mm";
    static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
    /** Times inside the pickers' 2018..2030 range: one long past, two ahead of now. */
    static final String PAST = "2019-05-10 08:00";
    static final String SOON = NEXT_YEAR + "-03-10 09:30";
    static final String LATER = NEXT_YEAR + "-06-20 18:45";

    /** The text of view id in every data row. */
    static List<String> column(ListView list, int id) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < dataCount(list); i++) l.add(text(row(list, i), id));
        return l;
    }

    /** Taps the row whose view id shows the given text. */
    static void tapRow(ListView list, int id, String shown) {
        int i = column(list, id).indexOf(shown);
        if (i < 0) throw new AssertionError(shown + " not in " + column(list, id));
        click(row(list, i));
    }

    /** Waits until the promotion list's rows show these names (mWareNameTV), in this order. */
    void shows(final ListView list, String... names) {
        final List<String> expected = asList(names);
        try {
            waitFor(() -> expected.equals(column(list, R.id.mWareNameTV)));
        } catch (AssertionError e) {
            assertEquals(expected, column(list, R.id.mWareNameTV));
        }
    }

    /** Taps the list's row that shows the name and opens the screen it starts. */
    <T extends Activity> T openRow(Activity screen, ListView list, String name, Class<T> opened) {
        tapRow(list, R.id.mWareNameTV, name);
        return follow(screen, opened);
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

    /** The stand-in's promotion activity (favourable table row) whose key has the value. */
    JsonObject favourable(String key, String value) {
        return backend.server().find("favourable", key, value);
    }

    /** Adds n copies of row to the stand-in's table, with new ids under key and the names prefix1..prefixn. */
    void addCopies(String table, String key, JsonObject row, String nameKey, String prefix, int n) {
        for (int i = 1; i <= n; i++) {
            JsonObject c = row.deepCopy();
            c.addProperty(key, backend.server().nextId(table, key));
            c.addProperty(nameKey, prefix + i);
            backend.server().table(table).add(c);
        }
    }

    /** Deletes the activity on its edit screen after it went away on the server: the refusal keeps the screen open. */
    void deleteRefused(Activity edit, String actId) {
        backend.server().remove("favourable", "act_id", actId);
        click(edit, R.id.mDelButton);
        confirm(true);
        waitForToast(edit.getString(R.string.http_fail));
        assertFalse(edit.isFinishing());
    }

    /** Picks member ranks in SelectRankActivity and hands them back. */
    void pickRanks(Activity form, String... names) {
        click(form, R.id.mPreferentialRankLayout);
        SelectRankActivity ranks = follow(form, SelectRankActivity.class);
        ListView list = ranks.findViewById(R.id.mWareListView);
        assertEquals(asList("注册用户", "VIP", "代销用户"), column(list, R.id.mRankNameTV));
        for (String name : names) tapRow(list, R.id.mRankNameTV, name);
        click(ranks, R.id.mSaveButton);
        handBack(form, ranks);
    }

    /** Picks goods through PreferentialScopeActivity and SelectGoodsActivity's multi-pick mode. */
    void pickGoods(Activity form, String... names) {
        click(form, R.id.mPreferentialLayout);
        PreferentialScopeActivity scope = follow(form, PreferentialScopeActivity.class);
        click(scope, R.id.singleGoodsLayout);
        SelectGoodsActivity pick = follow(scope, SelectGoodsActivity.class);
        ListView list = pick.findViewById(R.id.mWareListView);
        for (String name : names) tapRow(list, R.id.mWareNameTV, name);
        assertEquals(pick.getString(R.string.select_number, names.length), text(pick, R.id.selectNumTV));
        click(pick, R.id.selectedBtn);
        handBack(scope, pick);
        assertTrue(scope.isFinishing());
        handBack(form, scope);
    }

    /** Chooses all goods in PreferentialScopeActivity. */
    void allGoods(Activity form) {
        click(form, R.id.mPreferentialLayout);
        PreferentialScopeActivity scope = follow(form, PreferentialScopeActivity.class);
        click(scope, R.id.allGoodsLayout);
        handBack(form, scope);
    }
}
