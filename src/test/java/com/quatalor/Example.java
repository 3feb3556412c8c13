package com.quatalor;

import android.content.Context;

import com.quatalor.analytics.AnalyticsEvent;
import com.quatalor.analytics.FillrAnalyticsConst;
import com.quatalor.analytics.FillrAnalyticsService;
import com.quatalor.analytics.eventparams.FillrAnalyticsAction;
import com.quatalor.featuretoggle.DefaultUnleash;
import com.quatalor.featuretoggle.Unleash;
import com.quatalor.featuretoggle.UnleashContext;
import com.quatalor.featuretoggle.util.UnleashConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * A caller's use of the library, run under Robolectric, which gives it the Context; left out of
 * the default test run. Start the stand-in, then (see README):
 * mvn -B test -Dtest=Example -Dtoggle.server=http://127.0.0.1:4242/api -Dquatalor.analytics.host=http://127.0.0.1:4242
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        UnleashConfig config = new UnleashConfig("example-app", "example-1", System.getProperty("toggle.server"));
        config.setSendMetricsInterval(1);
        Unleash unleash = new DefaultUnleash(context, config);
        unleash.refreshToggles(context);
        Map<String, String> properties = new HashMap<>();
        properties.put("devkey", "example-dev-key");
        properties.put("url", "https://shop.example/cart");
        UnleashContext user = new UnleashContext(properties);
        for (String name : unleash.getFeatureToggleNames()) {
            System.out.println(name + " isEnabled: " + unleash.isEnabled(name, user));
        }
        System.out.println("fill.config configFor: " + unleash.configFor("fill.config", user, "none"));

        FillrAnalyticsService analytics = FillrAnalyticsService.getInstance("example-dev-key", context.getPackageName());
        analytics.setClientID("example-client");
        analytics.sendEvent(context, new AnalyticsEvent(FillrAnalyticsConst.FILL,
                FillrAnalyticsAction.WEB_FORM_FILLED.getName(), FillrAnalyticsConst.FILL_INITIATED_LABEL));
        analytics.flushEvents(context);
        // The flush and the usage metrics are posted on background threads.
        Thread.sleep(2500);
    }
}
