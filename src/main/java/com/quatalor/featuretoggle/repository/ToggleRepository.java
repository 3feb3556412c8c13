package com.quatalor.featuretoggle.repository;

import android.content.Context;

import com.quatalor.featuretoggle.FeatureToggle;

import java.util.List;

/**
 * Read access to the current feature toggles, a remote refresh, and a listener for replacement
 * events.
 */
public interface ToggleRepository {
    /**
     * Gets a <code>FeatureToggle</code> instance given a toggle name.
     *
     * @param name the name of the {@link FeatureToggle}.
     * @return the {@link FeatureToggle} instance.
     */
    FeatureToggle getToggle(String name);

    /**
     * Gets the feature names
     */
    List<String> getFeatureNames();

    /**
     * refresh the toggles remotely
     *
     * @param context Context used to access to local files
     */
    void refreshTogglesFromRemoteServer(Context context);

    /**
     * get the string representation of the toggles collection
     *
     * @return an object string representation
     */
    String getToggleCollectionAsStringOutput();

    /**
     * Registers the listener told when a refresh replaces the toggles.
     */
    void setFeatureToggleListner(FeatureToggleListener featureToggleListner);
}
