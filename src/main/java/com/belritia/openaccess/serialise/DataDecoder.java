package com.belritia.openaccess.serialise;

/**
 * Decodes data objects from text.
 */
public interface DataDecoder {

    <T> T decode(String encodedObj, Class<T> clazz);
}
