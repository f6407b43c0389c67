package com.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.WorkerThread;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches and decodes one image over HTTP.
 */
public final class BitmapDownloader
{
    /**
     * Blocking. Returns null on a non-200 response, undecodable data or any error.
     */
    @WorkerThread
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setUseCaches(false);
            urlConnection.setDefaultUseCaches(false);

            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = null;
                try {
                    inputStream = urlConnection.getInputStream();

                    return BitmapFactory.decodeStream(inputStream);
                } catch (Throwable e) {
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }
}
