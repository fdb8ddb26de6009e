/*
 * Static helpers shared across screens: the API base URL built from stored preferences, null and
 * blank checks, conversion between date text, Date objects and second or millisecond timestamps,
 * status-bar tinting, version lookup, phone calls behind a runtime-permission step, rank id to
 * name mapping, and phone and email pattern checks. Timestamps of at most ten digits count as
 * seconds, longer ones as milliseconds. Date formatters are built on each call with Locale.CHINA,
 * and parse failures come back as "" or null rather than as exceptions.
 */
package com.evlezo.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.evlezo.app.promotion.vo.RankResultVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 公共工具: 接口地址, 判空, 日期与时间戳转换, 状态栏, 版本信息, 拨打电话
 */
public class CommonUtil {
    /**
     * formatDate 依次尝试的日期格式
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 接口公共地址, 以 "method=" 结尾, 调用处在后面拼接方法名
     */
    public static String getBaseUrl() {
        // The app key is read from PreUtils on every call rather than cached, so the URL follows
        // the stored value.
        return "https://www.seller-shop.example/api.php?app_key=" + PreUtils.getAppKey() + "&method=";
    }

    public static String getSellerId() {
        return PreUtils.getSellerId();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean stringIsNullOrEmpty(String str) {
        // Whitespace-only text counts as empty, e.g. "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 秒级时间戳转为日期文本, 空或非数字返回""
     */
    public static String timeStamp2Date(String seconds, String pattern) {
        if (stringIsNullOrEmpty(seconds)) {
            return "";
        }
        try {
            long time = Long.parseLong(seconds.trim());
            // Ten digits or fewer are taken as seconds: "1700000000" (10 digits) is multiplied by
            // 1000, while a 13-digit millisecond value passes unchanged.
            if (seconds.trim().length() <= 10) {
                time = time * 1000;
            }
            // No time zone is set, so the text is in the device's default zone.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 日期文本转为秒级时间戳, 无法解析时返回""
     */
    public static String date2TimeStamp(String date, String pattern) {
        if (stringIsNullOrEmpty(date)) {
            return "";
        }
        try {
            // This formatter keeps the default lenient mode, unlike formatDate, so out-of-range
            // fields roll over instead of failing.
            Date d = new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim());
            // Dividing by 1000 drops the milliseconds, e.g. 1500 ms becomes "1".
            return String.valueOf(d.getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", 以及秒或毫秒时间戳; 无法解析返回null
     */
    public static Date formatDate(String date) {
        if (stringIsNullOrEmpty(date)) {
            return null;
        }
        String text = date.trim();
        // Digits-only text is read as a timestamp with the same ten-digit rule as timeStamp2Date.
        if (TextUtils.isDigitsOnly(text)) {
            long time = Long.parseLong(text);
            return new Date(text.length() <= 10 ? time * 1000 : time);
        }
        // Order matters: parse(String) accepts trailing text, so the date-only pattern tried first
        // would match full timestamps and drop their time; text with hours and minutes but no
        // seconds fails the first pattern and matches the second.
        for (String pattern : DATE_PATTERNS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects impossible values such as month 13, so the next pattern
                // is tried instead.
                sdf.setLenient(false);
                return sdf.parse(text);
            } catch (ParseException e) {
                // 尝试下一个格式
            }
        }
        return null;
    }

    /**
     * start 严格早于 end 时返回true, 任一为null返回false
     */
    public static boolean isBefore(Date start, Date end) {
        return start != null && end != null && start.before(end);
    }

    /**
     * 日期文本转为毫秒时间戳, 无法解析时返回""
     */
    public static String dateToStamp(String date) {
        // Parsing goes through formatDate, so the same patterns and timestamps are accepted;
        // unlike date2TimeStamp the result is in milliseconds, e.g. a ten-digit seconds input
        // comes back multiplied by 1000.
        Date d = formatDate(date);
        return d == null ? "" : String.valueOf(d.getTime());
    }

    public static String formatYMD(long millis) {
        // Formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 当前日期文本; isLocalZone 为true用本机时区, 否则用东八区
     */
    public static String getCurrentDate(String pattern, boolean isLocalZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        if (!isLocalZone) {
            // A fixed +08:00 offset, so the text is the same whatever zone the phone is set to.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        }
        return sdf.format(new Date());
    }

    /**
     * 当前秒级时间戳
     */
    public static String getCurrentTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 以当前时间命名图片(不含扩展名)
     */
    public static String getImageTime() {
        // Millisecond precision in the name keeps two captures in the same second apart.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(new Date());
    }

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        // setStatusBarColor exists only from Lollipop; on older devices the status bar is left as
        // it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag has to be cleared and the system-bar background flag set, or
            // the window ignores the colour.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorResId));
        }
    }

    public static int getApplicationVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getApplicationVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up this app's own package; flags 0 asks for no extra data.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 有电话权限直接拨打, 否则以 CommonFlag.REQUEST_PERMISSION_CALL 申请权限
     */
    public static void callPhone(Activity activity, String phone) {
        // Runtime checks exist only from Marshmallow; when the permission is requested nothing is
        // dialled here, and the answer reaches the activity's onRequestPermissionsResult under
        // CommonFlag.REQUEST_PERMISSION_CALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CommonFlag.REQUEST_PERMISSION_CALL);
            return;
        }
        startCallPhone(activity, phone);
    }

    public static void startCallPhone(Activity activity, String phone) {
        if (stringIsNullOrEmpty(phone)) {
            PopupUtils.showToast(activity, "暂无联系电话");
            return;
        }
        // ACTION_CALL dials directly without the dialer screen, which is why CALL_PHONE is
        // required.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.trim()));
        // A SecurityException from a revoked permission, or no app for the intent, is caught and
        // shown as a toast.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            PopupUtils.showToast(activity, "电话权限不可用");
        }
    }

    /**
     * 会员等级id列表("1,2")转为等级名称("名称1,名称2"), 未知id跳过
     */
    public static String rankConvertString(String userRankIds, List<RankResultVO> ranks) {
        if (stringIsNullOrEmpty(userRankIds) || isEmpty(ranks)) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        // Ids are trimmed, so "1, 2" matches like "1,2"; output follows the id order, e.g. ids
        // "2,1" with ranks 1=A and 2=B give "B,A", and a repeated id repeats its name.
        for (String id : userRankIds.split(",")) {
            for (RankResultVO rank : ranks) {
                if (id.trim().equals(String.valueOf(rank.getRank_id()))) {
                    if (names.length() > 0) {
                        names.append(",");
                    }
                    names.append(rank.getRank_name());
                    // Stops at the first rank with that id.
                    break;
                }
            }
        }
        return names.toString();
    }

    public static boolean isPhone(String phone) {
        // Eleven digits, a leading 1 and a second digit from 3 to 9; surrounding spaces are
        // trimmed first.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone.trim());
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
    }
}
