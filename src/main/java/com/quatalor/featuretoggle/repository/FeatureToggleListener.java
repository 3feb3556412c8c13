/*
 * Callback fired after a non-empty fetched toggle collection replaces the repository's collection.
 */
package com.quatalor.featuretoggle.repository;

public interface FeatureToggleListener {
    void onFeatureToggleUpdated();
}
