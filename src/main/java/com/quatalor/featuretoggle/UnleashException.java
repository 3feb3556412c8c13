/*
 * Checked exception that carries a message and an underlying cause, so callers must catch or
 * declare it.
 */
package com.quatalor.featuretoggle;

public class UnleashException extends Exception {

    public UnleashException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
