package com.belritia.openaccess.statetree;

import com.belritia.activemodel.statetree.StateTreeChange;
import com.belritia.openaccess.common.AbstractQuery;

/**
 * Query for state tree changes; the load name goes unchanged to AbstractQuery.
 */
public final class StateTreeQuery extends AbstractQuery<StateTreeChange> {
  
  public static final long serialVersionUID = 1L;
  
  public StateTreeQuery(String loadName) {
    super(loadName);
  }
  
  @Override
  public Class<StateTreeChange> getDataType() {
    return StateTreeChange.class;
  }
  
}
