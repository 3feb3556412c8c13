/*
 * Each call opens one connection and maps the status to a FeatureToggleResponse, disconnecting in
 * finally. A 200 body is parsed into a ToggleCollection, and I/O failures, a malformed URL
 * included, become UnleashException.
 */
package com.quatalor.featuretoggle.repository;

import com.quatalor.featuretoggle.UnleashException;
import com.quatalor.featuretoggle.util.UnleashConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the toggles from the toggle server's client/features, sending the last ETag it got so
 * that an unchanged set comes back as 304.
 */
public final class HttpToggleFetcher implements ToggleFetcher {
    private final String featuresUrl;
    /**
     * Null until a 200 answer. Each 200 overwrites it with that answer's ETag header, which is
     * null when the server sent none; other statuses leave it as it was.
     */
    private String etag;

    public HttpToggleFetcher(UnleashConfig unleashConfig) {
        this.featuresUrl = unleashConfig.getUnleashAPI() + "/client/features";
    }

    @Override
    public FeatureToggleResponse fetchToggles() throws UnleashException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(featuresUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (etag != null) {
                connection.setRequestProperty("If-None-Match", etag);
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                etag = connection.getHeaderField("ETag");
                ToggleCollection toggles = JsonToggleParser.fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                return new FeatureToggleResponse(FeatureToggleResponse.Status.CHANGED, toggles);
            }
            if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return new FeatureToggleResponse(FeatureToggleResponse.Status.NOT_CHANGED, null);
            }
            // Any other status, such as 500 or 404, is reported as unavailable with no toggles,
            // without throwing.
            return new FeatureToggleResponse(FeatureToggleResponse.Status.UNAVAILABLE, null);
        } catch (IOException e) {
            // Covers both a server that cannot be reached and a read that fails partway through
            // the body.
            throw new UnleashException("Could not fetch toggles from " + featuresUrl, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
