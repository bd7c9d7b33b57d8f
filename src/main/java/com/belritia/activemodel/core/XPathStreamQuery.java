package com.belritia.activemodel.core;

import com.google.common.base.Objects;

/**
 * The base stream query used to reference content in the DataSet by the XPath query into that structure.
 */
public final class XPathStreamQuery implements StreamQuery {
    /**
     * The path may be null, because the constructor accepts any value.
     */
    private final String xpath;
    
    /**
     * Construct the XPath query.
     * 
     * @param xpathParam The xpath to use for the query
     */
    public XPathStreamQuery(final String xpathParam) {
        this.xpath = xpathParam;
    }

    /**
     * Static factory that does the same as the constructor.
     */
    public static XPathStreamQuery create(final String xpathParam) {
        return new XPathStreamQuery(xpathParam);
    }
    
    public String getPath() {
        return this.xpath;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object other) {
        boolean ret = false;
        if (other instanceof XPathStreamQuery) {
            final XPathStreamQuery otherQuery = (XPathStreamQuery) other;
            // Equality depends only on the path text, so two queries are equal when their paths
            // match, including when both are null.
            ret = Objects.equal(this.xpath, otherQuery.getPath());
        }
        
        return ret;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hash taken from the path alone, matching equals.
        return Objects.hashCode(this.xpath);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Returns the raw path, which may be null.
        return xpath;
    }
}
