/*
 * Bottom dialog with five NumberPickers (year, month, day, hour, minute) for picking a time
 * between a start and an end bound. Bounds and the initial value are parsed from strings; null or
 * unparsable input falls back to the current time or to the start. Every wheel change goes through
 * readPickers, which copies the wheels into mSelected; updatePickers then clamps that value to the
 * bounds and narrows each wheel's range. OK reads the wheels once more and hands the formatted
 * time to the handler. show opens the dialog; showSpecificTime and setIsLoop may be called before
 * it.
 */
package com.evlezo.app.widget_view.date;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evlezo.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框: 在开始与结束时间之间选择, 结果格式为 "yyyy-MM-dd HH:mm"
 */
public class CustomDatePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 选择完成回调, time 格式为 "yyyy-MM-dd HH:mm"
     */
    public interface ResultHandler {
        void handle(String time);
    }

    private final ResultHandler mHandler;
    private final Dialog mDialog;
    private final Calendar mStart;
    private final Calendar mEnd;
    /**
     * Shared working value; after each updatePickers the wheels show exactly this time.
     */
    private final Calendar mSelected = Calendar.getInstance();
    private final NumberPicker mYearPicker, mMonthPicker, mDayPicker, mHourPicker, mMinutePicker;
    private final View mTimeLayout;
    /**
     * Whether wheels wrap around; applied on the next updatePickers.
     */
    private boolean mLoop;

    public CustomDatePicker(Context context, String title, ResultHandler resultHandler, String startDate, String endDate) {
        mHandler = resultHandler;
        // A bad or null start falls back to now and a bad end falls back to the start, so the
        // range may shrink to a single minute.
        mStart = parse(startDate, System.currentTimeMillis());
        mEnd = parse(endDate, mStart.getTimeInMillis());
        // A reversed range collapses onto the start, keeping start no later than end, which the
        // clamping in updatePickers relies on.
        if (mEnd.before(mStart)) {
            mEnd.setTimeInMillis(mStart.getTimeInMillis());
        }

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_date_picker);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) mDialog.findViewById(R.id.cdp_title)).setText(title);
        mYearPicker = (NumberPicker) mDialog.findViewById(R.id.cdp_year);
        mMonthPicker = (NumberPicker) mDialog.findViewById(R.id.cdp_month);
        mDayPicker = (NumberPicker) mDialog.findViewById(R.id.cdp_day);
        mHourPicker = (NumberPicker) mDialog.findViewById(R.id.cdp_hour);
        mMinutePicker = (NumberPicker) mDialog.findViewById(R.id.cdp_minute);
        mTimeLayout = mDialog.findViewById(R.id.cdp_time_layout);
        // Hour and minute are hidden until showSpecificTime(true), but their wheels still feed
        // mSelected, so the result always carries HH:mm.
        mTimeLayout.setVisibility(View.GONE);

        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readPickers();
            }
        };
        for (NumberPicker picker : new NumberPicker[]{mYearPicker, mMonthPicker, mDayPicker, mHourPicker, mMinutePicker}) {
            // Year stays unpadded; the other fields show two digits, e.g. 3 as 03.
            if (picker != mYearPicker) {
                picker.setFormatter(twoDigits);
            }
            picker.setOnValueChangedListener(changeListener);
        }

        mDialog.findViewById(R.id.cdp_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.cdp_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the wheels again so the result matches what is shown even if no change
                // event fired.
                readPickers();
                mDialog.dismiss();
                if (mHandler != null) {
                    // The output uses the same pattern parse accepts, so it can be passed back to
                    // show.
                    mHandler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(mSelected.getTime()));
                }
            }
        });
    }

    /**
     * 是否显示时和分
     */
    public void showSpecificTime(boolean show) {
        mTimeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        mLoop = isLoop;
        updatePickers();
    }

    /**
     * 以 time("yyyy-MM-dd HH:mm") 为初始值显示, 超出范围时取最近的边界
     */
    public void show(String time) {
        // Null or unparsable input starts from mStart; updatePickers then clamps it into range
        // before the dialog opens.
        mSelected.setTimeInMillis(parse(time, mStart.getTimeInMillis()).getTimeInMillis());
        updatePickers();
        mDialog.show();
    }

    /**
     * Returns a new Calendar each call; seconds and milliseconds are zeroed so comparisons against
     * the minute-precision bounds and wheels are not thrown off by leftover seconds.
     */
    private static Calendar parse(String time, long fallback) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
        } catch (ParseException | NullPointerException e) {
            c.setTimeInMillis(fallback);
        }
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private void readPickers() {
        int year = mYearPicker.getValue();
        // The month wheel shows 1 to 12, while Calendar months start at 0.
        int month = mMonthPicker.getValue() - 1;
        // The day is set to 1 before year and month change, so the month cannot roll over; from
        // the 31st, choosing a 30-day month would otherwise land in the following month.
        mSelected.set(Calendar.DAY_OF_MONTH, 1);
        mSelected.set(Calendar.YEAR, year);
        mSelected.set(Calendar.MONTH, month);
        // The chosen day is capped at the new month's length: 31 becomes 30 in a 30-day month, and
        // 29 becomes 28 in February of a non-leap year.
        int day = Math.min(mDayPicker.getValue(), mSelected.getActualMaximum(Calendar.DAY_OF_MONTH));
        mSelected.set(Calendar.DAY_OF_MONTH, day);
        mSelected.set(Calendar.HOUR_OF_DAY, mHourPicker.getValue());
        mSelected.set(Calendar.MINUTE, mMinutePicker.getValue());
        // Clamps to the range and resets wheel ranges, which can move the wheels the user just
        // set.
        updatePickers();
    }

    /**
     * 把选中时间限制在范围内, 并按所选年月日重新设定各列的取值范围
     */
    private void updatePickers() {
        // Clamp first, so the ranges below are computed from a value inside the bounds.
        if (mSelected.before(mStart)) {
            mSelected.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mSelected.after(mEnd)) {
            mSelected.setTimeInMillis(mEnd.getTimeInMillis());
        }
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        NumberPicker[] pickers = {mYearPicker, mMonthPicker, mDayPicker, mHourPicker, mMinutePicker};
        // atStart and atEnd stay true only while every higher field equals the bound. Only then is
        // the next field limited by that bound; otherwise it spans its full calendar range. If the
        // start is June 15: while the start year is selected, month begins at 6; if June is also
        // selected, day begins at 15; in later years month runs 1 to 12.
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            // Month values are shown shifted up by one.
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = atStart ? mStart.get(field) : mSelected.getActualMinimum(field);
            int max = atEnd ? mEnd.get(field) : mSelected.getActualMaximum(field);
            // The year wheel always spans the bound years, never the calendar's actual year
            // limits.
            if (field == Calendar.YEAR) {
                min = mStart.get(field);
                max = mEnd.get(field);
            }
            int value = mSelected.get(field);
            // Dropping min to 0 first keeps min at or below the new max while the range moves,
            // whichever way it shifts.
            pickers[i].setMinValue(0);
            pickers[i].setMaxValue(max + offset);
            pickers[i].setMinValue(min + offset);
            pickers[i].setValue(value + offset);
            // Wrapping is reapplied on every refresh, so setIsLoop affects all five wheels.
            pickers[i].setWrapSelectorWheel(mLoop);
            // The chain breaks at the first field that differs from the bound, and every lower
            // field is freed from it.
            atStart = atStart && value == mStart.get(field);
            atEnd = atEnd && value == mEnd.get(field);
        }
    }
}
