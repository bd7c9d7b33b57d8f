/*
 * Maps an identified object to its identifier, for use wherever a Guava Function is expected.
 */
package com.belritia.id;

import com.google.common.base.Function;

public final class HasIdentifierFunction< T extends HasIdentifier > implements
        Function< T, String > {

    @Override
    public String apply( T idParam ) {
        return idParam.getId();
    }
}
