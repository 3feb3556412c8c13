package com.quatalor.featuretoggle.strategy;

import com.quatalor.featuretoggle.UnleashContext;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * This class provide strategy rules indicating the feature is enabled if the current domain is listed
 * for the session dev key, for dev keys the toggle applies to
 */

public final class DomainDevKeyStrategy implements Strategy {
    /**
     * True when the session dev key is in the devkey list and the current domain is listed for
     * that key in domainDevKey.
     */
    private static final String STRATEGY_NAME = "domainDevKey";
    private static final String SDK_PARAM_DOMAIN_DEV_KEY = "domainDevKey";
    private static final String SDK_PARAM_DEV_KEY = "devkey";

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
        // Reads "dev_key" from the context, unlike the devkey parameter name used for the key
        // list.
        String sessionDevKey = properties.get("dev_key");
        String currentUrl = properties.get("url");

        if(sessionDevKey == null || currentUrl == null){
            return false;
        }
        String domainDevKeyMap = parameters.get(SDK_PARAM_DOMAIN_DEV_KEY);
        String devKeys = parameters.get(SDK_PARAM_DEV_KEY);

        // Both must hold: the session key is in the devkey parameter and a non-empty domain map is
        // present.
        if (!isToggledEnabledForDevKey(devKeys, sessionDevKey)
                || domainDevKeyMap == null
                || domainDevKeyMap.length() <= 0) {
            return false;
        }

        return isDomainDevKeyBlackListed(sessionDevKey, currentUrl, domainDevKeyMap);
    }

    private boolean isToggledEnabledForDevKey(String devKeys, String sessionDevKey){
        if(devKeys != null){
            String[] keys = devKeys.split("\\s*,\\s*");
            for(String key:keys){
                // Exact, case-sensitive comparison; a null devkey parameter enables no key.
                if(key.equals(sessionDevKey)){
                    return true;
                }
            }
        }
        return false;
    }

    // domainDevKeyMap is a comma separated list of "devkey:domain" entries
    private boolean isDomainDevKeyBlackListed(String sessionDevKey,
                                              String currentUrl,
                                              String domainDevKeyMap){
        String[] disabledDomains = domainDevKeyMap.split("\\s*,\\s*");

        if (disabledDomains == null || disabledDomains.length <= 0) {
            return false;
        }

        for (String affiliate : disabledDomains) {
            // Entries without a colon are skipped; e.g. "k1:shop.com" gives key "k1" and domain
            // "shop.com". Any third part is ignored.
            String[] split = affiliate.split(":");

            if (split == null || split.length <= 1) {
                continue;
            }

            String dev_key = split[0];
            String url = split[1];

            String currentDomain = StrategyUtils.getDomainName(currentUrl);
            if (dev_key.equals(sessionDevKey)
                    && url.length() > 0
                    && currentDomain != null
                    && Pattern.compile(Pattern.quote(url), Pattern.CASE_INSENSITIVE).matcher(currentDomain).find()) {
                return true;
            }
        }
        return false;
    }

}
