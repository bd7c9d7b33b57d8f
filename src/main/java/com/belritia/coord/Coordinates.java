package com.belritia.coord;

/**
 * The coordinates locating an object.
 */
public interface Coordinates {
}
