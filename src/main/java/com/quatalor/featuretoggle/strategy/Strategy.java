package com.quatalor.featuretoggle.strategy;

import com.quatalor.featuretoggle.UnleashContext;

import java.util.Map;

/**
 * A <code>Strategy</code> represents a strategy for enabling or disabling
 * features based on the parameter(s) each strategy is configured with.
 */
public interface Strategy {

    /**
     * Gets this strategy's name.
     *
     * @return the strategy name.
     */
    String getName();

    /**
     * Checks whether the strategy is enabled.
     *
     * @param parameters all parameters are all injected into the strategy and used to decide
     *                   whether the feature is enabled or not.
     * @return whether this strategy rule evaluates to true.
     */
    boolean isEnabled(Map<String, String> parameters);

    /**
     * Checks whether the strategy is enabled.
     *
     * @param parameters all parameters are all injected into the strategy and used to decide
     *                   whether the feature is enabled or not.
     * @param context    the Unleash context.
     * @return whether this strategy rule evaluates to true.
     */
    boolean isEnabled(Map<String, String> parameters, UnleashContext context);

}
