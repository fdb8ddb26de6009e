/*
 * Measures and clears the app's internal and external cache directories, and keeps a lazily
 * created shared instance holding a list of shop items. Sizes come from a recursive walk that sums
 * file lengths and are shown as KB, MB or GB with two decimals. Clearing empties both directories
 * but keeps the directories themselves.
 */
package com.evlezo.app.utils;

import android.content.Context;

import com.evlezo.app.ware_manage.vo.ShopItemVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 应用缓存大小与清理, 以及店铺分类数据的保存
 */
public class DataManager {
    private static DataManager instance;
    private ArrayList<ShopItemVO> shopVos;

    /**
     * synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized DataManager getInstace() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void addShopVos(ArrayList<ShopItemVO> shopVos) {
        // The caller's list reference is stored, so later changes to that list are seen here.
        this.shopVos = shopVos;
    }

    /**
     * 内部与外部缓存目录的总大小, 如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable, and
        // getFolderSize counts that as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or an unreadable directory; such a folder adds 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 删除目录下的全部内容, 保留目录本身
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Children are emptied first because File.delete fails on a non-empty
                    // directory.
                    deleteDir(f);
                }
                f.delete();
            }
        }
    }

    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        // Under 1024 bytes the result is "0KB" rather than a fraction.
        if (kb < 1) {
            return "0KB";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // E.g. 1536 bytes is 1.5 KB and prints "1.50KB"; 1310720 bytes is 1.25 MB and prints
            // "1.25MB".
            return String.format(Locale.CHINA, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.CHINA, "%.2fMB", mb);
        }
        return String.format(Locale.CHINA, "%.2fGB", gb);
    }
}
