package com.quatalor.featuretoggle;

import java.util.Map;

/**
 * One strategy of a feature toggle: the strategy's name and the parameters it is given.
 */
public final class ActivationStrategy {
    private final String name;
    private final Map<String, String> parameters;

    public ActivationStrategy(String name, Map<String, String> parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }
}
