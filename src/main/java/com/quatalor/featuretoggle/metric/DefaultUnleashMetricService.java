/*
 * Reports this client, and how often each toggle answered yes or no, to the toggle server. count
 * adds to the current map under the object's lock. The scheduled sendMetrics swaps that map for a
 * fresh one under the same lock and posts the old one outside it, so counting never waits on the
 * network. The registration and the metrics are posted on one scheduled thread; a failed post is
 * logged and not retried.
 */
package com.quatalor.featuretoggle.metric;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quatalor.FillrAnalyticsLogger;
import com.quatalor.HttpJson;
import com.quatalor.featuretoggle.util.UnleashConfig;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Reports the client and its toggles' usage to the toggle server: the registration once, then
 * every getSendMetricsInterval() seconds the yes/no counts gathered since the last send.
 */
public final class DefaultUnleashMetricService implements UnleashMetricService {
    private final UnleashConfig unleashConfig;
    private final Date started = new Date();
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
    // Android forbids network I/O on the main thread, so every post runs here.
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private Map<String, ToggleCount> toggles = new HashMap<>();
    /**
     * Start of the bucket now being filled: the construction time at first, then the stop time of
     * each bucket that was sent.
     */
    private Date bucketStart = started;

    public DefaultUnleashMetricService(UnleashConfig unleashConfig) {
        this.unleashConfig = unleashConfig;
        long interval = unleashConfig.getSendMetricsInterval();
        // The first send comes one interval after construction; with 60 seconds the sends are at
        // 60, 120, 180 and so on. A zero or negative interval makes scheduleAtFixedRate throw
        // IllegalArgumentException.
        executor.scheduleAtFixedRate(this::sendMetrics, interval, interval, TimeUnit.SECONDS);
    }

    @Override
    public void register(Set<String> defaultStrategies) {
        ClientRegistration registration = new ClientRegistration(unleashConfig, started, defaultStrategies);
        executor.execute(() -> post("/client/register", registration));
    }

    @Override
    public synchronized void count(String toggleName, boolean value) {
        ToggleCount count = toggles.get(toggleName);
        if (count == null) {
            count = new ToggleCount();
            toggles.put(toggleName, count);
        }
        count.register(value);
    }

    private void sendMetrics() {
        Map<String, Object> bucket = new LinkedHashMap<>();
        synchronized (this) {
            // An empty bucket is not sent and bucketStart stays where it was, so if nothing was
            // counted between 60 and 120 seconds the next bucket reports from 60.
            if (toggles.isEmpty()) return;
            Date stop = new Date();
            bucket.put("start", bucketStart);
            bucket.put("stop", stop);
            bucket.put("toggles", toggles);
            // Replaced rather than cleared, because the old map now belongs to the bucket that is
            // serialized outside the lock.
            toggles = new HashMap<>();
            bucketStart = stop;
        }
        Map<String, Object> metrics = new LinkedHashMap<>();
        metrics.put("appName", unleashConfig.getAppName());
        metrics.put("instanceId", unleashConfig.getInstanceId());
        metrics.put("bucket", bucket);
        post("/client/metrics", metrics);
    }

    private void post(String path, Object body) {
        try {
            int status = HttpJson.post(unleashConfig.getUnleashAPI() + path, gson.toJson(body));
            if (status / 100 != 2) {
                FillrAnalyticsLogger.e("UnleashMetricService " + path + " refused with status " + status);
            }
        } catch (IOException e) {
            FillrAnalyticsLogger.e(e, "UnleashMetricService " + path + " exception");
        }
    }
}
