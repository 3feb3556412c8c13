package com.quatalor.featuretoggle.strategy;

import com.quatalor.featuretoggle.UnleashContext;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * This class provide strategy rules indicating the feature is enabled as long as the url belongs to a given list
 */

public final class WhiteListUrlStrategy implements Strategy {
    /**
     * Enables a feature only when the context url contains an entry from any parameter value.
     */
    private static final String STRATEGY_NAME = "whitelist";
    public final String SDK_URL_KEY = "url";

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
        // Context-free checks always report false; a url is required.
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
        // No parameters or no url property means false.
        if (parameters == null || parameters.size() <= 0 || properties == null || !properties.containsKey(SDK_URL_KEY)) {
            return false;
        }

        String url = properties.get(SDK_URL_KEY) != null ? properties.get(SDK_URL_KEY) : "";
        if (url == null) {
            return false;
        }

        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            String enabledUrlString = entry.getValue();
            String[] enabledUrls = enabledUrlString.split("\\s*,\\s*");
            for (String enabledUrl : enabledUrls) {
                if (enabledUrl.length() > 0 && Pattern.compile(Pattern.quote(enabledUrl), Pattern.CASE_INSENSITIVE).matcher(url).find()) {
                    return true;
                }
            }
        }

        return false;
    }

}
