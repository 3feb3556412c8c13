/*
 * Holds the registration details of a feature-toggle client. The app name, instance id, SDK
 * version and metrics interval are read from UnleashConfig once, at construction. The start time
 * and strategy names are supplied by the caller.
 */
package com.quatalor.featuretoggle.metric;

import com.quatalor.featuretoggle.util.UnleashConfig;

import java.util.Date;
import java.util.Set;

class ClientRegistration {
    private final String appName;
    private final String instanceId;
    private final String sdkVersion;
    private final Set<String> strategies;
    private final Date started;
    /**
     * This copies the config's send-metrics interval once. Later changes to the config do not
     * reach this value.
     */
    private final long interval;

    /**
     * The Set and Date are stored as given, not copied. Changes the caller makes to them
     * afterwards show through getStrategies and getStarted.
     */
    ClientRegistration(UnleashConfig config, Date started, Set<String> strategies) {
        this.appName = config.getAppName();
        this.instanceId = config.getInstanceId();
        this.sdkVersion = config.getSdkVersion();

        this.started = started;
        this.strategies = strategies;
        this.interval = config.getSendMetricsInterval();
    }

    public String getAppName() {
        return appName;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public Set<String> getStrategies() {
        return strategies;
    }

    public Date getStarted() {
        return started;
    }

    public long getInterval () { return interval; }
}
