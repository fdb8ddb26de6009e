/*
 * Keeps the seller app's key-value settings in one private SharedPreferences file, opened lazily
 * from the application instance and cached in a static field that every accessor goes through.
 * Writes go through putValue, which picks the typed putter from the runtime type of the value and
 * commits synchronously. Reads use one getter per key, each with a fixed type and default. Because
 * the getters are typed, a key must always be written with the matching type, or the platform's
 * typed read throws a ClassCastException.
 */
package com.evlezo.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlezo.app.home.activity.SellerApplication;

public class PreUtils {
    /**
     * 配置文件名字
     */
    public final static String PRE_NAME = "SELLER_SP";
    public final static String IS_FIRST = "IS_FIRST";
    public final static String USER_ACCOUNT = "USER_ACCOUNT";
    public final static String USER_PWD = "USER_PWD";
    public final static String APP_KEY = "APP_KEY";
    public final static String SELLER_ID = "SELLERID";
    public final static String OSS_URL_KEY = "OSS_URL_KEY";
    public final static String SWITCH_MUSIC = "SWITCH_MUSIC";
    public final static String GESTURE_KEY = "GESTURE_KEY";
    public final static String APP_UPDATE_TIME_KEY = "APP_UPDATE_TIME_KEY";

    /**
     * Shared cache of the preferences file; it is public, so code can read it directly, but it
     * stays null until initSharedPres or getSharedPres has run.
     */
    public static SharedPreferences preferences;

    /**
     * 初始化SharedPreferences
     */
    public static void initSharedPres(){
        // Opens the file only once; later calls keep the cached instance.
        if (null == preferences) {
            preferences = SellerApplication.getInstence().getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     *  获取SharedPreferences实例
     * @return
     */
    public static SharedPreferences getSharedPres(){
        // Does the same lazy open as initSharedPres, so callers need not call that first.
        if (null == preferences) {
            preferences = SellerApplication.getInstence().getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * 保存数据到 SharedPreferences
     * @param key 键
     * @param value 值
     */
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = getSharedPres().edit();
        // Only String, Boolean, Integer, Float and Long are stored; any other type, and null,
        // falls through every branch, so the commit writes nothing for the key.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // commit writes to disk on the calling thread before it returns; its success flag is
        // ignored.
        editor.commit();
    }

    /**
     * 应用第一次启动, 默认为true
     */
    public static boolean isFirst(){
        SharedPreferences sp = getSharedPres();
        if(sp != null){
            // An absent key counts as a first launch, so this stays true until IS_FIRST is stored
            // as false.
            return sp.getBoolean(IS_FIRST, true);
        }
        return true;
    }

    /**
     * 获取用户账户
     */
    public static String getUserAccount(){
        SharedPreferences sp = getSharedPres();
        if(sp != null){
            return sp.getString(USER_ACCOUNT, "");
        }
        return "";
    }
    /**
     * 获取用户密码
     */
    public static String getUserPwd(){
        SharedPreferences sp = getSharedPres();
        if(sp != null){
            return sp.getString(USER_PWD, "");
        }
        return "";
    }
    /**
     * 获取APP_KEY
     */
    public static String getAppKey(){
        SharedPreferences sp = getSharedPres();
        if(sp != null){
            return sp.getString(APP_KEY, "");
        }
        return "";
    }
    /**
     * 获取卖家ID
     */
    public static String getSellerId(){
        SharedPreferences sp = getSharedPres();
        if(sp != null){
            return sp.getString(SELLER_ID, "");
        }
        return "";
    }
    /**
     * 是否开启音乐模式
     */
    public static boolean isOrderMusic(){
        SharedPreferences sp = getSharedPres();
        if(sp != null){
            // Music is on by default while SWITCH_MUSIC has never been written.
            return sp.getBoolean(SWITCH_MUSIC, true);
        }
        return true;
    }
    /**
     * 获取手势密码
     */
    public static String getGesturePwd(){
        SharedPreferences sp = getSharedPres();
        if(sp != null){
            return sp.getString(GESTURE_KEY, "");
        }
        return "";
    }
    /**
     * 上次更新APP的时间
     */
    public static String getUpdateTime(){
        SharedPreferences sp = getSharedPres();
        if(sp != null){
            return sp.getString(APP_UPDATE_TIME_KEY, "");
        }
        return "";
    }
    /**
     * 删除SP中的key
     * @param key
     */
    public static void deleteValueByKey(String key){
        SharedPreferences.Editor editor = getSharedPres().edit();
        if( null != editor ){
            // Removing a key that is absent changes nothing, but the commit still runs.
            editor.remove( key );
            editor.commit();
        }
    }

    /**
     * 获取OSS地址
     */
    public static String getOssUrl(){
        SharedPreferences sp = getSharedPres();
        if(sp != null){
            return sp.getString(OSS_URL_KEY, "");
        }
        return "";
    }

}
