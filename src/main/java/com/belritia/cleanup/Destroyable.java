package com.belritia.cleanup;

/**
 * Interface designed to allow items to be destroyed.
 */
public interface Destroyable
{
	/** Destroys this item. **/
	public void destroy();
}
