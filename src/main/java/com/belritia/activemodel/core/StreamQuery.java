package com.belritia.activemodel.core;

/**
 * The base type for queries used to get a stream.
 */
public interface StreamQuery {

}
