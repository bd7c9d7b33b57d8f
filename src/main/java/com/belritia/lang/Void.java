/*
 * Singleton placeholder type whose only instance comes from get.
 */
package com.belritia.lang;

public final class Void {

    private static final Void INSTANCE = new Void();

    private Void() {
    }

    public static Void get() {
        return INSTANCE;
    }
}
