package com.belritia.io;

/**
 * Provides a varargs interface for {@link org.apache.commons.io.FilenameUtils}.
 *
 */
public class FilenameUtils {

    /**
     * Concatenates filenames to a base path using normal command line style rules.
     * <p/>
     * @param basePath         the base path to attach to, always treated as a path
     * @param fullFilenameToAdd the filenames (or paths) to attach to the base, in order
     * @return the concatenated path, or <code>null</code> if invalid
     */
    public static String concat(final String basePath, final String... fullFilenameToAdd) {
        // With no names to add, the base path is returned unchanged and not normalised.
        String result = basePath;
        for (String add : fullFilenameToAdd) {
            // Each step feeds the previous result in order; an absolute name replaces everything
            // accumulated so far.
            result = org.apache.commons.io.FilenameUtils.concat(result, add);
        }

        return result;
    }
}
