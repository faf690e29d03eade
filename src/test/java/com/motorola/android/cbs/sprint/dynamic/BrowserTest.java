/*
 * Checks Browser.handleUrl on the Robolectric application. Matching links return true and start
 * one ACTION_VIEW activity, whose intent the shadow records. Any other input returns false and
 * starts nothing, and a launch that throws ActivityNotFoundException also gives false.
 */
package com.motorola.android.cbs.sprint.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void liveAndVodLinksOpenSprintTv() {
        // Each pair is input and expected intent data: the http form carries the sprinttv link
        // percent-encoded in its query and must come out decoded, while the bare link passes
        // through unchanged.
        String[][] links = {
                {"http://example.com/?u=sprinttv%3A%2F%2F%2Flive", "sprinttv:///live"},
                {"sprinttv:///live", "sprinttv:///live"},
                {"http://example.com/?u=sprinttv%3A%2F%2F%2Fvod", "sprinttv:///vod"},
                {"sprinttv:///vod", "sprinttv:///vod"}};
        for (String[] link : links) {
            assertTrue(Browser.handleUrl(app, link[0]));
            // getNextStartedActivity takes the oldest recorded intent off the shadow's queue, so
            // each round sees only the launch it just caused.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(link[1], started.getDataString());
        }
    }

    @Test
    public void otherUrlsOpenNothing() {
        // A path beyond /live and a null URL are rejected, just as a plain page is.
        for (String url : new String[] {"http://example.com/", "sprinttv:///live/x", null}) {
            assertFalse(Browser.handleUrl(app, url));
        }
        // One check after the loop covers all three calls, since none of them queued a launch.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedLaunchGivesFalse() {
        // Overriding startActivity makes every launch throw, which reaches handleUrl's failure
        // path.
        ContextWrapper context = new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                throw new ActivityNotFoundException();
            }
        };
        assertFalse(Browser.handleUrl(context, "sprinttv:///vod"));
    }
}
