/*
 * Tears down object graphs. destroy calls destroy() on a Destroyable, recurses into a Collection
 * through destroyAll, and ignores anything else, including null. destroyAll empties collections
 * after visiting them, and destroyAllEx clears only when bClear is true.
 */
package com.belritia.cleanup;

import java.util.Collection;

public class DestroyableUtil
{
	public static void destroy(Object obj)
	{
		if(obj instanceof Destroyable)
		{
			((Destroyable)obj).destroy();
		}
		else if(obj instanceof Collection)
		{
			destroyAll((Collection<?>)obj);
		}
	}
	
	public static void destroyAll(Collection<? extends Object> collObjs)
	{
		if(collObjs == null) {return;}
		
		for(Object obj : collObjs)
		{
			destroy(obj);
		}
		
		// Clearing after the loop means nested collections have already been emptied by the
		// recursive destroy calls.
		collObjs.clear();
	}
	
	public static void destroyAll(Object[] arrObjs)
	{
		if(arrObjs == null) {return;}
		
		for(Object obj : arrObjs)
		{
			destroy(obj);
		}
	}
	
	
	public static <K extends Destroyable> void destroyAllEx(Collection<K> destroyables)
	{
		destroyAllEx(destroyables,true);
	}
	
	public static <K extends Destroyable> void destroyAllEx(Collection<K> destroyables,boolean bClear)
	{
		// An empty collection returns here, so no clear is attempted on it.
		if(destroyables==null || destroyables.isEmpty()) {return;}
		
		for(Destroyable destroyable : destroyables)
		{
			destroyable.destroy();
		}
		
		if(bClear)
		{
			destroyables.clear();
		}
	}
}
