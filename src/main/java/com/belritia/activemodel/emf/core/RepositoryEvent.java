package com.belritia.activemodel.emf.core;

import com.belritia.activemodel.core.InternalServiceRepository;

import java.util.Set;

/**
 * This event informs filtering clients that the repository filtered here has been reloaded and its contents replaced.
 */
public final class RepositoryEvent {
	private final InternalServiceRepository repo;
	/**
	 * The set of role names this repository is filtered for, held as given by the constructor.
	 */
	private final Set<String> filterName;
	
	/**
	 * Role set comes first and repository second, the reverse of the field order.
	 */
	public RepositoryEvent(Set<String> roles,InternalServiceRepository repoParam) {
		this.repo = repoParam;
		this.filterName = roles;
	}
	
	/**
	 * @return the new repository
	 */
	public InternalServiceRepository getRepo() {
		return repo;
	}

	/**
	 * @return the filter name
	 */
	public Set<String> getFilterNames(){
		return filterName;
	}
	
	/**
	 * A simple listener contract for repository events.
	 */
	public interface RepositoryListener {
		void onRepositoryEvent(RepositoryEvent repoEvent);
	}
}
