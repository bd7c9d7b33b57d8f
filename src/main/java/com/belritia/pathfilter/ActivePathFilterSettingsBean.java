/*
 * Holds one role's filter settings for JAXB under the root element auth: a name, an enabled flag,
 * a flag for filtering inactive gateways, and a list of item filters written as permission
 * elements inside a permissions wrapper. Item filters are created through addItemFilter, which
 * names each one by its position in the list. allPermissions builds a bean whose single item
 * filter holds one All condition. Equality, hashing and toString cover the item filters, the
 * enabled flag and the name, but not filterInactiveGateways.
 */
package com.belritia.pathfilter;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.belritia.collection.CollectionUtility;
import com.belritia.name.HasName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "auth")
public final class ActivePathFilterSettingsBean implements HasName, Serializable {

    static final long serialVersionUID = 1L;
    

    private List<ItemFilterSettingsBean> itemFilters;
    /**
     * Starts true, so a new role is enabled unless the flag is cleared; the setter is marked
     * XmlTransient.
     */
    private boolean enabled = true;
    /**
     * Defaults to the empty string, so an unnamed bean from the no-argument constructor has a
     * non-null name unless setName(null) is called.
     */
    private String name = "";
    /**
     * Starts true; it takes no part in equals, hashCode or toString.
     */
    private boolean filterInactiveGateways = true;

    public ActivePathFilterSettingsBean() {
    }

    public ActivePathFilterSettingsBean(String name) {
        this.name = name;
    }

    public List<ItemFilterSettingsBean> getItemFilters() {
        return itemFilters;
    }

    @XmlElementWrapper(name = "permissions")
    @XmlElement(name = "permission")
    public void setItemFilters(List<ItemFilterSettingsBean> itemFilters) {
        this.itemFilters = itemFilters;
    }

    public ItemFilterSettingsBean addItemFilter() {
        ItemFilterSettingsBean itemFilter = new ItemFilterSettingsBean();
        // The result is stored back into the field so the add below and later calls use the same
        // list.
        itemFilters = CollectionUtility.newListIfNull(itemFilters);
        itemFilters.add(itemFilter);
        // The name uses the size after the add: the first filter becomes Permission1 and the next
        // Permission2. If the list was set with three items beforehand, the new one becomes
        // Permission4.
        itemFilter.setName("Permission" + itemFilters.size());
        return itemFilter;
    }

    public ActivePathFilterSettingsBean withAllPermissions() {
        addItemFilter().addAllCondition();
        return this;
    }

    @XmlTransient
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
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

        if (o instanceof ActivePathFilterSettingsBean) {
            ActivePathFilterSettingsBean t = (ActivePathFilterSettingsBean) o;

            // A null list matches only another null list, so null and an empty list are unequal;
            // otherwise elements are compared pairwise in order.
            eq = 
                (itemFilters == null || t.itemFilters == null ? itemFilters == t.itemFilters
                        : Iterables.elementsEqual(itemFilters, t.itemFilters)) &&
                Objects.equal(enabled, t.enabled) &&
                Objects.equal(name, t.name);
        }

        return eq;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(itemFilters, enabled, name);
    }

    @Override
    public String toString() {
        // HashMap gives no fixed key order, so the printed order of name, enabled and itemFilters
        // may vary.
        Map<String, String> props = Maps.newHashMap();
        props.put("name", name);
        props.put("enabled", String.valueOf(enabled));
        props.put("itemFilters", String.valueOf(itemFilters));

        return ActivePathFilterSettingsBean.class.getSimpleName() + props.toString();
    }

    public static ActivePathFilterSettingsBean allPermissions(){
        return new ActivePathFilterSettingsBean().withAllPermissions();
    }

    public void setFilterInactiveGateways(boolean filterInactiveGateways) {
        this.filterInactiveGateways = filterInactiveGateways;
    }

    public boolean isFilterInactiveGateways() {
        return filterInactiveGateways;
    }
}
