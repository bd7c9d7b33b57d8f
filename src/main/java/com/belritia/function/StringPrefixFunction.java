package com.belritia.function;

import com.google.common.base.Function;

/**
 * A function that prefixes the input by a constant prefix supplied on construction.
 */
public final class StringPrefixFunction implements Function<String, String> {

    private final String prefix;

    /**
     * Stores the prefix as given; a null prefix or input is concatenated as "null", e.g. "a." +
     * "b" gives "a.b".
     */
    public StringPrefixFunction( final String prefixParam ) {
        prefix = prefixParam;
    }

    @Override
    public String apply( final String inputParam ) {
        return prefix + inputParam;
    }
}
