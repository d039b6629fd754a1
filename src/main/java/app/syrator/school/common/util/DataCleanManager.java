package app.syrator.school.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and clearing of the app's cache folders.
 */
public class DataCleanManager {

    /**
     * @return the bytes of a file, or of all files under a folder; 0 for a missing one
     */
    public static long getFolderSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File item : file.listFiles()) {
            size += getFolderSize(item);
        }
        return size;
    }

    /**
     * @return the size as text, e.g. "512B", "1.50KB", "2.25MB"
     */
    public static String getFormatSize(long size) {
        double kiloByte = size / 1024.0;
        if (kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return String.format(Locale.US, "%.2fKB", kiloByte);
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return String.format(Locale.US, "%.2fMB", megaByte);
        }
        return String.format(Locale.US, "%.2fGB", gigaByte);
    }

    /**
     * Deletes everything in the app's internal cache folder and, when the external storage is
     * mounted, in its external cache folder.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File item : dir.listFiles()) {
            if (item.isDirectory()) {
                deleteContents(item);
            }
            item.delete();
        }
    }
}
