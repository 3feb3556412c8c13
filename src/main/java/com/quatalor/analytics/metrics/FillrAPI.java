package com.quatalor.analytics.metrics;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatalor.FillrAnalyticsLogger;
import com.quatalor.HttpJson;
import com.quatalor.analytics.BuildConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client of the analytics server, one per dev key. Tracked events wait in a queue until
 * flush posts them to the server.
 */
public class FillrAPI {
    /**
     * System property that points the client at another analytics server than
     * BuildConfig.API_HOST, e.g. one on 127.0.0.1.
     */
    public static final String API_HOST_PROPERTY = "quatalor.analytics.host";
    private static final String PREFERENCES_NAME = "com.quatalor.analytics.metrics.FillrAPI";
    private static final String DISTINCT_ID_KEY = "distinct_id";
    private static final Map<String, FillrAPI> sInstances = new HashMap<>();

    private final String mDevKey;
    private final String mDistinctId;
    private final List<JSONObject> mQueue = new ArrayList<>();
    private final Map<String, Long> mEventStartTimes = new ConcurrentHashMap<>();
    // Android forbids network I/O on the main thread, so flush posts from here.
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private FillrAPI(Context appContext, String devKey) {
        this.mDevKey = devKey;
        // Made once and kept in the preferences, so the user keeps the id across restarts.
        SharedPreferences preferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String distinctId = preferences.getString(DISTINCT_ID_KEY, null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            preferences.edit().putString(DISTINCT_ID_KEY, distinctId).apply();
        }
        this.mDistinctId = distinctId;
    }

    public static FillrAPI getInstance(Context context, String devKey) {
        synchronized (sInstances) {
            FillrAPI instance = sInstances.get(devKey);
            if (instance == null) {
                instance = new FillrAPI(context.getApplicationContext(), devKey);
                sInstances.put(devKey, instance);
            }
            return instance;
        }
    }

    public String getDistinctId() {
        return mDistinctId;
    }

    /**
     * Queues an event telling the server that alias and original name the same user.
     */
    public void alias(String alias, String original) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("alias", alias);
            properties.put("original", original);
            track("$create_alias", properties);
        } catch (JSONException e) {
            FillrAnalyticsLogger.e(e, "FillrAPI alias exception");
        }
    }

    /**
     * Queues the event with its properties, the dev key, the distinct id and the time in seconds;
     * an event started with timeEvent also gets its duration in seconds.
     */
    public void track(String eventName, JSONObject properties) {
        try {
            long now = System.currentTimeMillis();
            properties.put("dev_key", mDevKey);
            properties.put("distinct_id", mDistinctId);
            properties.put("time", now / 1000);
            Long start = eventName != null ? mEventStartTimes.remove(eventName) : null;
            if (start != null) {
                properties.put("duration", (now - start) / 1000.0);
            }
            JSONObject event = new JSONObject();
            event.put("event", eventName);
            event.put("properties", properties);
            synchronized (mQueue) {
                mQueue.add(event);
            }
        } catch (JSONException e) {
            FillrAnalyticsLogger.e(e, "FillrAPI track exception");
        }
    }

    /**
     * Starts the clock for the next event of that name.
     */
    public void timeEvent(String eventName) {
        mEventStartTimes.put(eventName, System.currentTimeMillis());
    }

    /**
     * Posts the queued events on the background thread; they leave the queue once the server
     * took them.
     */
    public void flush() {
        mExecutor.execute(this::postQueuedEvents);
    }

    private void postQueuedEvents() {
        List<JSONObject> events;
        synchronized (mQueue) {
            if (mQueue.isEmpty()) return;
            events = new ArrayList<>(mQueue);
        }
        String url = System.getProperty(API_HOST_PROPERTY, BuildConfig.API_HOST) + "/track";
        try {
            int status = HttpJson.post(url, new JSONArray(events).toString());
            if (status / 100 != 2) {
                FillrAnalyticsLogger.e("FillrAPI flush refused with status " + status);
                return;
            }
            // Only this thread removes, so the events sent are still the first ones.
            synchronized (mQueue) {
                mQueue.subList(0, events.size()).clear();
            }
        } catch (IOException e) {
            FillrAnalyticsLogger.e(e, "FillrAPI flush exception");
        }
    }
}
