/*
 * Supplies an UnleashContext on demand through one getter.
 */
package com.quatalor.featuretoggle;

public interface UnleashContextProvider {

    UnleashContext getContext();
}
