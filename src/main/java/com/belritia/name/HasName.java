/*
 * Lets any type expose a string name through one getter.
 */
package com.belritia.name;

public interface HasName {

    String getName();
}
