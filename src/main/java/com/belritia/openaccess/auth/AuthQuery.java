/*
 * Query asking for a user's AuthRoles, holding the user as the base query string and the password
 * beside it; equality and hashing use both.
 */
package com.belritia.openaccess.auth;

import com.google.common.base.Objects;
import com.belritia.openaccess.common.AbstractQuery;

public final class AuthQuery extends AbstractQuery<AuthRoles> {

    public static final long serialVersionUID = 1L;

    private final String password;

    public AuthQuery(final String userParam, final String passwordParam) {
        super(userParam);
        this.password = passwordParam;
    }

    public String getUser() {
        // The user name is stored as the superclass query value.
        return getQuery();
    }

    public String getPassword() {
        return password;

    }

    @Override
    public boolean equals(final Object other) {
        boolean ret = false;
        if ( other instanceof AuthQuery ) {
            final AuthQuery otherQuery = (AuthQuery) other;
            ret = Objects.equal( getUser(), otherQuery.getUser() );
            // Both user and password must match, and either may be null.
            ret &= Objects.equal( getPassword(), otherQuery.getPassword() );
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode( getUser(), password );
    }

    @Override
    public Class<AuthRoles> getDataType() {
        // Tells callers the result type this query yields.
        return AuthRoles.class;
    }

}
