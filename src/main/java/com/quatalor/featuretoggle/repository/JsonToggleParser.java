/*
 * Converts toggle collections to and from JSON with Gson. Reading goes through a custom
 * deserializer registered for ToggleCollection, and the result is rebuilt from its feature list.
 * Syntax and read errors are logged and turned into a null result.
 */
package com.quatalor.featuretoggle.repository;

import com.quatalor.FillrAnalyticsLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;

final class JsonToggleParser {
    private JsonToggleParser() {}

    public static String toJsonString(ToggleCollection toggleCollection) {
        // Writing uses plain Gson, but the repository reads this output back through the fromJson
        // method, so both sides must agree on the format.
        Gson gson = new GsonBuilder().create();
        return gson.toJson(toggleCollection);
    }

    public static ToggleCollection fromJson(Reader reader) {
        if (reader == null) return null;
        try {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(ToggleCollection.class, new JsonToggleCollectionDeserializer())
                    .create();
            ToggleCollection gsonCollection = gson.fromJson(reader, ToggleCollection.class);
            // Gson yields null for empty input, and a collection without features is treated as a
            // parse failure.
            if (gsonCollection == null || gsonCollection.getFeatures() == null) {
                FillrAnalyticsLogger.d("Fail to parse feature toggle json");
                return null;
            }
            return new ToggleCollection(gsonCollection.getFeatures());
        } catch (JsonSyntaxException e) {
            FillrAnalyticsLogger.d("Invalid feature toggle json");
        } catch (JsonIOException e) {
            FillrAnalyticsLogger.d("Error when reading from json source");
        }
        // Reached only after a caught syntax or read error. Other runtime exceptions reach the
        // caller.
        return null;
    }
}
