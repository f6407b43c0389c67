/*
 * Robolectric tests for the download helpers, run against a local HttpServer that is started
 * before each test and stopped after it. BitmapDownloader, FileDownloader and FileCache each fetch
 * from this server. It answers by path with a small PNG, a 404, a short text body, or a body cut
 * off mid-stream.
 */
package com.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Real image decoding, so that bad data decodes to nothing. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Plain text served at any path other than the image path. It is not an image, so it also
     * serves as undecodable data for the bitmap test.
     */
    final byte[] body = "creative body".getBytes();
    HttpServer server;
    String base;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 PNG, so the decoded size can be checked against exact numbers.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] bytes = path.equals("/image.png") ? png.toByteArray() : body;
            // "/cut" drops the connection part-way through its body
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, path.equals("/cut") ? 0 : bytes.length);
            if (path.equals("/cut")) {
                exchange.getResponseBody().write(bytes);
                exchange.getResponseBody().flush();
                throw new IllegalStateException("cut");
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void bitmapDownloaderDecodesOnlyAWholeImage() {
        Bitmap bitmap = BitmapDownloader.downloadBitmap(base + "/image.png");
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        assertNull(BitmapDownloader.downloadBitmap(base + "/missing"));
        // A 200 reply whose bytes are not an image must give null rather than a bitmap.
        assertNull(BitmapDownloader.downloadBitmap(base + "/body"));
    }

    @Test
    public void fileDownloaderWritesOnlyA200Body() throws Exception {
        File file = new File(app.getFilesDir(), "ad.bin");
        assertTrue(FileDownloader.download(base + "/body", file.getPath()));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        File missing = new File(app.getFilesDir(), "missing.bin");
        assertFalse(FileDownloader.download(base + "/missing", missing.getPath()));
        // A failed download, whether a 404 or a cut stream, must leave no file behind.
        assertFalse(missing.exists());
        File cut = new File(app.getFilesDir(), "cut.bin");
        assertFalse(FileDownloader.download(base + "/cut", cut.getPath()));
        assertFalse(cut.exists());
    }

    @Test
    public void fileCacheStoresUnderRandomNamesAndClears() throws Exception {
        Field cacheDir = FileCache.class.getDeclaredField("cacheDir");
        cacheDir.setAccessible(true);
        // Clears the static cacheDir so that downloadToCache resolves the directory again from
        // this test's application.
        cacheDir.set(null, null);
        File file = new File(FileCache.downloadToCache(app, base + "/body"));
        assertTrue(file.getName().matches("[A-Za-z0-9]{12}"));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertNull(FileCache.downloadToCache(app, base + "/missing"));
        // The 404 added nothing, so the single file is the earlier download.
        assertEquals(1, file.getParentFile().list().length);
        FileCache.clear(app);
        assertEquals(0, file.getParentFile().list().length);
    }
}
