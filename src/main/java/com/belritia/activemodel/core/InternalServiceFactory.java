/*
 * Extends ServiceFactory with creation of the StateTreeService.
 */
package com.belritia.activemodel.core;

import com.belritia.activemodel.statetree.StateTreeService;

public interface InternalServiceFactory extends ServiceFactory {

    public StateTreeService createStateTreeService();
}
