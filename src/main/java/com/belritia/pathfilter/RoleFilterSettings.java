/*
 * Root of the authorization XML, holding one role settings bean per role element. The constructors
 * take varargs or any Iterable and copy them into a new list. addRoleFilter appends a new named
 * role bean and returns it for further setup.
 */
package com.belritia.pathfilter;

import com.google.common.collect.Lists;
import com.belritia.collection.CollectionUtility;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "authorization")
public final class RoleFilterSettings implements Serializable {

    static final long serialVersionUID = 1L;
    
    private List<ActivePathFilterSettingsBean> roleFilters;

    public RoleFilterSettings(){
        
    }
    
    public RoleFilterSettings(ActivePathFilterSettingsBean... roleFilter) {
        // Arrays.asList only wraps the array; the next constructor copies it, so the stored list
        // can still grow through addRoleFilter.
        this(Arrays.asList(roleFilter));
    }

    public RoleFilterSettings(Iterable<ActivePathFilterSettingsBean> roleFilter) {
        roleFilters = Lists.newArrayList(roleFilter);

    }

    public ActivePathFilterSettingsBean addRoleFilter() {
        // Adds a role with the empty name.
        return addRoleFilter("");
    }

    public ActivePathFilterSettingsBean addRoleFilter(String name) {
        ActivePathFilterSettingsBean rolefilter = new ActivePathFilterSettingsBean(name);
        roleFilters = CollectionUtility.newListIfNull(roleFilters);
        roleFilters.add(rolefilter);
        return rolefilter;
    }

    public List<ActivePathFilterSettingsBean> getRoleFilters() {
        return roleFilters;
    }

    @XmlElement(name = "role")
    public void setRoleFilters(List<ActivePathFilterSettingsBean> items) {
        roleFilters = items;
    }

    @Override
    public String toString() {
        return "RoleFilterSettings{" + "roleFilters=" + roleFilters + '}';
    }
}
