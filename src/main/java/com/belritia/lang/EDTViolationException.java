package com.belritia.lang;

/**
 * An exception to throw when the java EDT rule has been violated.
 * <p/>
 * This exception is a runtime exception because such a thing shouldn't be something you
 * just catch, it's effectively a programming mistake.
 * <p/>
 */
public class EDTViolationException extends RuntimeException {

    /**
     * No message or cause; the stack trace shows where the rule was broken.
     */
    public EDTViolationException() {
        super();
    }
}
