/*
 * Checks FillrAnalyticsService end to end against a local TestServer: each test queues events,
 * flushes, then reads the JSON array that arrives at /track. Every test uses its own dev key, so
 * events queued in one test are not expected to show up in another test's post.
 */
package com.quatalor.analytics;

import android.content.Context;

import com.quatalor.TestServer;
import com.quatalor.analytics.eventparams.FillrAnalyticsAction;
import com.quatalor.analytics.metrics.FillrAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FillrAnalyticsServiceTest {
    private TestServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // FillrAPI reads this property at every flush, so pointing it at the new server also
        // redirects clients made by earlier tests.
        System.setProperty(FillrAPI.API_HOST_PROPERTY, server.url());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(FillrAPI.API_HOST_PROPERTY);
        new FillrAnalyticsService("", "").setClientID(null);
    }

    private static AnalyticsEvent fillEvent() {
        return new AnalyticsEvent(FillrAnalyticsConst.FILL, FillrAnalyticsAction.WEB_FORM_FILLED.getName(),
                FillrAnalyticsConst.FILL_INITIATED_LABEL);
    }

    /**
     * Waits up to ten seconds for the next request, requires it to be for /track and parses its
     * body, which FillrAPI sends as a JSON array of objects that each hold event and properties.
     */
    private JSONArray nextPost() throws Exception {
        TestServer.Request request = server.next(10);
        assertNotNull("nothing was posted", request);
        assertEquals("/track", request.path);
        return new JSONArray(request.body);
    }

    @Test
    public void sentEventReachesTheServerWithItsProperties() throws Exception {
        FillrAnalyticsService service = FillrAnalyticsService.getInstance("dev-send", "com.example.app");
        service.sendEvent(context, fillEvent());
        service.flushEvents(context);

        JSONArray events = nextPost();
        assertEquals(1, events.length());
        assertEquals("Web Form Filled", events.getJSONObject(0).getString("event"));
        JSONObject properties = events.getJSONObject(0).getJSONObject("properties");
        // The camel-case keys come from the SerializedName names on AnalyticsEvent, while
        // distinct_id is added by FillrAPI.track.
        assertEquals("dev-send", properties.getString("devKey"));
        assertEquals("com.example.app", properties.getString("packageName"));
        assertEquals(FillrAnalyticsConst.FILL, properties.getString("category"));
        assertEquals(FillrAnalyticsConst.FILL_INITIATED_LABEL, properties.getString("label"));
        assertEquals(FillrAPI.getInstance(context, "dev-send").getDistinctId(), properties.getString("distinct_id"));
    }

    @Test
    public void droppedAndDisabledEventsAreNotSent() throws Exception {
        FillrAnalyticsService service = new FillrAnalyticsService("dev-drop", "com.example.app");
        service.sendEvent(null, fillEvent());
        service.sendEvent(context, null);
        service.setTrackingDisabled(true);
        service.sendEvent(context, fillEvent());
        service.setTrackingDisabled(false);
        service.sendEvent(context, new AnalyticsEvent("C", "After", "L"));
        service.flushEvents(context);

        // All queued events leave in one post, so a single event here shows that the null-context,
        // null-event and disabled sends never reached the queue.
        JSONArray events = nextPost();
        assertEquals(1, events.length());
        assertEquals("After", events.getJSONObject(0).getString("event"));
    }

    @Test
    public void clientIdIsAliasedAndCarried() throws Exception {
        FillrAnalyticsService service = new FillrAnalyticsService("dev-client", "com.example.app");
        service.setClientID("client-7");
        service.sendEvent(context, fillEvent());
        service.flushEvents(context);

        JSONArray events = nextPost();
        // The alias event is expected first, tying client-7 to the distinct id as its original,
        // and the event carrying clientId follows it.
        assertEquals(2, events.length());
        JSONObject alias = events.getJSONObject(0).getJSONObject("properties");
        assertEquals("client-7", alias.getString("alias"));
        assertEquals(FillrAPI.getInstance(context, "dev-client").getDistinctId(), alias.getString("original"));
        assertEquals("client-7", events.getJSONObject(1).getJSONObject("properties").getString("clientId"));
    }

    @Test
    public void subscriberSeesAndChangesTheEventBeforeItIsSent() throws Exception {
        FillrAnalyticsService service = new FillrAnalyticsService("dev-subscriber", "com.example.app");
        AnalyticsEvent event = fillEvent();
        AnalyticsEvent[] seen = new AnalyticsEvent[1];
        service.registerSubscriber(e -> {
            seen[0] = e;
            e.setPackageName("com.example.changed");
        });
        service.sendEvent(context, event);
        service.flushEvents(context);

        // Checked before waiting for the post, so the subscriber must have run during sendEvent on
        // this thread.
        assertSame(event, seen[0]);
        JSONObject properties = nextPost().getJSONObject(0).getJSONObject("properties");
        assertEquals("com.example.changed", properties.getString("packageName"));
    }

    @Test
    public void timedEventCarriesItsDurationOnce() throws Exception {
        FillrAnalyticsService service = new FillrAnalyticsService("dev-timed", "com.example.app");
        // The timed name must equal the event's action, since FillrAPI.track finds the start time
        // by event name.
        service.timeEvent(context, "Web Form Filled");
        Thread.sleep(50);
        service.sendEvent(context, fillEvent());
        service.sendEvent(context, fillEvent());
        service.flushEvents(context);

        JSONArray events = nextPost();
        // track computes (now - start) / 1000.0 after a sleep of at least 50 ms, so the first
        // duration is at least 0.05. It also removes the start time, so the second event has none.
        assertTrue(events.getJSONObject(0).getJSONObject("properties").getDouble("duration") >= 0.05);
        assertFalse(events.getJSONObject(1).getJSONObject("properties").has("duration"));
    }

    @Test
    public void flushSendsWhatIsQueuedOnce() throws Exception {
        FillrAnalyticsService service = new FillrAnalyticsService("dev-flush", "com.example.app");
        service.sendEvent(context, new AnalyticsEvent("C", "First", "L"));
        service.flushEvents(context);
        assertEquals("First", nextPost().getJSONObject(0).getString("event"));

        // Flushes run one after another on FillrAPI's single thread, after the first post's events
        // were removed on its 200. This flush may find the queue empty and post nothing, or run
        // after Second is queued; either way the next post holds only Second.
        service.flushEvents(context);
        service.sendEvent(context, new AnalyticsEvent("C", "Second", "L"));
        service.flushEvents(context);
        JSONArray events = nextPost();
        assertEquals(1, events.length());
        assertEquals("Second", events.getJSONObject(0).getString("event"));
    }

    @Test
    public void refusedFlushKeepsTheEventsForTheNextOne() throws Exception {
        FillrAnalyticsService service = new FillrAnalyticsService("dev-refused", "com.example.app");
        // A 500 makes FillrAPI keep the events, since it removes them only after a 2xx status.
        server.answer("/track", 500, "", null);
        service.sendEvent(context, fillEvent());
        service.flushEvents(context);
        assertEquals(1, nextPost().length());

        // Set only after the first request arrived; TestServer chose that request's answer
        // beforehand, so it still got 500.
        server.answer("/track", 200, "", null);
        service.flushEvents(context);
        // The retried post carries the event kept from the refused flush.
        assertEquals("Web Form Filled", nextPost().getJSONObject(0).getString("event"));
    }
}
