/*
 * Answers whether a named feature toggle is on, and which config it carries, for an optional
 * context. The constructor builds a name-to-strategy map from six library strategies plus the
 * caller's, creates the toggle repository and the metric service, and registers the strategy names
 * with the server. The isEnabled overloads all reach the four-argument one, which evaluates the
 * toggle and counts the answer. configFor reads the same toggle data without counting. The toggle
 * listing, lookup, refresh, listener and string output are handed straight to the repository.
 */
package com.quatalor.featuretoggle;

import android.content.Context;

import com.quatalor.featuretoggle.metric.DefaultUnleashMetricService;
import com.quatalor.featuretoggle.metric.UnleashMetricService;
import com.quatalor.featuretoggle.repository.FeatureToggleListener;
import com.quatalor.featuretoggle.repository.FeatureToggleRepository;
import com.quatalor.featuretoggle.repository.HttpToggleFetcher;
import com.quatalor.featuretoggle.repository.ToggleRepository;
import com.quatalor.featuretoggle.strategy.BlackListUrlStrategy;
import com.quatalor.featuretoggle.strategy.ConfigForDevKeysStrategy;
import com.quatalor.featuretoggle.strategy.ConfigStrategy;
import com.quatalor.featuretoggle.strategy.DefaultStrategy;
import com.quatalor.featuretoggle.strategy.DevKeyStrategy;
import com.quatalor.featuretoggle.strategy.DomainDevKeyStrategy;
import com.quatalor.featuretoggle.strategy.Strategy;
import com.quatalor.featuretoggle.strategy.WhiteListUrlStrategy;
import com.quatalor.featuretoggle.util.UnleashConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The feature toggle client: toggles come from the toggle server through the repository and are
 * evaluated by the strategies known by name; every answer of isEnabled is counted for the server.
 */
public final class DefaultUnleash implements Unleash {
    private final ToggleRepository toggleRepository;
    private final UnleashMetricService metricService;
    /**
     * Strategies keyed by the name each one reports through getName; an activation whose name is
     * not a key here is skipped during evaluation.
     */
    private final Map<String, Strategy> strategies = new HashMap<>();

    /**
     * @param strategies strategies the caller adds to the library's own
     */
    public DefaultUnleash(Context context, UnleashConfig unleashConfig, Strategy... strategies) {
        List<Strategy> known = Arrays.asList(new DefaultStrategy(), new DevKeyStrategy(), new DomainDevKeyStrategy(),
                new WhiteListUrlStrategy(), new BlackListUrlStrategy(), new ConfigForDevKeysStrategy());
        for (Strategy strategy : known) {
            this.strategies.put(strategy.getName(), strategy);
        }
        // Added after the library's own, so a caller strategy that reports the same name as one of
        // them replaces it.
        for (Strategy strategy : strategies) {
            this.strategies.put(strategy.getName(), strategy);
        }
        this.toggleRepository = new FeatureToggleRepository(context, unleashConfig, new HttpToggleFetcher(unleashConfig));
        this.metricService = new DefaultUnleashMetricService(unleashConfig);
        // Registers every key of the map, caller strategies included; the metric service posts
        // this on its background thread.
        metricService.register(this.strategies.keySet());
    }

    @Override
    public boolean isEnabled(String toggleName) {
        return isEnabled(toggleName, false);
    }

    @Override
    public boolean isEnabled(String toggleName, boolean defaultSetting) {
        // A null context makes evaluate call each strategy's context-free isEnabled.
        return isEnabled(toggleName, null, defaultSetting);
    }

    @Override
    public boolean isEnabled(String toggleName, UnleashContext unleashContext) {
        return isEnabled(toggleName, unleashContext, false);
    }

    /**
     * Without a context each strategy answers through its context-free isEnabled.
     */
    @Override
    public boolean isEnabled(String toggleName, UnleashContext unleashContext, boolean defaultSetting) {
        boolean enabled = evaluate(toggleName, unleashContext, defaultSetting);
        // The answer is counted whatever produced it, including the default given for a toggle the
        // repository does not know.
        metricService.count(toggleName, enabled);
        return enabled;
    }

    private boolean evaluate(String toggleName, UnleashContext unleashContext, boolean defaultSetting) {
        FeatureToggle toggle = toggleRepository.getToggle(toggleName);
        if (toggle == null) {
            // Only a missing toggle yields defaultSetting; a toggle that exists but is disabled
            // gives false even when the caller passed true.
            return defaultSetting;
        }
        if (!toggle.isEnabled()) {
            return false;
        }
        // The first strategy that says yes decides, in the toggle's list order; an enabled toggle
        // with an empty list, or with only unknown strategy names, ends up false.
        for (ActivationStrategy activation : toggle.getStrategies()) {
            Strategy strategy = strategies.get(activation.getName());
            if (strategy != null && (unleashContext == null
                    ? strategy.isEnabled(activation.getParameters())
                    : strategy.isEnabled(activation.getParameters(), unleashContext))) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the first config that a config strategy of the toggle gives for the context, else
     * defaultValue
     */
    @Override
    public String configFor(String toggleName, UnleashContext unleashContext, String defaultValue) {
        // Unlike isEnabled, this path does not look at the toggle's enabled flag and records no
        // metric.
        FeatureToggle toggle = toggleRepository.getToggle(toggleName);
        if (toggle != null) {
            for (ActivationStrategy activation : toggle.getStrategies()) {
                Strategy strategy = strategies.get(activation.getName());
                // A null lookup or a strategy that is not a ConfigStrategy fails this test, so
                // only config strategies are asked.
                if (strategy instanceof ConfigStrategy) {
                    String config = ((ConfigStrategy) strategy).config(activation.getParameters(), unleashContext);
                    // A null config means that strategy has none for this context, so the search
                    // moves on to the next activation.
                    if (config != null) {
                        return config;
                    }
                }
            }
        }
        return defaultValue;
    }

    @Override
    public List<String> getFeatureToggleNames() {
        return toggleRepository.getFeatureNames();
    }

    @Override
    public FeatureToggle getFeatureToggleDefinition(String toggleName) {
        return toggleRepository.getToggle(toggleName);
    }

    @Override
    public void refreshToggles(Context context) {
        toggleRepository.refreshTogglesFromRemoteServer(context);
    }

    @Override
    public void setFeatureToggleListener(FeatureToggleListener featureToggleListener) {
        toggleRepository.setFeatureToggleListner(featureToggleListener);
    }

    @Override
    public String getToggleCollectionAsStringOutput() {
        return toggleRepository.getToggleCollectionAsStringOutput();
    }
}
