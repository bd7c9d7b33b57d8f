/*
 * Binds the shared AutoBeansCompatible serialiser base to DataViewCellPlain by passing that class
 * to its constructor, adding nothing else.
 */
package com.belritia.activemodel.plain.dataview.serialisers;

import com.belritia.activemodel.plain.dataview.DataViewCellPlain;
import com.belritia.openaccess.serialise.jackson.OpenAccessDataSerialiser;

public final class DataViewCellSerialiser extends OpenAccessDataSerialiser.AutoBeansCompatible< DataViewCellPlain > {

   public DataViewCellSerialiser(){
      super( DataViewCellPlain.class );
   }
}
