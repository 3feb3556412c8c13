/*
 * Holds one in-memory toggle collection and answers name lookups from it. The constructor loads
 * the collection from a JSON copy in the app cache directory, or from a bundled asset of the same
 * name if no cached copy exists. A refresh asks the fetcher for toggles. Only a CHANGED status
 * carrying a non-empty collection replaces the held one, which is then written back to the cache
 * file before the registered listener is notified. Read, write and fetch failures are logged
 * rather than thrown, so lookups return null or an empty list when nothing is loaded.
 */
package com.quatalor.featuretoggle.repository;

import android.content.Context;

import com.quatalor.FillrAnalyticsLogger;
import com.quatalor.featuretoggle.FeatureToggle;
import com.quatalor.featuretoggle.UnleashException;
import com.quatalor.featuretoggle.util.UnleashConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FeatureToggleRepository implements ToggleRepository {
    private final ToggleFetcher toggleFetcher;
    private UnleashConfig unleashConfig;
    /**
     * Null until a local copy or a successful fetch supplies a collection; every public accessor
     * checks for that.
     */
    private ToggleCollection toggleCollection;
    private FeatureToggleListener featureToggleListener;

    public FeatureToggleRepository(Context context, UnleashConfig unleashConfig, ToggleFetcher toggleFetcher) {
        this.unleashConfig = unleashConfig;
        this.toggleFetcher = toggleFetcher;
        // Runs synchronously, so a new instance already answers lookups from the local copy.
        restoreTogglesFromLocalCopy(context);
    }

    /**
     * Restores the feature toggles that was saved in the json file
     * 1. In the cache folder
     * 2. In the assets folder
     *
     * @param context Context used to access to local files
     */
    private void restoreTogglesFromLocalCopy(Context context) {
        // With no context no copy is read and the collection stays null until a refresh succeeds.
        if (context == null) return;
        BufferedReader reader = null;
        try {
            File cacheDirectory = context.getCacheDir();
            File localCopy = new File(cacheDirectory, unleashConfig.getLocalCopyFileName());
            // A cached copy from an earlier fetch takes precedence over the bundled asset. A
            // missing asset makes open throw, and that exception is caught below.
            if (localCopy.exists()) {
                FileInputStream fis = new FileInputStream(localCopy);
                reader = new BufferedReader(new InputStreamReader(fis));
            } else {
                reader = new BufferedReader(new InputStreamReader(context.getAssets().open(unleashConfig.getLocalCopyFileName())));
            }
            // The parser returns null on malformed JSON, which leaves the repository empty.
            toggleCollection = JsonToggleParser.fromJson(reader);
        } catch (Exception e) {
            FillrAnalyticsLogger.e(e, "FeatureToggleRepository restoreTogglesFromLocalCopy exception");
        } finally {
            // Closing the outer reader also closes the file or asset stream beneath it.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    FillrAnalyticsLogger.e(e, "FeatureToggleRepository restoreTogglesFromLocalCopy exception");
                }
            }
        }
    }

    /**
     * Saves the latest feature toggle configuration.
     * Ensure directory has enough space to store the file before persisting to disk.
     *
     * @param context Context used to access to local files
     */
    private void saveTogglesToLocalCopy(Context context) {
        if (context == null) return;
        if (toggleCollection == null) return;
        File cacheDirectory = context.getCacheDir();
        // Saving is skipped when the cache directory has less than 1048576 bytes (1 MiB) free; any
        // older copy on disk is left as it was.
        if (cacheDirectory.getFreeSpace() < 1048576L) {
            FillrAnalyticsLogger.d("FeatureToggleRepository unabled to save feature toggles due to low memory");
            return;
        }
        File localCopy = new File(cacheDirectory, unleashConfig.getLocalCopyFileName());
        try {
            String outputAsString = JsonToggleParser.toJsonString(toggleCollection);
            if (!localCopy.exists()) {
                localCopy.createNewFile();
            }
            // The stream truncates the file, so it holds only the newest JSON.
            FileOutputStream fos = new FileOutputStream(localCopy);
            OutputStreamWriter osWriter = new OutputStreamWriter(fos);
            // The writer uses the platform default charset, as the reader in the restore method
            // does. Closing it flushes the buffered text to the file.
            osWriter.append(outputAsString);
            osWriter.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            FillrAnalyticsLogger.d("FeatureToggleRepository saveTogglesToLocalCopy exception");
        }
    }

    /**
     * Fetches and update the feature toggles
     *
     * @param context Context used to access to local files
     */
    private void updateToggles(Context context) {
        try {
            // A thrown UnleashException or any other status leaves the collection, the file and
            // the listener untouched.
            FeatureToggleResponse fetchedToggles = toggleFetcher.fetchToggles();
            if (fetchedToggles.getStatus() == FeatureToggleResponse.Status.CHANGED) {
                ToggleCollection fetchedCollection = fetchedToggles.getToggleCollection();
                // A missing or empty collection is ignored, so a blank reply cannot wipe the
                // toggles already held or cached.
                if (fetchedCollection == null || fetchedCollection.getFeatures().isEmpty()) {
                    FillrAnalyticsLogger.d("FeatureToggleRepository ignoring empty feature toggle response");
                    return;
                }
                // Assigned before saving because the save serialises this field.
                toggleCollection = fetchedCollection;
                saveTogglesToLocalCopy(context);
                // notify the toggle update event
                if (featureToggleListener != null) {
                    // The listener runs on the caller's thread after the file is written.
                    featureToggleListener.onFeatureToggleUpdated();
                }
            }
        } catch (UnleashException e) {
            FillrAnalyticsLogger.e(e, "FeatureToggleRepository updateToggles exception");
        } catch (Exception e) {
            FillrAnalyticsLogger.e(e, "FeatureToggleRepository updateToggles exception");
        }
    }

    @Override
    public FeatureToggle getToggle(String name) {
        // Null when nothing is loaded or the collection has no toggle of that name.
        return toggleCollection != null ? toggleCollection.getToggle(name) : null;
    }

    @Override
    public List<String> getFeatureNames() {
        // A new list is built on each call.
        List<String> result = new ArrayList<>();
        // Empty while no collection has been loaded.
        if (toggleCollection == null) return result;
        Collection<FeatureToggle> toggles = toggleCollection.getFeatures();
        for (FeatureToggle toggle : toggles) {
            result.add(toggle.getName());
        }
        return result;
    }

    @Override
    public void refreshTogglesFromRemoteServer(Context context) {
        // The fetch runs on the calling thread.
        updateToggles(context);
    }

    @Override
    public String getToggleCollectionAsStringOutput() {
        return toggleCollection != null ? toggleCollection.toString() : null;
    }

    @Override
    public void setFeatureToggleListner(FeatureToggleListener listner) {
        // Only one listener is kept; a later call replaces it and null removes it.
        this.featureToggleListener = listner;
    }
}
