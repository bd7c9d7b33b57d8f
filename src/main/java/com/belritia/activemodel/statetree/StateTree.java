/*
 * Describes a tree of state nodes with an id, path, severity and structure, whose root is reached
 * through getContent and whose events go to StateTreeListener objects. StateTreeStreamWrapper sets
 * the path and structure and adds listeners before registering a tree.
 */
package com.belritia.activemodel.statetree;

import com.belritia.activemodel.common.ErrorObservable;
import com.belritia.activemodel.common.HasPath;
import com.belritia.activemodel.severity.HasSeverity;
import com.belritia.id.HasIdentifier;
import com.belritia.observable.Observable;

import java.util.Map;

public interface StateTree extends HasIdentifier, HasPath, HasSeverity,
		Observable<StateTreeListener>, ErrorObservable.HasErrorObservable {
	StateTreeNode getContent();

	void setPath(String path);

	void setStructure(String structure);

	String getStructure();

	void addListener(StateTreeListener listener);
		
	Map<String, String> getMetaData();	
	
}
