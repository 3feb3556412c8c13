package com.quatalor.featuretoggle.strategy;

import com.quatalor.featuretoggle.UnleashContext;

import java.util.Map;

/**
 * This class provide strategy rules indicating the feature is always enabled
 */

public final class DefaultStrategy implements Strategy {
    /**
     * Enables the feature for every context; parameters and context are ignored.
     */
    private static final String STRATEGY_NAME = "default";

    /**
     * Returns the strategy name
     *
     * @return the strategy name
     */
    @Override
    public String getName() {
        return STRATEGY_NAME;
    }

    /**
     * Checks whether the strategy is enabled or not
     *
     * @param parameters Strategy parameters
     * @return whether the strategy is enabled or not
     */
    @Override
    public boolean isEnabled(Map<String, String> parameters) {
        // Parameters, even null, never change the result.
        return true;
    }

    /**
     * Checks whether the strategy is enabled or not according to the given context
     *
     * @param parameters    Strategy parameters
     * @param unleashContext Unleash context
     * @return whether the strategy is enabled or not
     */
    @Override
    public boolean isEnabled(Map<String, String> parameters, UnleashContext unleashContext) {
        // Delegates so both overloads always agree.
        return isEnabled(parameters);
    }

}
