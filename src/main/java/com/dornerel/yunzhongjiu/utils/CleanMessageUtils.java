/*
 * Measures and empties the app's cache directories: the internal one always, and the external one
 * only while external storage is mounted. getTotalCacheSize sums file lengths recursively through
 * getFolderSize and turns the byte total into a short text through getFormatSize. clearAllCache
 * walks the same directories through deleteDir.
 */
package com.dornerel.yunzhongjiu.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部与外部 cache 目录）的大小和清除
 */
public class CleanMessageUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null even while mounted; getFolderSize counts null as
            // 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // A null external directory is skipped by deleteDir's first check.
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的全部内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first, since File.delete removes a directory only when it is
            // empty.
            deleteDir(child);
            // The result of delete is ignored, so a file that cannot be removed stays and is
            // counted again by the next size check.
            child.delete();
        }
    }

    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return 0;
        }
        for (File f : fileList) {
            // Nested folders add the sizes of their files only; the directory entries themselves
            // count nothing.
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * 格式化大小，如 0K、12.50KB、3.20MB
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes reports as 0K.
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // For example, 12800 bytes is 12.5 KB, rounded half-up to two places as 12.50KB.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        // Here the double goes into BigDecimal directly; it is still rounded half-up to two
        // places.
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
