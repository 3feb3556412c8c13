/*
 * Declares the operations of the feature-toggle client. These cover checking whether a named
 * toggle is enabled, optionally with an UnleashContext and a fallback boolean, and reading a
 * toggle's string configuration with a default. They also cover listing toggle names, fetching a
 * toggle's definition, refreshing toggles through an Android Context, attaching a
 * FeatureToggleListener, and dumping the toggle collection as a string.
 */
package com.quatalor.featuretoggle;

import android.content.Context;

import com.quatalor.featuretoggle.repository.FeatureToggleListener;

import java.util.List;

public interface Unleash {

    boolean isEnabled(String toggleName);

    boolean isEnabled(String toggleName, boolean defaultSetting);

    boolean isEnabled(String toggleName, UnleashContext unleashContext);

    boolean isEnabled(String toggleName, UnleashContext unleashContext, boolean defaultSetting);

    String configFor(String toggleName, UnleashContext unleashContext, String defaultValue);

    List<String> getFeatureToggleNames();

    FeatureToggle getFeatureToggleDefinition(String toggleName);

    void refreshToggles(Context context);

    void setFeatureToggleListener(FeatureToggleListener featureToggleListener);

    String getToggleCollectionAsStringOutput();
}
