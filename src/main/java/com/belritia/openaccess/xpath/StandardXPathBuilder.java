/*
 * Fluent builder of XPath steps for gateway, probe, entity, sampler, view, row, cell and headline,
 * each with or without a name, plus refinements of the current step by severity, active, snoozed,
 * name or a raw predicate. Entity and sampler steps return narrower builders with their own
 * refinements, and build or get end the chain as an XPath or as text.
 */
package com.belritia.openaccess.xpath;

import com.belritia.openaccess.common.Severity;

/**
 * Builds an XPath step by step; each call moves to or refines the current step.
 */
public interface StandardXPathBuilder {

    XPath build();

    String get();

    StandardXPathBuilder gateway();

    StandardXPathBuilder gateway(String name);

    StandardXPathBuilder probe();

    StandardXPathBuilder probe(String name);

    EntityXPathBuilder entity();

    EntityXPathBuilder entity(String name);

    SamplerXPathBuilder sampler();

    SamplerXPathBuilder sampler(String name, String type);

    StandardXPathBuilder view();

    StandardXPathBuilder view(String name);

    StandardXPathBuilder row();

    StandardXPathBuilder row(String name);

    StandardXPathBuilder cell();

    StandardXPathBuilder cell(String name);

    StandardXPathBuilder headline();

    StandardXPathBuilder headline(String name);

    StandardXPathBuilder step(String stepName);

    StandardXPathBuilder severity(Severity severity);

    StandardXPathBuilder active();

    StandardXPathBuilder active(boolean active);

    StandardXPathBuilder snoozed();

    StandardXPathBuilder snoozed(boolean snoozed);

    StandardXPathBuilder name(String name);

    StandardXPathBuilder predicate(String predicate);

    StandardXPathBuilder up();

    StandardXPathBuilder down();

    String stepName();
}
