/*
 * Static holder for one encoder and one decoder, each settable from anywhere; volatile makes a
 * newly set codec visible to other threads.
 */
package com.belritia.openaccess.serialise;

/**
 * Holds the installed encoder and decoder.
 */
public final class DataCodecHolder {

    private static volatile DataEncoder encoder;
    private static volatile DataDecoder decoder;

    private DataCodecHolder() {
    }

    public static void setEncoder(final DataEncoder encoderParam) {
        encoder = encoderParam;
    }

    public static void setDecoder(final DataDecoder decoderParam) {
        decoder = decoderParam;
    }
}
