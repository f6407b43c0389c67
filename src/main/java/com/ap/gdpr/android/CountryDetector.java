package com.ap.gdpr.android;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Detects country codes for current user
 */
public final class CountryDetector {

    /**
     * Lower-case two-letter codes. GeoCheckThread compares against them ignoring case.
     */
    final String[] euCountryCodes = new String[]{
            "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv",
            "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "uk", "is", "li", "no", "gb", "ch"
    };

    /**
     * Package-private. Outside code uses CountryDetectorHolder.DETECTOR.
     */
    CountryDetector() {
    }

    /**
     * Receives SIM and network country codes.
     *
     * @param context context used to reach the telephony service
     * @return SIM country code and network country code (either may be <code>null</code>),
     * or <code>null</code> if context or service is unavailable.
     */
    static String[] detectCountryCodes(Context context) {

        if (context == null) {
            return null;
        }

        // Slot 0 holds the SIM country and slot 1 the network country. A slot stays null when its
        // value is absent or not two letters long.
        String[] result = new String[2];
        try {
            TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String userCountry = tmgr.getSimCountryIso();
            if (userCountry != null && userCountry.length() == 2) {
                // Locale.US keeps lower-casing independent of the device locale. A Turkish locale
                // would otherwise turn "I" into a dotless i.
                result[0] = userCountry.toLowerCase(Locale.US);
            }

            if (tmgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                // the network country is not read on CDMA phones
                String networkCountry = tmgr.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    result[1] = networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing service or a security exception, drops both codes and
            // returns null.
            return null;
        }

        return result;
    }
}
