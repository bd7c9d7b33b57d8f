/*
 * Describes one filter condition as a type, an attribute name and a value, each written as an XML
 * attribute. The two-argument constructor takes the attribute from the type, so Sampler with
 * target X gives attribute PluginName and value X, while All and Entity leave the attribute null.
 * Equality and hashing use all three fields.
 */
package com.belritia.pathfilter;

import com.google.common.base.Objects;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;

public final class ConditionSettingsBean implements Serializable {

    static final long serialVersionUID = 1L;
    
    private ActivePathFilterConditionType type;
    private String attribute;
    private String value;

    public ConditionSettingsBean() {
    }

    /**
     * type must be non-null here, or type.getAttribute() throws NullPointerException.
     */
    public ConditionSettingsBean(ActivePathFilterConditionType type, String target) {
        this(type, type.getAttribute(), target);

    }

    public ConditionSettingsBean(ActivePathFilterConditionType type, String attribute, String value) {
        this.type = type;
        this.attribute = attribute;
        this.value = value;

    }

    public ActivePathFilterConditionType getType() {
        return type;
    }

    @XmlAttribute
    public void setType(ActivePathFilterConditionType type) {
        this.type = type;
    }

    public String getAttribute() {
        return attribute;
    }

    @XmlAttribute
    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getValue() {
        return value;
    }

    @XmlAttribute
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        boolean eq = false;

        if (o instanceof ConditionSettingsBean) {
            ConditionSettingsBean b = (ConditionSettingsBean) o;

            // Objects.equal treats two nulls as equal, so two All conditions with null attribute
            // and value compare equal.
            eq = Objects.equal(type, b.type) &&
                Objects.equal(attribute, b.attribute) &&
                Objects.equal(value, b.value);
        }

        return eq;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type, attribute, value);
    }

    @Override
    public String toString() {
        // A null attribute or value is stored as null in the map and prints as null; the key order
        // is not fixed.
        Map<String, String> props = Maps.newHashMap();
        props.put("type", String.valueOf(type));
        props.put("attribute", attribute);
        props.put("value", value);
        return ConditionSettingsBean.class.getSimpleName() + props.toString();
    }
}
