/*
 * Matches objects whose identifier equals one fixed at construction, given either as a string or
 * taken from another identified object.
 */
package com.belritia.id;

import com.google.common.base.Predicate;

public final class HasIdentifierPredicate implements Predicate< HasIdentifier >
{

    private final String id;

    public HasIdentifierPredicate( final String idParam ) {
        id = idParam;
    }

    public HasIdentifierPredicate( final HasIdentifier hasIdentifierParam ) {
        this( hasIdentifierParam.getId() );
    }

    @Override
    public boolean apply( final HasIdentifier hasIdParam ) {
        // Calls equals on the tested object's identifier, so a null identifier there throws
        // NullPointerException.
        return hasIdParam.getId().equals( id );
    }
}
