package com.quatalor.featuretoggle.strategy;

import com.quatalor.featuretoggle.UnleashContext;

import java.util.Map;

/**
 * This class provide strategy rules indicating the feature is enabled if the dev key matches any of the parameter values
 */

public final class DevKeyStrategy implements Strategy {
    /**
     * Enables a feature only for contexts whose devkey property equals a parameter value.
     */
    private static final String STRATEGY_NAME = "devkey";
    private static final String SDK_PARAM = "devkey";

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
     * without unleash context
     *
     * @param parameters Strategy parameters
     * @return whether the strategy is enabled or not
     */
    @Override
    public boolean isEnabled(Map<String, String> parameters) {
        return false;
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
        Map<String, String> properties = unleashContext.getProperties();
        if (parameters == null || parameters.size() <= 0 || properties == null || !properties.containsKey(SDK_PARAM)) {
            // Missing context data falls back to the context-free result, which is always false.
            return isEnabled(parameters);
        }

        String devKey = properties.get(SDK_PARAM);

        // Every parameter value is compared, whatever its key, and must equal the dev key exactly;
        // values are not split on commas.
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            String value = entry.getValue();
            if (value != null && value.equals(devKey)) {
                return true;
            }
        }

        return isEnabled(parameters);
    }

}
