/*
 * Gson deserializer that turns the toggle JSON into a ToggleCollection. Each feature entry is
 * handed back to Gson, which fills FeatureToggle and ActivationStrategy by their field names.
 */
package com.quatalor.featuretoggle.repository;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quatalor.featuretoggle.FeatureToggle;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads {"features":[{"name":…,"enabled":…,"strategies":[{"name":…,"parameters":{…}}]}]}, the
 * form the toggle server sends and the local copy holds; gives null when there is no feature list.
 */
final class JsonToggleCollectionDeserializer implements JsonDeserializer<ToggleCollection> {
    private static final Type FEATURE_LIST = new TypeToken<List<FeatureToggle>>() {}.getType();

    @Override
    public ToggleCollection deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        // A top-level array, string or JSON null yields no features and so a null result, as does
        // an object whose features value is not an array.
        JsonElement features = json.isJsonObject() ? json.getAsJsonObject().get("features") : null;
        if (features == null || !features.isJsonArray()) {
            return null;
        }
        List<FeatureToggle> toggles = context.deserialize(features, FEATURE_LIST);
        return new ToggleCollection(toggles);
    }
}
