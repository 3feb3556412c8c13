package com.quatalor.featuretoggle.util;

import com.quatalor.analytics.BuildConfig;

/**
 * Settings of the feature toggle client: who it is, where the toggle server is, where the local
 * copy of the toggles lives and how often usage metrics are sent.
 */
public final class UnleashConfig {
    /**
     * Name of the cache copy, and of the asset bundled as the first copy.
     */
    private static final String LOCAL_COPY_FILE_NAME = "feature_toggles.json";

    private final String appName;
    private final String instanceId;
    private final String unleashAPI;
    private long sendMetricsInterval = 60;

    /**
     * @param unleashAPI the toggle server's base address, e.g. "http://127.0.0.1:4242/api"
     */
    public UnleashConfig(String appName, String instanceId, String unleashAPI) {
        this.appName = appName;
        this.instanceId = instanceId;
        this.unleashAPI = unleashAPI;
    }

    public String getAppName() {
        return appName;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getUnleashAPI() {
        return unleashAPI;
    }

    public String getSdkVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public String getLocalCopyFileName() {
        return LOCAL_COPY_FILE_NAME;
    }

    /**
     * @return seconds between two sends of the usage metrics
     */
    public long getSendMetricsInterval() {
        return sendMetricsInterval;
    }

    public void setSendMetricsInterval(long seconds) {
        this.sendMetricsInterval = seconds;
    }
}
