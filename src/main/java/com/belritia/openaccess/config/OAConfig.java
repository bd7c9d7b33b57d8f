package com.belritia.openaccess.config;

import com.google.common.base.Objects;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.io.Serializable;

/**
 * Wrapper object for access configuration.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("SE_BAD_FIELD")
public final class OAConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Config keyID.
     */
    private String id;

    /**
     * Config object.
     */
    private Config config = ConfigFactory.empty();

    /**
     * Construct with default configuration. For use with frameworks / handlers.
     */
    public OAConfig() {
        // Starts with an empty config and a null id.
        this(ConfigFactory.empty());
    }

    /**
     * Construct with configuration.
     *
     * @param configParam Config to construct with.
     */
    public OAConfig(final Config configParam) {
        this.config = configParam;
    }

    /**
     * Construct with config id and configuration.
     *
     * @param idParam id for config.
     * @param configParam Config to construct with.
     */
    public OAConfig(final String idParam, final Config configParam) {
        this.id = idParam;
        // The config is stored as given, so a null argument leaves the config null even though the
        // field starts as empty.
        this.config = configParam;
    }

    /**
     * Sets the configuration of this OAConfig object.
     *
     * @param configParam Configuration.
     */
    public void setConfig(final Config configParam) {
        // Replaces the config without a null check.
        this.config = configParam;
    }

    public Config getConfig() {
        return this.config;
    }

    /**
     * @return configuration ID.
     */
    public String getId() {
        return id;
    }

    /**
     * Set the configuration ID.
     *
     * @param idParam ID to set.
     */
    public void setId(final String idParam) {
        this.id = idParam;
    }

    /**
     * Returns string representation of the configuration.
     *
     * @return Configuration string.
     */
    @Override
    public String toString() {
        return "OAConfig{"
                + "id=" + id
                + ",config=" + config
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        boolean res;
        if (this == o) {
            res = true;
        } else if (o != null && getClass() == o.getClass()) {
            OAConfig oaConfig = (OAConfig) o;
            res = Objects.equal(config, oaConfig.config) && Objects.equal(id, oaConfig.id);
        } else {
            res = false;
        }
        return res;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals.
        return Objects.hashCode(config, id);
    }
}
