package com.app;

/**
 * STAND-IN: the SDK hides its own strings behind this cipher, which is not rebuilt here. transform
 * gives its encoded argument back unchanged.
 */
final class Cipher {

    static String transform(String key, String encoded) {
        return encoded;
    }
}
