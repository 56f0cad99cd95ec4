/*
 * Builds strings of n random lowercase hex digits, each from one nextInt(16) call on a Random
 * shared by every call.
 */
package com.valtavio.bbcad.module.tts;

import java.util.Random;

public class RandomUtil {

    private static final Random random = new Random();

    /**
     * Returns n random hexadecimal characters.
     */
    public static String getRandomHex(int n) {
        StringBuilder builder = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            builder.append(Integer.toHexString(random.nextInt(16)));
        }
        return builder.toString();
    }

}
