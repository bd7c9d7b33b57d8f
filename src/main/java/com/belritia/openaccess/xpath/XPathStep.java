/*
 * Holds one XPath step's predicates as typed fields, plus unrecognised predicate texts kept as
 * they are. toString writes them back as bracketed text in the form XPathParser reads. Unset
 * fields stay null and are left out of that text. The package-private setters let the parser fill
 * a step.
 */
package com.belritia.openaccess.xpath;

import com.belritia.openaccess.common.Severity;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of an XPath with its predicates, written as [(@name="x")][(@type="t")]...
 */
public final class XPathStep {

    private boolean displayable;
    private String nameAttribute = "name";
    private String name;
    private String type;
    private Severity severity;
    /**
     * Boxed so that null means the state was never given and appendState leaves it out, while
     * false is still written.
     */
    private Boolean active;
    private Boolean snoozed;
    private final List<String> rawPredicates = new ArrayList<String>();

    public XPathStep() {
    }

    public XPathStep(final boolean displayableParam) {
        displayable = displayableParam;
    }

    public XPathStep(final String nameAttributeParam) {
        nameAttribute = nameAttributeParam;
    }

    public XPathStep(final XPathStep other) {
        copyAllButNameAttribute(other);
        nameAttribute = other.nameAttribute;
        displayable = other.displayable;
    }

    public boolean displayable() {
        return displayable;
    }

    public String name() {
        return name;
    }

    public String type() {
        return type;
    }

    void setStepDisplayable(final boolean displayableParam) {
        displayable = displayableParam;
    }

    void setNameAttribute(final String nameAttributeParam) {
        nameAttribute = nameAttributeParam;
    }

    void setName(final String nameParam) {
        name = nameParam;
    }

    void setType(final String typeParam) {
        type = typeParam;
    }

    void setSeverity(final Severity severityParam) {
        severity = severityParam;
    }

    void setActive(final boolean activeParam) {
        active = activeParam;
    }

    void setSnoozed(final boolean snoozedParam) {
        snoozed = snoozedParam;
    }

    void addRawPredicate(final String predicate) {
        rawPredicates.add(predicate);
    }

    /**
     * Leaves nameAttribute and displayable untouched. The raw list is cleared first, so the other
     * step's raw predicates replace the current ones rather than adding to them.
     */
    void copyAllButNameAttribute(final XPathStep other) {
        name = other.name;
        type = other.type;
        severity = other.severity;
        active = other.active;
        snoozed = other.snoozed;
        rawPredicates.clear();
        rawPredicates.addAll(other.rawPredicates);
    }

    @Override
    public String toString() {
        // The output order is fixed: name, type, the three states, then raw predicates. Parsing
        // [(@type="t")][(@name="x")] and writing it back therefore puts the name first.
        final StringBuilder ret = new StringBuilder();
        if (name != null) {
            ret.append("[(@").append(nameAttribute).append("=\"").append(name).append("\")]");
        }
        if (type != null) {
            ret.append("[(@type=\"").append(type).append("\")]");
        }
        appendState(ret, "severity", severity);
        appendState(ret, "active", active);
        appendState(ret, "snoozed", snoozed);
        for (String predicate : rawPredicates) {
            ret.append('[').append(predicate).append(']');
        }
        return ret.toString();
    }

    private static void appendState(final StringBuilder ret, final String state, final Object value) {
        if (value != null) {
            ret.append("[(state(\"").append(state).append("\")=\"").append(value).append("\")]");
        }
    }
}
