package com.belritia.activemodel.emf.core;

import com.belritia.activemodel.core.InternalServiceRepository;
import com.belritia.pathfilter.RoleFilterSettings;
import com.belritia.startable.Startable;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * Provide service repository instances based on user roles.
 */
public interface ServiceRepoAuthorization extends Startable{
	
	/**
	 *  Role name for anonymous requestors
	 */
	public static final String ROLE_ANONYMOUS = "ROLE_ANONYMOUS";

	/**
	 * @return  the repository corresponding to a particular user role
	 */
	InternalServiceRepository getOrCreateRepository(String roleName);

	/**
	 * 
	 * @param userRoles list of user roles
	 * 
	 * @return  repository corresponding to the list of user roles
	 */
	InternalServiceRepository getOrCreateRepository(Iterable<String> userRoles);
	
	/**
	 * @return the repository for each role
	 */
	Map<Set<String>,InternalServiceRepository> getRoleRepositories();

	/**
	 * Associates a repository with a single role, while getRoleRepositories keys repositories by
	 * role sets.
	 */
	void addRepository(String role, InternalServiceRepository repo);

	/**
	 * Two overloads accept settings, either as an already parsed object or as a file.
	 */
	void setSettings(RoleFilterSettings settings);
	
	void setSettings(File settings);
	
	/**
	 * Registered listeners receive a RepositoryEvent when a filtered repository is reloaded and
	 * its contents replaced.
	 */
	void addListener(RepositoryEvent.RepositoryListener listener);
	
}
