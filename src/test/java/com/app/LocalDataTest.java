/*
 * Robolectric tests for the local helpers: AppInfo's manifest checks, the apv file cache,
 * DatabaseManager's shared connection, DebugLog's toasts and GzipUtils. The static state in
 * ApvCache and DatabaseManager is reset at the start of each of their tests, so results do not
 * depend on test order.
 */
package com.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appInfoReadsTheLibraryManifest() {
        AppInfo info = new AppInfo(app);
        // The manifest the tests run with is expected to mark the activity enabled and its theme
        // transparent.
        assertTrue(info.isActivityEnabled());
        assertTrue(info.isTransparentTheme());
        String[] permissions = AppInfo.getRequestedPermissions(app);
        // containsPermission needs an exact, case-sensitive match: a lower-case name or a
        // truncated prefix is not found.
        assertTrue(AppInfo.containsPermission(permissions, "android.permission.INTERNET"));
        assertFalse(AppInfo.containsPermission(permissions, "android.permission.internet"));
        assertFalse(AppInfo.containsPermission(permissions, "android.permission.INTERNE"));
    }

    @Test
    public void apvCacheMakesItsDirAndClearsPlainFiles() throws Exception {
        ApvCache.cacheDir = null;
        ApvCache.ensureDir(app);
        File dir = new File(app.getFilesDir(), "apv");
        assertTrue(dir.isDirectory());
        assertTrue(new File(dir, "ad.html").createNewFile());
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdir());
        assertTrue(new File(sub, "kept").createNewFile());
        // clearCache deletes the plain files in the apv directory but leaves subdirectories and
        // their contents in place.
        ApvCache.clearCache(app);
        assertArrayEquals(new String[] {"sub"}, dir.list());
    }

    @Test
    public void databaseManagerCountsItsUsers() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton makes getInstance throw IllegalStateException until init2 has
        // run.
        instance.set(null, null);
        try {
            DatabaseManager.getInstance();
            fail();
        } catch (IllegalStateException expected) {
        }
        DatabaseManager.init2(app);
        DatabaseManager manager = DatabaseManager.getInstance();
        SQLiteDatabase db = manager.openDatabase();
        // Opening twice returns the same database and raises a use count. The first close only
        // lowers that count, and the second, reaching zero, closes the database.
        assertSame(db, manager.openDatabase());
        manager.closeDatabase();
        assertTrue(db.isOpen());
        manager.closeDatabase();
        assertFalse(db.isOpen());
        // an extra close keeps the count at zero, so the next open opens again
        manager.closeDatabase();
        SQLiteDatabase again = manager.openDatabase();
        assertNotSame(db, again);
        assertTrue(again.isOpen());
        manager.closeDatabase();
        assertFalse(again.isOpen());
    }

    @Test
    public void debugLogToastsFromAnyThreadAndIgnoresMissingReporting() throws Exception {
        // The toast is requested from a worker thread and only appears once the main looper runs,
        // so showToast hands its work to the main thread.
        Thread worker = new Thread(() -> DebugLog.getInstance().showToast(app, "hello"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // With no crash reporting set up, both calls must return without throwing.
        DebugLog.logException(new RuntimeException());
        DebugLog.logCustomEvent("event");
    }

    @Test
    public void gzipInflatesAndGivesEmptyForBadInput() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write("ad body".getBytes("UTF-8"));
        }
        assertEquals("ad body", new String(GzipUtils.decompress(zipped.toByteArray()), "UTF-8"));
        // Input that is not gzip gives an empty array instead of an exception.
        assertEquals(0, GzipUtils.decompress("not gzip".getBytes("UTF-8")).length);
    }
}
