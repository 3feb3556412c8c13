package com.quatalor.featuretoggle.repository;

import com.quatalor.featuretoggle.FeatureToggle;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The feature toggles, looked up by name.
 */
public final class ToggleCollection {
    private final Collection<FeatureToggle> features;
    // Transient keeps the lookup out of the JSON copy.
    private final transient Map<String, FeatureToggle> cache = new HashMap<>();

    public ToggleCollection(Collection<FeatureToggle> features) {
        this.features = features;
        for (FeatureToggle toggle : features) {
            cache.put(toggle.getName(), toggle);
        }
    }

    public Collection<FeatureToggle> getFeatures() {
        return features;
    }

    /**
     * @return the toggle of that name, or null when there is none
     */
    public FeatureToggle getToggle(String name) {
        return cache.get(name);
    }

    /**
     * @return the whole collection as JSON
     */
    @Override
    public String toString() {
        return JsonToggleParser.toJsonString(this);
    }
}
