/*
 * Builds and splits ids of the form path, separator, structure, which StateTreePlain uses as its
 * id.
 */
package com.belritia.activemodel.plain.statetree;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

/**
 * This will be used to match Ids of parts and state trees.
 */
public final class StateTreeIdUtility {
  public static final String ROOT_ID = "ROOT";

  static final String CONTENT_SEPERATOR = "|";

  /**
   * createPartId("a", "b") gives "a|b". A null or empty structure gives just "a", and a null path
   * gives "".
   */
  public static String createPartId(String path, String structure) {
    String ret = "";
    if (path != null) {
      ret = Strings.isNullOrEmpty(structure) ? path : path + CONTENT_SEPERATOR + structure;
    }
    return ret;
  }

  /**
   * Splits at the first separator, so "a|b|c" gives "a", and an id with no separator is returned
   * whole.
   */
  public static String getPath(String pathId) {
    Preconditions.checkNotNull(pathId, "id cannot be null");
    String path = pathId;
    if (pathId.contains(CONTENT_SEPERATOR)) {
      path = pathId.substring(0, pathId.indexOf(CONTENT_SEPERATOR));
    }
    return path;
  }

  /**
   * Returns null if there is no separator. "a|b|c" gives "b|c", and "a|" gives "".
   */
  public static String getStructure(String pathId) {
    Preconditions.checkNotNull(pathId, "id cannot be null");
    String structure = null;
    if (pathId.contains(CONTENT_SEPERATOR)) {
      structure = pathId.substring(pathId.indexOf(CONTENT_SEPERATOR) + 1, pathId.length());
    }
    return structure;
  }
}
