package com.belritia.openaccess.common;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.belritia.openaccess.Query;

import java.util.Map;

/**
 * Default extension of {@link Query}. This is usually extended by query
 * implementations rather than implementing Query directly.
 *
 * @param <D> Query result data type.
 */
public abstract class AbstractQuery<D> implements Query<D> {

    /**
     * Serialization compliance.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Query properties.
     */
    private final Map<String, String> properties = Maps.newHashMap();

    /**
     * Query string.
     */
    private final String query;

    /**
     * Construct with query Id.
     *
     * @param queryParam Query string.
     */
    public AbstractQuery(final String queryParam) {

        // A null query string is rejected with IllegalArgumentException, so getQuery and toString
        // never return null.
        Preconditions.checkArgument(queryParam != null, "Query string cannot be null");
        this.query = queryParam;
    }

    /**
     * Add a property.
     *
     * @param key Property key.
     * @param value Property value.
     */
    public final void addProperty(final String key, final String value) {
        properties.put(key, value);
    }

    @Override
    public final String getProperty(final String name) {
        // A missing key, or a key stored with a null value, yields the empty string rather than
        // null.
        return Objects.firstNonNull(properties.get(name), "");
    }

    @Override
    public final String getQuery() {
        return query;
    }

    @Override
    public abstract Class<D> getDataType();

    @Override
    public final String toString() {
        return query;
    }

    @Override
    public boolean equals(Object o) {

        // The type check comes before the identity check, so null is rejected here. The data type
        // is compared too, so subclasses with the same query string but different result types are
        // unequal.
        if (!(o instanceof AbstractQuery<?>)) {
            return false;
        }

        if (o == this) {
            return true;
        }

        final AbstractQuery<?> other = (AbstractQuery<?>) o;
        return Objects.equal(query, other.query)
                && Objects.equal(properties, other.properties)
                && Objects.equal(getDataType(), other.getDataType());
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return Objects.hashCode(query, properties, getDataType());
    }
}
