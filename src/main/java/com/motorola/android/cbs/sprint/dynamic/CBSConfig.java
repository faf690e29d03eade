/*
 * Looks up one setting in the packaged cbsconfig XML resource by walking a pull parser's events to
 * the first start tag with the requested name and returning that element's text. Each call opens,
 * walks and closes a fresh parser, so nothing is cached between calls.
 */
package com.motorola.android.cbs.sprint.dynamic;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads the settings in res/xml/cbsconfig.xml, one element each.
 */
public class CBSConfig {
    private static final String TAG = "CBSConfig";

    /**
     * Returns the text of the first element with the given name, or null when there is none or
     * the file can't be read.
     */
    public static String getElement(Context context, String name) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.cbsconfig);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG && name.equals(parser.getName())) {
                    // nextText throws when the element holds child tags, and the catch below then
                    // turns that into a null result.
                    return parser.nextText();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Can't read cbsconfig: " + e);
        } finally {
            // This runs on the early return too, so the parser is closed on every path.
            parser.close();
        }
        return null;
    }
}
