package com.app;

/**
 * STAND-IN: the SDK hides its own strings behind this decoder, which is not rebuilt here. decode
 * ignores its argument and gives the ad server address that the system property "com.app.adServer"
 * names (a server on this machine), by default http://127.0.0.1.
 */
final class StringDecoder {

    static String decode(String encoded) {
        return System.getProperty("com.app.adServer", "http://127.0.0.1");
    }
}
