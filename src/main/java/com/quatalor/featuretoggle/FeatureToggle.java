package com.quatalor.featuretoggle;

import java.util.List;

/**
 * A feature toggle: when enabled, it is on for a context that any of its strategies enables.
 */
public final class FeatureToggle {
    private final String name;
    private final boolean enabled;
    private final List<ActivationStrategy> strategies;

    public FeatureToggle(String name, boolean enabled, List<ActivationStrategy> strategies) {
        this.name = name;
        this.enabled = enabled;
        this.strategies = strategies;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<ActivationStrategy> getStrategies() {
        return strategies;
    }
}
