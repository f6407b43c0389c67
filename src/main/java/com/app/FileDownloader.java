package com.app;

import android.support.annotation.WorkerThread;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloader
{
    /**
     * Blocking; returns true only after a 200 response is fully written to the file outfile.
     */
    @WorkerThread
    public static boolean download(String url, String outfile) {
        HttpURLConnection connection = null;
        InputStream input;
        OutputStream output = null;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // 5000 ms each for connect and for every read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            connection.setDefaultUseCaches(false);

            // Only exactly 200 counts; other 2xx codes also return false.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            input = new BufferedInputStream(connection.getInputStream(), 8192);
            output = new FileOutputStream(outfile);

            byte[] bytes = new byte[1024];
            int count;

            while ((count = input.read(bytes)) != -1)
                output.write(bytes, 0, count);

            output.flush();
            try {
                input.close();
            } catch (IOException e) {
            }
            try {
                output.close();
            } catch (IOException e) {
            }

            return true;
        } catch (Exception e) {
            // A failure part-way leaves no connection or file open, and no partial file behind.
            if (connection != null)
                connection.disconnect();
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e2) {
                }
                new File(outfile).delete();
            }
            return false;
        }
    }
}
