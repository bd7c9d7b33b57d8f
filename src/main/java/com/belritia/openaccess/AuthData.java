/*
 * Carries authentication data as a map of string properties, serialised by a Jackson serialiser
 * bound through the annotation. Equality and hashing follow the wrapped Properties, and the text
 * form hides the password.
 */
package com.belritia.openaccess;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Objects;
import com.google.common.collect.Maps;
import com.belritia.openaccess.core.Properties;
import com.belritia.openaccess.serialise.jackson.OpenAccessDataSerialiser;

import java.util.Map;

@JsonSerialize(using = AuthData.Serialiser.class)
public final class AuthData implements Data {

    public static final class Serialiser extends OpenAccessDataSerialiser< AuthData > {

        public Serialiser() {
            super( AuthData.class );
        }
    }

    public enum AuthProperties {
        authorised,
        user,
        password,
        roles,
        forgetSender,
        isAdmin,
        error
    }

    private final Properties properties;

    public AuthData() {
        properties = new Properties();
    }

    /**
     * Lets Jackson build an instance from a JSON object of string pairs.
     */
    @JsonCreator
    public AuthData(final Map<String, String> props) {
        properties = new Properties(props);
    }


    @Override
    public Map<String, String> getProperties() {
        return properties.getMap();
    }

    /**
     * Hands out the stored Properties object itself, so edits through it change this instance's
     * equality and hash.
     */
    public Properties getMutableProperties() {
        return properties;
    }

    @Override
    public boolean equals(final Object other) {
        boolean ret = false;
        if (other instanceof AuthData) {
            ret = properties.equals(((AuthData) other).getMutableProperties());
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(properties);
    }

    @Override
    public String toString() {

        // Masks on a copy so the stored password stays intact; an entry keyed password prints as
        // five asterisks.
        final Map<String, String> props = Maps.newHashMap( properties.getMap() );
        if (props.containsKey(AuthProperties.password.toString())) {
            props.put(AuthProperties.password.toString(), "*****");
        }
        return props.toString();
    }
}
