/*
 * Intercepts browser URLs ending in a live or video-on-demand sprinttv address, either plain or
 * percent-encoded, and opens that address with a view intent instead.
 */
package com.motorola.android.cbs.sprint.dynamic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Browser {

    public static final String TAG = "CBSBrowser";

    public static boolean handleUrl(Context context, String url) {
        Intent sprintTVIntent = null;
        boolean backToSprintTV = false;

        if (url != null) {
            if (url.endsWith("sprinttv%3A%2F%2F%2Flive") ||
                    url.endsWith("sprinttv:///live")) {
                sprintTVIntent = new Intent(Intent.ACTION_VIEW);
                sprintTVIntent.setData(
                        Uri.parse("sprinttv:///live"));
            } else if (url.endsWith("sprinttv%3A%2F%2F%2Fvod") ||
                    url.endsWith("sprinttv:///vod")) {
                sprintTVIntent = new Intent(Intent.ACTION_VIEW);
                sprintTVIntent.setData(
                        Uri.parse("sprinttv:///vod"));
            }
        }

        // Any launch failure is swallowed, so true means only that startActivity returned without
        // throwing; no matching suffix or a failed launch gives false.
        if (sprintTVIntent != null) {
            try {
                context.startActivity(sprintTVIntent);
                backToSprintTV = true;
            } catch (Exception e) {
            }
        }

        return backToSprintTV;
    }
}
