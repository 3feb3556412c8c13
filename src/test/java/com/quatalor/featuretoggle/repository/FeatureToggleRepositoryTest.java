/*
 * Tests FeatureToggleRepository with a real HttpToggleFetcher against a TestServer. A successful
 * fetch replaces the toggles, tells the listener and writes a copy into the cache directory, and a
 * newly built repository reads that copy back. Unchanged, empty, failing and unreachable fetches
 * must leave the toggles, the copy and the listener count as they were. An unreadable copy yields
 * no toggles.
 */
package com.quatalor.featuretoggle.repository;

import android.content.Context;

import com.quatalor.TestServer;
import com.quatalor.featuretoggle.util.UnleashConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeatureToggleRepositoryTest {
    private static final String FEATURES = "{\"features\":["
            + "{\"name\":\"a\",\"enabled\":true,\"strategies\":[{\"name\":\"default\",\"parameters\":{}}]},"
            + "{\"name\":\"b\",\"enabled\":false,\"strategies\":[{\"name\":\"devkey\",\"parameters\":{\"devkey\":\"k1\"}}]}]}";

    private TestServer server;
    private Context context;
    private UnleashConfig config;
    /**
     * Counts listener calls across all repositories a test builds, because each newRepository
     * registers the same increment.
     */
    private int updates;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        context = RuntimeEnvironment.getApplication();
        config = new UnleashConfig("test-app", "instance-1", server.url() + "/api");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FeatureToggleRepository newRepository() {
        FeatureToggleRepository repository = new FeatureToggleRepository(context, config, new HttpToggleFetcher(config));
        repository.setFeatureToggleListner(() -> updates++);
        return repository;
    }

    @Test
    public void refreshReplacesTheTogglesSavesTheCopyAndTellsTheListener() throws Exception {
        FeatureToggleRepository repository = newRepository();
        assertEquals(Collections.emptyList(), repository.getFeatureNames());

        server.answer("/api/client/features", 200, FEATURES, "\"v1\"");
        repository.refreshTogglesFromRemoteServer(context);

        assertEquals(1, updates);
        assertEquals(Arrays.asList("a", "b"), repository.getFeatureNames());
        assertEquals("devkey", repository.getToggle("b").getStrategies().get(0).getName());
        assertNull(repository.getToggle("c"));
        assertTrue(repository.getToggleCollectionAsStringOutput().contains("\"k1\""));
        // The first request the server saw is the features fetch.
        assertEquals("/api/client/features", server.next(1).path);

        // A second repository, never refreshed, gets both toggles and their parameters from the
        // copy the first one saved.
        FeatureToggleRepository restarted = newRepository();
        assertEquals(Arrays.asList("a", "b"), restarted.getFeatureNames());
        assertEquals("k1", restarted.getToggle("b").getStrategies().get(0).getParameters().get("devkey"));
    }

    @Test
    public void refreshWithoutNewTogglesChangesNothing() throws Exception {
        FeatureToggleRepository repository = newRepository();
        server.answer("/api/client/features", 200, FEATURES, "\"v1\"");
        repository.refreshTogglesFromRemoteServer(context);
        // Consumes the first fetch so that the next read sees the second request.
        server.next(1);

        server.answer("/api/client/features", 304, "", "\"v1\"");
        repository.refreshTogglesFromRemoteServer(context);
        // The second fetch sends back the ETag from the first answer as If-None-Match.
        assertEquals("\"v1\"", server.next(1).ifNoneMatch);
        // An empty feature list under a new ETag is still not taken as a replacement, as the
        // unchanged count and names below show.
        server.answer("/api/client/features", 200, "{\"features\":[]}", "\"v2\"");
        repository.refreshTogglesFromRemoteServer(context);
        server.answer("/api/client/features", 503, "", null);
        repository.refreshTogglesFromRemoteServer(context);
        // With the server stopped, the fetch cannot connect, and the refresh must still return
        // normally.
        server.stop();
        repository.refreshTogglesFromRemoteServer(context);

        // Only the first refresh reached the listener, and the saved copy still holds a and b for
        // a new repository.
        assertEquals(1, updates);
        assertEquals(Arrays.asList("a", "b"), repository.getFeatureNames());
        assertEquals(Arrays.asList("a", "b"), newRepository().getFeatureNames());
    }

    @Test
    public void unreadableLocalCopyLeavesNoToggles() throws Exception {
        // Writes text that is not JSON where the repository keeps its copy, before construction
        // reads it.
        Files.write(new File(context.getCacheDir(), config.getLocalCopyFileName()).toPath(), "not json".getBytes());
        FeatureToggleRepository repository = newRepository();

        assertEquals(Collections.emptyList(), repository.getFeatureNames());
        // The string output is null rather than empty when nothing was loaded.
        assertNull(repository.getToggleCollectionAsStringOutput());
    }
}
