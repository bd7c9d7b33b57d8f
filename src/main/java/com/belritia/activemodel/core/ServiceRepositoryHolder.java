/*
 * Static holder for one process-wide ServiceRepository; getRepository returns null until
 * setRepository is called.
 */
package com.belritia.activemodel.core;

public class ServiceRepositoryHolder {

    private static ServiceRepository repo;

    public static void setRepository(final ServiceRepository repoParam) {
        repo = repoParam;
    }

    public static ServiceRepository getRepository() {
        return repo;
    }

}
