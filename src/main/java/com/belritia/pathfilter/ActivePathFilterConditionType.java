/*
 * Condition types for path filters; each type carries the XML attribute name it matches on, and
 * All and Entity carry null.
 */
package com.belritia.pathfilter;

public enum ActivePathFilterConditionType {

    All(null),
    Gateway("Name"),
    Entity(null),
    Sampler("PluginName"),
    Dataview("Group");
    
    
    
    private String attribute;
    
    private ActivePathFilterConditionType(String attribute){
        this.attribute = attribute;
    }

    public String getAttribute() {
        return attribute;
    }
}
