package com.quatalor.featuretoggle.strategy;

import com.quatalor.featuretoggle.UnleashContext;

import java.util.Map;

/**
 * This class provide strategy rules returning the configured value if the dev key matches any from the given list
 */

public final class ConfigForDevKeysStrategy implements ConfigStrategy {
    /**
     * Used only through config(); both isEnabled overloads always return false.
     */
    private static final String STRATEGY_NAME = "configForDevKeys";
    private static final String SDK_PARAM_CONFIG = "config";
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
        return false;
    }

    /**
     * Returns the config for the given unleash context
     *
     * @param parameters    Strategy parameters
     * @param unleashContext Unleash context
     * @return the config
     */
    @Override
    public String config(Map<String, String> parameters, UnleashContext unleashContext) {
        Map<String, String> properties = unleashContext.getProperties();
        // Needs a devkey property and a devkey parameter; otherwise no config applies and null is
        // returned.
        if (parameters == null || parameters.size() <= 0 || parameters.get(SDK_PARAM) == null || properties == null || !properties.containsKey(SDK_PARAM)) {
            return null;
        }

        String devKey = properties.get(SDK_PARAM);
        // The devkey parameter holds the comma-separated allowed keys; the config parameter holds
        // the value to return.
        String enabledDevKeyString = parameters.get(SDK_PARAM);
        String configValue = parameters.get(SDK_PARAM_CONFIG);
        String[] enabledDevKeys = enabledDevKeyString.split("\\s*,\\s*");
        for (String enabledDevKey : enabledDevKeys) {
            // Exact, case-sensitive match per entry; e.g. devkey "b" with list "a,b" returns the
            // config value. Empty entries are skipped.
            if (enabledDevKey.length() > 0 && enabledDevKey.equals(devKey)) {
                return configValue;
            }
        }

        return null;
    }

}
