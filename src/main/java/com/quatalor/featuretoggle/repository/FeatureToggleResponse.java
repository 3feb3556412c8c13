package com.quatalor.featuretoggle.repository;

/**
 * The outcome of one fetch of the toggles, with the fetched toggles when they changed.
 */
public final class FeatureToggleResponse {
    public enum Status { NOT_CHANGED, CHANGED, UNAVAILABLE }

    private final Status status;
    private final ToggleCollection toggleCollection;

    public FeatureToggleResponse(Status status, ToggleCollection toggleCollection) {
        this.status = status;
        this.toggleCollection = toggleCollection;
    }

    public Status getStatus() {
        return status;
    }

    public ToggleCollection getToggleCollection() {
        return toggleCollection;
    }
}
