package com.belritia.openaccess.xpath;

/**
 * An XPath builder on a managed entity step.
 */
public interface EntityXPathBuilder extends StandardXPathBuilder {

    EntityXPathBuilder attribute(String name, String value);
}
