/*
 * Random test values drawn from one shared Random and from random UUIDs.
 */
package com.belritia.openaccess.dataset;

import com.belritia.openaccess.common.Severity;

import java.util.Random;
import java.util.UUID;

/**
 * Random values for the builders' random() methods.
 */
public final class RandomBuilderUtil {

    private static final Random RANDOM = new Random();
    private static final int MAX_ITEMS = 5;

    private RandomBuilderUtil() {
    }

    public static String genString() {
        // The first eight characters of a random UUID's text, which are all hex digits.
        return UUID.randomUUID().toString().substring(0, 8);
    }

    public static Severity genSeverity() {
        return Severity.values()[RANDOM.nextInt(Severity.values().length)];
    }

    public static boolean genBoolean() {
        return RANDOM.nextBoolean();
    }

    public static int genItemCount() {
        // nextInt(5) gives 0 to 4, so the count runs from 1 to 5 and is never zero.
        return 1 + RANDOM.nextInt(MAX_ITEMS);
    }
}
