/*
 * Drives DefaultUnleash end to end against a TestServer that serves a fixed toggle list at
 * /api/client/features. It checks strategy evaluation, config lookup, toggle listing, the update
 * listener, and the registration and metrics posts. Each test builds a fresh client from the
 * Robolectric application context and a config that points at the server, and most tests refresh
 * once before asserting. The assertions follow refreshToggles directly, so the toggles must be
 * loaded by the time that call returns.
 */
package com.quatalor.featuretoggle;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatalor.TestServer;
import com.quatalor.featuretoggle.util.UnleashConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DefaultUnleashTest {
    /**
     * Nine toggles, each with one strategy, and the order here is the order getFeatureToggleNames
     * is expected to return. Only "retired" is disabled, and "gradual" carries no parameters.
     */
    private static final String FEATURES = "{\"features\":["
            + toggle("always", true, "default", "")
            + "," + toggle("partners", true, "devkey", "\"devkey\":\"k1\"")
            + "," + toggle("partnerShops", true, "domainDevKey", "\"devkey\":\"k1, k2\",\"domainDevKey\":\"k1:card.example, k2:shop.example\"")
            + "," + toggle("shops", true, "whitelist", "\"url_list\":\"shop.example, store.example\"")
            + "," + toggle("notBanks", true, "blacklist", "\"url_list\":\"card.example, bank.example\"")
            + "," + toggle("colour", true, "configForDevKeys", "\"devkey\":\"k0, k1\",\"config\":\"blue\"")
            + "," + toggle("colourForNone", true, "configForDevKeys", "\"config\":\"red\"")
            + "," + toggle("retired", false, "default", "")
            + "," + toggle("gradual", true, "gradualRollout", "") + "]}";

    private TestServer server;
    private Context context;
    private UnleashConfig config;

    /**
     * Builds one toggle's JSON by plain concatenation with no escaping. Names must hold no quotes,
     * and parameters must already be quoted, comma-separated pairs, or empty for an empty object.
     */
    private static String toggle(String name, boolean enabled, String strategy, String parameters) {
        return "{\"name\":\"" + name + "\",\"enabled\":" + enabled + ",\"strategies\":[{\"name\":\""
                + strategy + "\",\"parameters\":{" + parameters + "}}]}";
    }

    /**
     * Reads the arguments as alternating key and value. An odd count throws
     * ArrayIndexOutOfBoundsException, no arguments give an empty context, and a repeated key keeps
     * its last value.
     */
    private static UnleashContext context(String... keysAndValues) {
        Map<String, String> properties = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new UnleashContext(properties);
    }

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Every features request answers 200 with FEATURES, and the config below appends /api to
        // the base URL, so the client's paths must begin with /api/client/.
        server.answer("/api/client/features", 200, FEATURES, "\"v1\"");
        context = RuntimeEnvironment.getApplication();
        config = new UnleashConfig("test-app", "instance-1", server.url() + "/api");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Unleash refreshedUnleash() {
        Unleash unleash = new DefaultUnleash(context, config);
        unleash.refreshToggles(context);
        return unleash;
    }

    /**
     * Takes requests in arrival order, passing 10 to next for each wait, and discards requests to
     * other paths, such as the feature fetch that comes before the registration. It fails once
     * next returns null.
     */
    private TestServer.Request nextTo(String path) throws InterruptedException {
        for (TestServer.Request request = server.next(10); request != null; request = server.next(10)) {
            if (request.path.equals(path)) return request;
        }
        throw new AssertionError("nothing was posted to " + path);
    }

    @Test
    public void togglesAreEvaluatedByTheirStrategies() {
        Unleash unleash = refreshedUnleash();

        assertTrue(unleash.isEnabled("always"));
        assertTrue(unleash.isEnabled("partners", context("devkey", "k1")));
        assertFalse(unleash.isEnabled("partners", context("devkey", "k9")));
        assertTrue(unleash.isEnabled("partnerShops", context("dev_key", "k2", "url", "https://www.shop.example/cart")));
        assertFalse(unleash.isEnabled("partnerShops", context("dev_key", "k1", "url", "https://www.shop.example/cart")));
        assertFalse(unleash.isEnabled("partnerShops", context("dev_key", "k2", "url", "https://other.example/")));
        assertTrue(unleash.isEnabled("shops", context("url", "https://store.example/item")));
        assertFalse(unleash.isEnabled("shops", context("url", "https://other.example/")));
        assertTrue(unleash.isEnabled("notBanks", context("url", "https://bank.example/login")));
        assertFalse(unleash.isEnabled("notBanks", context("url", "https://shop.example/")));

        // Without a context each strategy gives its context-free answer.
        assertTrue(unleash.isEnabled("notBanks"));
        assertFalse(unleash.isEnabled("shops"));

        // An unknown name yields the supplied default, which is false when none is given. A known
        // but disabled toggle stays off even with a default of true. gradual, which has no
        // parameters, is off for devkey k1.
        assertFalse(unleash.isEnabled("unknown"));
        assertTrue(unleash.isEnabled("unknown", true));
        assertTrue(unleash.isEnabled("unknown", context(), true));
        assertFalse(unleash.isEnabled("retired", true));
        assertFalse(unleash.isEnabled("gradual", context("devkey", "k1")));
    }

    @Test
    public void configForGivesTheConfigOfAListedDevKeyElseTheDefault() {
        Unleash unleash = refreshedUnleash();

        // colour lists k0 and k1, so k1 gets blue and k2 falls back to grey. A default-strategy
        // toggle has no config, and colourForNone has a config but no listed dev keys, so both
        // give the default.
        assertEquals("blue", unleash.configFor("colour", context("devkey", "k1"), "grey"));
        assertEquals("grey", unleash.configFor("colour", context("devkey", "k2"), "grey"));
        assertEquals("grey", unleash.configFor("always", context("devkey", "k1"), "grey"));
        assertEquals("grey", unleash.configFor("colourForNone", context("devkey", "k1"), "grey"));
    }

    @Test
    public void namesDefinitionAndCollectionComeFromTheRefreshedToggles() {
        Unleash unleash = refreshedUnleash();

        // The names come back in the order the server listed them.
        assertEquals(Arrays.asList("always", "partners", "partnerShops", "shops", "notBanks", "colour", "colourForNone", "retired", "gradual"),
                unleash.getFeatureToggleNames());
        FeatureToggle shops = unleash.getFeatureToggleDefinition("shops");
        assertEquals("whitelist", shops.getStrategies().get(0).getName());
        assertNull(unleash.getFeatureToggleDefinition("unknown"));
        // The string output carries strategy parameter values, here a url_list entry.
        assertTrue(unleash.getToggleCollectionAsStringOutput().contains("store.example"));
    }

    @Test
    public void listenerIsToldWhenARefreshReplacesTheToggles() {
        Unleash unleash = new DefaultUnleash(context, config);
        // A one-slot array lets the lambda change the count.
        int[] updates = new int[1];
        unleash.setFeatureToggleListener(() -> updates[0]++);

        unleash.refreshToggles(context);

        // One refresh that loads toggles calls the listener exactly once.
        assertEquals(1, updates[0]);
        assertTrue(unleash.isEnabled("always"));
    }

    @Test
    public void serverReceivesTheRegistrationThenTheCounts() throws Exception {
        // A metrics interval of 1 lets the metrics post arrive within nextTo's waits.
        config.setSendMetricsInterval(1);
        Unleash unleash = refreshedUnleash();

        JsonObject registration = JsonParser.parseString(nextTo("/api/client/register").body).getAsJsonObject();
        assertEquals("test-app", registration.get("appName").getAsString());
        // The registration lists the strategy names the client knows, including configForDevKeys.
        assertTrue(registration.get("strategies").toString().contains("configForDevKeys"));

        unleash.isEnabled("always");
        unleash.isEnabled("always");
        unleash.isEnabled("retired");
        JsonObject metrics = JsonParser.parseString(nextTo("/api/client/metrics").body).getAsJsonObject();
        assertEquals("instance-1", metrics.get("instanceId").getAsString());
        JsonObject toggles = metrics.getAsJsonObject("bucket").getAsJsonObject("toggles");
        // The two checks of always count as two yes, and the one check of the disabled retired
        // counts as one no, in the bucket's toggles map.
        assertEquals(2, toggles.getAsJsonObject("always").get("yes").getAsInt());
        assertEquals(1, toggles.getAsJsonObject("retired").get("no").getAsInt());
        assertNotNull(metrics.getAsJsonObject("bucket").get("start"));
    }
}
