package com.belritia.openaccess.statetree;

import com.belritia.activemodel.statetree.StateTreeChange;
import com.belritia.openaccess.common.AbstractQuery;

/**
 * Query for state tree changes; the load name goes unchanged to AbstractQuery, and the type
 * property routes it to the state tree actor.
 */
public final class StateTreeQuery extends AbstractQuery<StateTreeChange> {
  
  public static final long serialVersionUID = 1L;
  
  public StateTreeQuery(String loadName) {
    super(loadName);
    addProperty("type", "statetree");
  }
  
  @Override
  public Class<StateTreeChange> getDataType() {
    return StateTreeChange.class;
  }
  
}
