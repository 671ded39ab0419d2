// Stand-in for LiteSuits' RandomUtil: random capital letters.
package com.litesuits.common.utils;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    public static String getRandomCapitalLetters(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append((char) ('A' + RANDOM.nextInt(26)));
        }
        return sb.toString();
    }
}
