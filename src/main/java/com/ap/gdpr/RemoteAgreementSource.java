/*
 * An AgreementSource backed by an HTTPS consent server, offering a single agreement. fetchStatus
 * downloads and parses the user's status synchronously. recordChange saves the change in
 * SharedPreferences marked as pending and starts a StatusChangeThread to upload it. That thread
 * reads userId and prefs to build its URL and to clear the pending flag. The constructor resends a
 * change still marked pending, so an upload that failed is retried on the next construction. The
 * user is identified by the MD5 hex of the device's ANDROID_ID.
 */
package com.ap.gdpr;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.app.ApSdk;
import com.ap.gdpr.agreement.Agreement;
import com.ap.gdpr.agreement.AgreementSource;
import com.ap.gdpr.agreement.ResultCallback;
import com.app.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONObject;

final class RemoteAgreementSource implements AgreementSource
{
    private final Context context;

    /**
     * Sent as the userId parameter in both the status check and StatusChangeThread's change
     * upload.
     */
    final String userId;
    /**
     * Holds the last recorded change and its pending flag; StatusChangeThread reads and updates
     * the same preferences.
     */
    final SharedPreferences prefs;

    private final Agreement[] agreements;

    public RemoteAgreementSource(Context context)
    {
        this.context = context;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Gives 32 lowercase hex characters, or an empty string when MD5 is unavailable.
        userId = md5(androidId, "");
        prefs = context.getSharedPreferences("agreements", Context.MODE_PRIVATE);

        final String cid = "1fc54da2d68b7ff052bbb7667f4899e6";
        // The agreement's URL carries the app id and the same consent id, which fetchStatus later
        // sends back as consentId.
        agreements = new Agreement[] {
                new ServerAgreement(cid, String.format("https://%s/consent/agreement?appId=%s&consentId=%s",
                        "gdpr.sampleads.example", ApSdk.getAppId(), cid))
        };

        // resend a change that has not reached the server yet
        if (!prefs.getBoolean("agreement_server_state", true)) {
            // The flag defaults to true, so a fresh install with nothing recorded sends nothing.
            // recordChange writes all four keys together, so once it is false the others are
            // present.
            scheduleChange(prefs.getString("agreement_type", "nothing"),
                    prefs.getLong("agreement_timestamp", System.currentTimeMillis()),
                    prefs.getBoolean("agreement_state", false));
        }
    }

    /* package */ static byte[] download(String url) throws IOException
    {
        // Blocks the calling thread for up to 30 seconds to connect plus 30 seconds for each read;
        // "Connection: close" asks the server not to keep the socket open.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Connection", "close");
        InputStream stream = connection.getInputStream();
        try {
            // A status other than 200 becomes an IOException, so callers see only full successful
            // bodies.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Response code is " + connection.getResponseCode());
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int c;
            // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
            while ((c = stream.read(temp, 0, temp.length)) != -1) {
                buffer.write(temp, 0, c);
            }
            buffer.flush();
            return buffer.toByteArray();
        } finally {
            stream.close();
        }
    }

    @Override
    public final Agreement[] getAgreements()
    {
        return agreements;
    }

    @Override
    public final synchronized void recordChange(Agreement agreement, long timestamp, boolean state)
    {
        // The pending flag is cleared only by StatusChangeThread after a successful upload of this
        // change, never of an older one. Until then the change is resent at every construction.
        prefs.edit()
                .putString("agreement_type", agreement.getId())
                .putBoolean("agreement_state", state)
                .putLong("agreement_timestamp", timestamp)
                .putBoolean("agreement_server_state", false)
                .apply();
        // Each call starts its own thread. An older thread still waiting sees that its change is
        // no longer the latest in prefs and does nothing.
        scheduleChange(agreement.getId(), timestamp, state);
    }

    @Override
    public final String getId()
    {
        // A fixed id, so ApGdpr matches and unregisters entries of any instance of this class by
        // the same value.
        return "9d967bdd1579b37dbaa9fa95d39028e0";
    }

    @Override
    public final void fetchStatus(Agreement agreement, ResultCallback callback)
    {
        // Locale.US keeps the formatting independent of the device locale.
        String url = String.format(Locale.US, "https://%s/consent/status/check?userId=%s&appId=%s&consentId=%s",
                "gdpr.sampleads.example", userId, ApSdk.getAppId(), agreement.getId());
        // Any failure, network or JSON, skips the callback. A StatusCallback then never counts
        // down, and awaitStatuses waits its full timeout.
        try {
            byte[] data = download(url);

            JSONObject object = new JSONObject(new String(data));

            // optString gives an empty string when "agree" is missing. Matching ignores case, so
            // "TRUE" gives 1, "false" gives 2, and a missing key or "maybe" gives 0.
            String ret = object.optString("agree");
            int state;
            if ("true".equalsIgnoreCase(ret)) {
                state = 1;
            } else if ("false".equalsIgnoreCase(ret)) {
                state = 2;
            } else {
                state = 0;
            }
            callback.onResult(state);
        } catch (Throwable e) {
            // on failure the callback is not invoked
        }
    }

    private void scheduleChange(String id, long timestamp, boolean flag)
    {
        new StatusChangeThread(this, id, timestamp, flag).start();
    }

    /**
     * Two lowercase hex digits per byte, so byte 0x0a gives "0a". Returns defaultValue only when
     * MD5 is unavailable.
     */
    private static String md5(String source, String defaultValue)
    {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.getBytes());
            byte[] sum = md.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : sum) {
                // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 gives "ff"
                // rather than "ffffffff".
                StringBuilder temp =
                        new StringBuilder(Integer.toHexString(0xff & b));
                while (temp.length() < 2) {
                    temp.insert(0, "0");
                }
                builder.append(temp);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            DebugLog.logException(e);
        }

        return defaultValue;
    }

}
