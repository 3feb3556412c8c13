package com.quatalor.featuretoggle.strategy;

import com.quatalor.featuretoggle.UnleashContext;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * This class provide strategy rules indicating whether the current url matches any entry of a given black list.
 */

public final class BlackListUrlStrategy implements Strategy {
    private static final String STRATEGY_NAME = "blacklist";
    private static final String SDK_PARAM_URL_LIST = "url_list";
    private static final String SDK_PARAM = "url";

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
        // Without a context this always reports true, unlike the context overload, which needs a
        // url.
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
        Map<String, String> properties = unleashContext.getProperties();
        // No parameters or no url property yields false, so the blacklist matches nothing.
        if (parameters == null || parameters.size() <= 0 || properties == null || !properties.containsKey(SDK_PARAM)) {
            return false;
        }

        // A url key mapped to null becomes an empty string, which no non-empty entry can match.
        String url = properties.get(SDK_PARAM) != null ? properties.get(SDK_PARAM) : "";
        String urlList = parameters.get(SDK_PARAM_URL_LIST);
        if (urlList == null) {
            return false;
        }

        String[] urls = urlList.split("\\s*,\\s*");
        for (String u : urls) {
            if (u.length() > 0 && Pattern.compile(Pattern.quote(u), Pattern.CASE_INSENSITIVE).matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

}
