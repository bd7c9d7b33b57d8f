/*
 * Holds string properties in insertion order and converts them on read into booleans, integers,
 * severities or any enum; keys may be any object and are stored by toString(). Writes go through
 * put, which by default treats a null value as a removal; setAllowNullValues changes that for
 * later put, set and update calls. Equality and hashing compare only the map.
 */
package com.belritia.openaccess.core;

import com.belritia.openaccess.common.Severity;
import com.google.common.base.Objects;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mutable map of string properties, keyed by name or by an enum constant's name. Values are
 * stored as their string form.
 */
public final class Properties {

    /**
     * Insertion order is kept, so getPublicMap and mkString list properties in the order first
     * put; getMap hands out this live map.
     */
    private final Map<String, String> map = new LinkedHashMap<String, String>();

    private boolean allowNullValues;

    public Properties() {
    }

    public Properties(final Map<String, String> props) {
        if (props != null) {
            map.putAll(props);
        }
    }

    public Map<String, String> getMap() {
        return map;
    }

    /**
     * The properties without the private ones, whose names start with '_'.
     */
    public Map<String, String> getPublicMap() {
        final Map<String, String> ret = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                ret.put(entry.getKey(), entry.getValue());
            }
        }
        return ret;
    }

    public void setAllowNullValues(final boolean allow) {
        allowNullValues = allow;
    }

    /**
     * A null value removes the key, unless null values are allowed.
     *
     * @return whether the value changed.
     */
    public boolean put(final Object key, final Object value) {
        // Key and value both become text, so put(Severity.OK, 3) stores "OK" with "3"; a null key
        // throws on toString.
        final String name = key.toString();
        final String text = value == null ? null : value.toString();
        if (text == null && !allowNullValues) {
            return map.remove(name) != null;
        }
        // An absent key is always a change, even when null values are allowed and the text is
        // null; a present key changes only if its text differs.
        final boolean changed = !map.containsKey(name) || !Objects.equal(text, map.get(name));
        map.put(name, text);
        return changed;
    }

    public String get(final Object key) {
        return map.get(key.toString());
    }

    public String get(final Object key, final String defaultValue) {
        final String value = map.get(key.toString());
        return value == null ? defaultValue : value;
    }

    public boolean getBool(final Object key) {
        return Boolean.parseBoolean(get(key));
    }

    public Integer getInteger(final Object key) {
        final String value = get(key);
        // Integer.valueOf throws NumberFormatException for non-numeric text; only a missing key
        // gives null.
        return value == null ? null : Integer.valueOf(value);
    }

    public Severity getSeverity(final Object key) {
        final Severity ret = getEnum(Severity.class, key);
        return ret == null ? Severity.UNDEFINED : ret;
    }

    public <E extends Enum<E>> E getEnum(final Class<E> type, final Object key) {
        final String value = get(key);
        try {
            return value == null ? null : Enum.valueOf(type, value);
        } catch (IllegalArgumentException e) {
            // Text that names no constant of the enum, including a name in the wrong case, gives
            // null just like a missing key.
            return null;
        }
    }

    /**
     * Replaces all properties with the given ones.
     */
    public void set(final Map<String, String> props) {
        // Clearing first means keys absent from props are dropped; with props null the map ends
        // empty.
        map.clear();
        update(props);
    }

    /**
     * Puts each of the given properties.
     */
    public void update(final Map<String, String> props) {
        if (props != null) {
            for (Map.Entry<String, String> entry : props.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Puts each given property, and removes those given a null value.
     *
     * @return whether anything changed.
     */
    public boolean updateOrClear(final Map<String, String> props) {
        boolean changed = false;
        if (props != null) {
            for (Map.Entry<String, String> entry : props.entrySet()) {
                // A null value removes the key even when null values are allowed, unlike put;
                // otherwise put reports whether the text changed.
                changed |= entry.getValue() == null ? map.remove(entry.getKey()) != null : put(entry.getKey(), entry.getValue());
            }
        }
        return changed;
    }

    public String mkString() {
        return mkString("", "\n");
    }

    /**
     * Each property as prefix + name=value + separator.
     */
    public String mkString(final String prefix, final String separator) {
        final StringBuilder buff = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null value is written as "null"; with the defaults each entry is name=value
            // followed by a newline, including after the last one.
            buff.append(prefix).append(entry.getKey()).append('=').append(entry.getValue()).append(separator);
        }
        return buff.toString();
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof Properties && map.equals(((Properties) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
