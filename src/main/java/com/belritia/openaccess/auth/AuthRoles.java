/*
 * Holds a user's role names and an admin flag; equality, hashing and the text form use only the
 * role list, so the flag never affects them.
 */
package com.belritia.openaccess.auth;

import com.google.common.base.Objects;

import java.util.Collections;
import java.util.List;

public final class AuthRoles {

    private final List< String > roles;
    private final boolean admin;

    public AuthRoles(final List< String > rolesParam, final boolean canAdmin) {
        // Wraps the given list read-only; changes to the caller's list still show through, and a
        // null list throws NullPointerException.
        roles = Collections.unmodifiableList( rolesParam );
        admin = canAdmin;
    }

    public List<String> getRoles() {
        return roles;
    }

    public boolean isAdmin() {
        return admin;
    }

    @Override
    public boolean equals(final Object other) {
        boolean ret = false;
        if ( other instanceof AuthRoles ) {
            final AuthRoles otherResponse = (AuthRoles) other;
            ret = Objects.equal( getRoles(), otherResponse.getRoles() );
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode( roles );
    }

    @Override
    public String toString() {
        return "AuthRoles - " + roles;
    }
}
