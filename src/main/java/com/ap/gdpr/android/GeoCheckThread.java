/*
 * Decides on a background thread whether the user is in one of the detector's listed countries,
 * producing 102, 103 or 101. It first fetches a web page and reads a two-letter code from it. If
 * that code is not listed, it falls back to the SIM and network codes from CountryDetector. The
 * result goes to the callback and, when determined, into the geo store.
 */
package com.ap.gdpr.android;

import android.content.Context;
import android.os.Process;

import com.ap.gdpr.agreement.GeoStatusStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Thread which checks whether the user is located in the EU.
 * Result codes: 102 - EU country, 103 - outside the EU, 101 - undetermined.
 */
public final class GeoCheckThread extends Thread {

    final Context context;
    final CountryDetector detector;
    final GeoCheckCallback callback;
    final GeoStatusStore geoCache;

    /**
     * Creates new thread to check geobound.
     *
     * @param detector detector
     * @param context  android context
     * @param callback result callback
     * @param geoCache geo cache
     */
    public GeoCheckThread(CountryDetector detector, Context context, GeoCheckCallback callback, GeoStatusStore geoCache) {

        this.detector = detector;
        this.context = context;
        this.callback = callback;
        this.geoCache = geoCache;
    }

    private static boolean isEuCountry(CountryDetector detector, String code) {

        if (code != null) {
            // The comparison ignores case, so a capitalised code from the page still matches the
            // lowercase list; a null code never matches.
            for (String euCountry : detector.euCountryCodes) {

                if (code.equalsIgnoreCase(euCountry)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final void run() {

        // Runs at background priority so this blocking network work yields CPU to foreground
        // threads.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        HttpURLConnection connection = null;
        InputStream is = null;
        int result;
        try {
            URL url = new URL("https://www.google.com");
            connection = (HttpURLConnection) url.openConnection();
            // Connect and read each wait at most 30 seconds before throwing, which leads to the
            // 101 result.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Connection", "close");
            is = connection.getInputStream();
            int responseCode = connection.getResponseCode();
            // Any non-200 status becomes an exception, so the result is 101 without consulting the
            // SIM or network codes.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Response code is " + connection.getResponseCode());
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            baos.flush();

            String googlePage = baos.toString("UTF-8");
            // Captures the two non-digit characters that follow kGL:' and checks only the first
            // match.
            Pattern pattern = Pattern.compile("kGL:'(\\D\\D)'");
            Matcher matcher = pattern.matcher(googlePage);
            if (matcher.find() && isEuCountry(detector, matcher.group(1))) {
                result = 102;
            } else {
                String[] codes = CountryDetector.detectCountryCodes(context);
                if (codes != null) {
                    // Either code being listed is enough; for example, SIM "us" with network "de"
                    // gives 102.
                    if (isEuCountry(detector, codes[0]) || isEuCountry(detector, codes[1])) {
                        result = 102;
                    } else {
                        result = 103;
                    }
                } else {
                    // Reached when the context is null or the telephony lookup failed.
                    result = 101;
                }
            }
        } catch (Exception ex) {
            result = 101;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // nothing to do
            }
        }

        // The callback hears every outcome, including 101, before the store is updated.
        if (callback != null) {
            callback.onGeoResult(result);
        }

        // only a determined result is cached
        if (result > 101 && geoCache != null) {
            geoCache.setStatus(result);
        }
    }
}
