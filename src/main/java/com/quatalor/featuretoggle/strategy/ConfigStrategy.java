package com.quatalor.featuretoggle.strategy;

import com.quatalor.featuretoggle.UnleashContext;

import java.util.Map;

/**
 * A strategy that yields a config string for a context instead of only on or off.
 */
public interface ConfigStrategy extends Strategy {

    /**
     * Get config for the given context.
     *
     * @param parameters parameters single parameter object.
     * @param context the Unleash context.
     * @return config string for the given context.
     */
    String config(Map<String, String> parameters, UnleashContext context);

}
