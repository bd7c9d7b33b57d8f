/*
 * Lets any type expose a string identifier through one getter.
 */
package com.belritia.id;

public interface HasIdentifier {

    String getId();
}
