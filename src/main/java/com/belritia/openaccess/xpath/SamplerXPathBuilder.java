package com.belritia.openaccess.xpath;

/**
 * An XPath builder on a sampler step.
 */
public interface SamplerXPathBuilder extends StandardXPathBuilder {

    SamplerXPathBuilder type(String type);
}
