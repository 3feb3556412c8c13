package com.quatalor.featuretoggle.strategy;

import java.net.URI;
import java.net.URISyntaxException;

final class StrategyUtils {
    private StrategyUtils() {}

    /**
     * @return the host of the url, or null when it has none or can't be parsed
     */
    static String getDomainName(String url) {
        try {
            return new URI(url).getHost();
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
