package com.app;

import android.content.Context;

import java.io.File;

/**
 * Files sit in one directory under the app's private files dir, resolved once per process.
 */
public class FileCache {
    private static String cacheDir;

    public static String downloadToCache(Context context, String url)
    {
        ensureDir(context);

        // Random 12-character name; existing files are not checked for a clash.
        String outfile = cacheDir + RandomString.generate(12);
        // Returns the full file path, or null if the download failed.
        if (FileDownloader.download(url, outfile))
            return outfile;
        else
            return null;
    }

    /**
     * Deletes plain files only; a non-empty subdirectory is left in place.
     */
    public static void clear(Context context) {
        ensureDir(context);

        File dir = new File(cacheDir);
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                new File(dir, children[i]).delete();
            }
        }
    }


    private static void ensureDir(Context context) {
        if (cacheDir == null) {
            // cacheDir ends with a slash, so file names are appended directly.
            cacheDir = context.getFilesDir() + "/" + Cipher.transform(FileCache.class.getCanonicalName(), "gvkec5jpxmeJRwK") + "api/";
            new File(cacheDir).mkdirs();
        }
    }
}
