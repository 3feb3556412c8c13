package com.quatalor.featuretoggle.repository;

import com.quatalor.featuretoggle.UnleashException;

/**
 * A <code>ToggleFetcher</code> defines the interface used to fetch feature toggles.
 */
public interface ToggleFetcher {

    /**
     * Fetches the feature toggles.
     *
     * @return the response holding the fetch status and the fetched toggles.
     * @throws UnleashException if an exception is thrown while fetching the toggles
     */
    FeatureToggleResponse fetchToggles() throws UnleashException;

}
