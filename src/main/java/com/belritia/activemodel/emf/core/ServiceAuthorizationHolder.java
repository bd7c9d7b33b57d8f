package com.belritia.activemodel.emf.core;

/**
 * Static retainer for the authorization configuration.
 */
public class ServiceAuthorizationHolder {
	
	/**
	 * Null until setAuthorization is called, and nothing here guards reads against that.
	 */
	private static ServiceRepoAuthorization instance;

	/**
	 * @return the instance
	 */
	public static ServiceRepoAuthorization getAuthorization() {
		return instance;
	}
	
	/**
	 * Replaces any previous instance; there is no synchronization, so readers on other threads may
	 * not see the update at once.
	 */
	public static void setAuthorization(ServiceRepoAuthorization instanceParam) {
		instance = instanceParam;
	}
	
}
