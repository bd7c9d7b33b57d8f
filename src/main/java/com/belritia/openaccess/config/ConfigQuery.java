package com.belritia.openaccess.config;

import com.google.common.base.Objects;
import com.belritia.openaccess.common.AbstractQuery;
import com.typesafe.config.Config;

/**
 * Gateway configuration query.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("SE_BAD_FIELD")
public final class ConfigQuery extends AbstractQuery<OAConfig> {

    /**
     * Serialization compliance.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Optional configuration to update with. If not specified, the effect is to
     * request the configuration snapshot for the specified query string.
     */
    private Config config;

    private ConfigQuery(final String key) {
        super(key);
    }
    
    @Override
    public Class<OAConfig> getDataType() {
        return OAConfig.class;
    }    

    /**
     * The config may be null; a null config means a snapshot request rather than an update.
     */
    private ConfigQuery(final String key, final Config update) {
        super(key);
        this.config = update;
    }

    /**
     * Return the (optionally) specified update configuration.
     *
     * @return (optional) Specified config update.
     */
    public Config getConfig() {
        return this.config;
    }

    /**
     * Create a query without a config update.
     *
     * @param key Query string.
     * @return New query object.
     */
    public static ConfigQuery create(final String key) {
        return new ConfigQuery(key);
    }

    public static ConfigQuery create(final String key, final Config update) {
        return new ConfigQuery(key, update);
    }

    /**
     * Returns whether two objects represent ConfigQuery instances that are
     * equal.
     *
     * @param other Object to compare this to.
     * @return true if the queries are equal, otherwise false.
     */
    @Override
    public boolean equals(final Object other) {
        boolean ret = false;
        if (other instanceof ConfigQuery) {
            ConfigQuery otherQuery = (ConfigQuery) other;
            ret = Objects.equal(getQuery(), otherQuery.getQuery());
            // Properties from the base class are ignored; only the query string and config take
            // part, matching hashCode below.
            ret &= Objects.equal(getConfig(), otherQuery.getConfig());
        }

        return ret;
    }

    /**
     * Return object hash code.
     *
     * @return Object hash code value.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getQuery(), getConfig());
    }
}
