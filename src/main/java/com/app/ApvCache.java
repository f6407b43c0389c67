package com.app;

import android.content.Context;

import java.io.File;

/**
 * Directory "apv" under the app's private files dir, resolved once per process.
 */
@SuppressWarnings("WeakerAccess")
public final class ApvCache {
    public static String cacheDir;

    /**
     * Deletes plain files only; subdirectories that still hold files remain.
     */
    public static void clearCache(Context context) {
        ensureDir(context);

        File dir = new File(cacheDir);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
    }

    /**
     * Public so other classes can make sure the directory exists before using cacheDir.
     */
    public static void ensureDir(Context context) {
        if (cacheDir == null) {
            cacheDir = context.getFilesDir() + "/apv/";
            new File(cacheDir).mkdirs();
        }
    }
}
