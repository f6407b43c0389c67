/*
 * Builds random strings of letters and digits from one shared SecureRandom.
 */
package com.app;

import java.security.SecureRandom;

/**
 * Random strings of letters and digits.
 */
final class RandomString {
    private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    static String generate(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks an index from 0 to 61 uniformly, so each of the 62 symbols is
            // equally likely; a length of 0 gives an empty string.
            builder.append(SYMBOLS.charAt(RANDOM.nextInt(SYMBOLS.length())));
        }
        return builder.toString();
    }
}
