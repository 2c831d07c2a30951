package com.zenlerix.money.mimi.utils;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of a cache directory.
 */
public class FileUtil {

    /** Total size of the files under path, as text such as "0KB", "12.5KB" or "3.2MB". */
    public static String getDirSize(String path) {
        long size = size(new File(path));
        if (size < 1024 * 1024) {
            return size == 0 ? "0KB" : String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }

    private static long size(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File f : files) {
            size += size(f);
        }
        return size;
    }

    /** Deletes everything inside path, keeping path itself. */
    public static void deleteAllInDir(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteAllInDir(f.getPath());
            }
            f.delete();
        }
    }
}
