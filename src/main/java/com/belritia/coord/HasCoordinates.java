package com.belritia.coord;

/**
 * Implemented by objects that can report the coordinates locating them.
 */
public interface HasCoordinates
{
    /**
     * Gets the coordinates of this object.
     * @return the coordinates
     */
    Coordinates getCoordinates();
}
