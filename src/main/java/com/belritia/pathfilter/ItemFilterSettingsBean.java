/*
 * Holds one named item filter: an ordered list of conditions, each serialized as a target element.
 * Conditions can be replaced as a whole through setConditions or withConditions, or appended one
 * at a time. Every append route ends in addCondition(ConditionSettingsBean), which first passes
 * the list through CollectionUtility.newListIfNull. Equality compares the name and the conditions
 * in order.
 */
package com.belritia.pathfilter;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.belritia.collection.CollectionUtility;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public final class ItemFilterSettingsBean implements Serializable {

    static final long serialVersionUID = 1L;
    

    private List<ConditionSettingsBean> conditions;
    private String name;

    public ItemFilterSettingsBean() {
    }

    public ItemFilterSettingsBean(String name) {
        this.name = name;
    }

    public List<ConditionSettingsBean> getConditions() {
        return conditions;
    }

    @XmlElement(name = "target")
    public void setConditions(List<ConditionSettingsBean> conditions) {
        // Keeps the caller's list itself, so later changes the caller makes to that list show up
        // in this filter.
        this.conditions = conditions;
    }

    public ItemFilterSettingsBean withConditions(Iterable<ConditionSettingsBean> conditions) {
        // Copies the iterable into a new ArrayList, so this filter is detached from the source and
        // the list can be appended to.
        this.conditions = Lists.newArrayList(conditions);
        return this;
    }

    public ItemFilterSettingsBean addCondition(ActivePathFilterConditionType type, String attribute, String target) {
        ConditionSettingsBean conditionSettingsBean = new ConditionSettingsBean(type, attribute, target);
        addCondition(conditionSettingsBean);
        return this;
    }

    public ItemFilterSettingsBean addCondition(ActivePathFilterConditionType type, String target) {
        // Fills in the attribute from the type; for example Dataview with target X adds attribute
        // Group and value X. A null type throws NullPointerException.
        return addCondition(type, type.getAttribute(), target);
    }

    public void addAllCondition() {
        // An All condition carries no attribute or value, both null.
        ConditionSettingsBean conditionSettingsBean = new ConditionSettingsBean(ActivePathFilterConditionType.All, null, null);
        addCondition(conditionSettingsBean);

    }

    public void addCondition(ConditionSettingsBean conditionSettingsBean) {
        conditions = CollectionUtility.newListIfNull(conditions);
        conditions.add(conditionSettingsBean);
    }

    public String getName() {
        return name;
    }

    @XmlAttribute
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        boolean eq = false;

        if (o instanceof ItemFilterSettingsBean) {
            ItemFilterSettingsBean t = (ItemFilterSettingsBean) o;

            // Same null rule as the role bean: a null list equals only a null list, never an empty
            // one.
            eq = 
                (conditions == null || t.conditions == null ? conditions == t.conditions
                        : Iterables.elementsEqual(conditions, t.conditions)) &&
                Objects.equal(name, t.name);
        }

        return eq;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(conditions, name);
    }

    @Override
    public String toString() {
        Map<String, String> props = Maps.newHashMap();
        props.put("name", name);
        props.put("conditions", String.valueOf(conditions));
        return ItemFilterSettingsBean.class.getSimpleName() + props.toString();
    }
}
