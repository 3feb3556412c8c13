/*
 * Metrics contract: register a set of default strategies, and count each toggle evaluation by
 * toggle name and boolean result.
 */
package com.quatalor.featuretoggle.metric;

import java.util.Set;

public interface UnleashMetricService {
    void register(Set<String> defaultStrategies);

    void count(String toggleName, boolean value);
}
