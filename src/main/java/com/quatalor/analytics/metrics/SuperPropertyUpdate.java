/*
 * Callback that receives a JSON properties object and returns the JSON object to use in its place.
 */
package com.quatalor.analytics.metrics;

import org.json.JSONObject;

public interface SuperPropertyUpdate {
    JSONObject update(JSONObject json);
}
