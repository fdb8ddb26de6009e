/*
 * Checks the date helpers that turn second-based stamps and date text into one another, as well as
 * Date values. The default time zone is pinned to Asia/Shanghai for each test and put back
 * afterwards, so the fixed expected strings do not depend on the machine. The stamp 1500000000 is
 * the common anchor: 02:40 UTC on 2017-07-14, which is 10:40 at UTC+8.
 */
package com.evlezo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.TimeZone;

/**
 * Runs under Robolectric, presumably because CommonUtil relies on Android classes.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    /**
     * Holds the JVM default zone so that tearDown can restore it for the tests that run
     * afterwards.
     */
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        // Shanghai has a fixed offset of UTC+8 and no daylight saving, so every expected clock
        // time below is the UTC time plus eight hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void secondsStampAndDateTextConvertBothWays() {
        assertEquals("2017-07-14 10:40:00", CommonUtil.timeStamp2Date("1500000000", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2017-07-14", CommonUtil.timeStamp2Date("1500000000", "yyyy-MM-dd"));
        // A pattern without seconds gives the same stamp because the time falls exactly on a
        // minute.
        assertEquals("1500000000", CommonUtil.date2TimeStamp("2017-07-14 10:40", "yyyy-MM-dd HH:mm"));
        assertEquals("1500000000", CommonUtil.date2TimeStamp("2017-07-14 10:40:00", "yyyy-MM-dd HH:mm:ss"));
        // Round trip: a stamp made from text, formatted with the same pattern, gives back the
        // original text.
        String stamp = CommonUtil.date2TimeStamp("2020-05-01 08:05", "yyyy-MM-dd HH:mm");
        assertEquals("2020-05-01 08:05", CommonUtil.timeStamp2Date(stamp, "yyyy-MM-dd HH:mm"));
        // unset fields give "" so the callers' emptiness checks reject them
        assertEquals("", CommonUtil.date2TimeStamp("", "yyyy-MM-dd HH:mm"));
        assertEquals("", CommonUtil.date2TimeStamp("请选择", "yyyy-MM-dd HH:mm"));
        // A null stamp gives an empty string instead of throwing.
        assertEquals("", CommonUtil.timeStamp2Date(null, "yyyy-MM-dd"));
    }

    @Test
    public void formatDateAcceptsTextAndStampsAndDateToStampGivesMillis() {
        Date d = new Date(1500000000000L);
        assertEquals(d, CommonUtil.formatDate("2017-07-14 10:40"));
        assertEquals(d, CommonUtil.formatDate("2017-07-14 10:40:00"));
        // Stamps in seconds and in milliseconds both parse to the same Date; the digit count of
        // the input tells them apart.
        assertEquals(d, CommonUtil.formatDate("1500000000"));
        assertEquals(d, CommonUtil.formatDate("1500000000000"));
        // Text with only a date is read as midnight of that day.
        assertEquals(CommonUtil.formatDate("2017-07-14 00:00"), CommonUtil.formatDate("2017-07-14"));
        assertNull(CommonUtil.formatDate(""));
        // Unlike date2TimeStamp, dateToStamp returns milliseconds: 1500000000 seconds become
        // 1500000000000.
        assertEquals("1500000000000", CommonUtil.dateToStamp("2017-07-14 10:40"));
        assertEquals("2017-07-14", CommonUtil.formatYMD(1500000000000L));
    }

    @Test
    public void isBeforeIsStrict() {
        Date a = CommonUtil.formatDate("2018-01-01 00:00");
        Date b = CommonUtil.formatDate("2018-01-01 00:01");
        assertTrue(CommonUtil.isBefore(a, b));
        assertFalse(CommonUtil.isBefore(b, a));
        // Equal instants are not "before", so the comparison is strict.
        assertFalse(CommonUtil.isBefore(a, CommonUtil.formatDate("2018-01-01 00:00")));
        // A null first argument gives false instead of throwing.
        assertFalse(CommonUtil.isBefore(null, b));
    }
}
