/*
 * Describes one node of a state tree with severity, name, path, snooze and connectivity state, an
 * identifier, child nodes and two type tags. StateTreePrinter walks getChildren recursively with a
 * for-each loop, so a null child list would fail there.
 */
package com.belritia.activemodel.statetree;

import com.belritia.activemodel.common.HasConnectivityState;
import com.belritia.activemodel.common.HasPath;
import com.belritia.activemodel.common.HasSnoozed;
import com.belritia.activemodel.severity.HasSeverity;
import com.belritia.id.HasIdentifier;
import com.belritia.name.HasName;
import com.belritia.openaccess.dataset.DataSetItem;

import java.util.List;

public interface StateTreeNode extends HasSeverity, HasName, HasPath,
		HasSnoozed, HasConnectivityState, HasIdentifier {

	List<StateTreeNode> getChildren();

	DataSetItem.Type getDataItemType();

	StateTreeNodeType getTreeNodeItemType();
	
}
