/*
 * Renders a state tree as text. print(StateTree) builds a header with the id, severity and path,
 * appends the node text and logs it at INFO through an anonymous logger. The node text comes from
 * a depth-first recursion, one line per node.
 */
package com.belritia.activemodel.statetree;

import com.google.common.base.Strings;

import java.util.logging.Logger;

public final class StateTreePrinter {
	/**
	 * Each level adds this many dashes: the root has none, its child "----" and a grandchild
	 * eight.
	 */
	private static final int TREE_PADDING = 4;

	public static void print(StateTree tree) {
		StringBuilder buff = new StringBuilder();

		buff.append("{Tree ID:");

		buff.append(tree.getId());

		buff.append(", Tree severity:");

		buff.append(tree.getSeverity());

		buff.append(", Tree path:");

		buff.append(tree.getPath());

		buff.append("}");
		buff.append("\n");

		buff.append(print(tree.getContent()));

		Logger.getAnonymousLogger().info(buff.toString());
	}

	public static String print(StateTreeNode treeNode) {
		return print(treeNode, 0);
	}

	private static String print(StateTreeNode treeNode, int indent) {
		StringBuilder buff = new StringBuilder();
		buff.append(Strings.repeat("-", indent));
		buff.append(treeNode.getName());
		buff.append("[Data type:");
		buff.append(treeNode.getDataItemType());
		buff.append(", Severity:");
		buff.append(treeNode.getSeverity());

		// The connectivity part is added only when a state is present, so nodes without one print
		// just data type and severity.
		if (treeNode.getConnectivityState() != null) {
			buff.append(", Connected: ");
			buff.append(treeNode.getConnectivityState().toString());
		}

		buff.append("]");
		buff.append("\n");

		for (StateTreeNode child : treeNode.getChildren()) {
			buff.append(print(child, indent + TREE_PADDING));
		}

		return buff.toString();
	}

}
