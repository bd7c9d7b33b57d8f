/*
 * Binds the shared AutoBeansCompatible serialiser base to DataViewHeadlinePlain by passing that
 * class to its constructor, with no further behaviour.
 */
package com.belritia.activemodel.plain.dataview.serialisers;

import com.belritia.activemodel.plain.dataview.DataViewHeadlinePlain;
import com.belritia.openaccess.serialise.jackson.OpenAccessDataSerialiser;

public final class DataViewHeadlineSerialiser extends OpenAccessDataSerialiser.AutoBeansCompatible< DataViewHeadlinePlain > {

   public DataViewHeadlineSerialiser(){
      super( DataViewHeadlinePlain.class );
   }
}
