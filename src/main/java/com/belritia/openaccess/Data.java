package com.belritia.openaccess;

import java.util.Map;

/**
 * Data made of string properties.
 */
public interface Data {

    Map<String, String> getProperties();
}
