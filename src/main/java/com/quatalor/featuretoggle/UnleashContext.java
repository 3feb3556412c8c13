package com.quatalor.featuretoggle;

import java.util.Map;

/**
 * The properties a toggle is evaluated for, e.g. "devkey", "dev_key" or "url"; each strategy
 * reads the ones it needs.
 */
public final class UnleashContext {
    private final Map<String, String> properties;

    public UnleashContext(Map<String, String> properties) {
        this.properties = properties;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
