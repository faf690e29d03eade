/*
 * Adjusts the APN editor for an existing preloaded APN and returns flags saying whether that APN
 * may be deleted or edited. It reads the preloaded and type columns from the cursor's current row.
 * A new APN, a null cursor, or a row not marked preloaded gives null, meaning no restriction
 * flags.
 */
package com.motorola.android.cbs.sprint.dynamic;

import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemProperties;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;

public class ApnUtils {
    private static final String TAG = "SprintApnUtils";
    private static final boolean DEBUG = SystemProperties.getInt("ro.debuggable", 0) == 1;

    private static final String KEY_APN_APN = "apn_apn";
    private static final String IS_PRELOADED = "true";
    private static final String APN_DELETABLE = "deletable";
    private static final String APN_EDITABLE = "editable";

    public static Bundle customizeApnEditor(PreferenceScreen root,
            boolean newApn, Cursor apnCursor) {
        Bundle editorFlags = null;
        if (!newApn) {
            if (apnCursor != null) {
                int preloadedIdx = apnCursor.getColumnIndex("preloaded");
                int typeIdx = apnCursor.getColumnIndex("type");

                // Only the exact string "true" counts as preloaded; any other value or a missing
                // column leaves editorFlags null.
                if (preloadedIdx >= 0 && IS_PRELOADED.equals(apnCursor.getString(preloadedIdx))) {
                    editorFlags = new Bundle();
                    editorFlags.putBoolean(APN_DELETABLE, false);
                    if (DEBUG) Log.d(TAG, "APN type is: " + apnCursor.getString(typeIdx));
                    // The prefix includes the comma, so a type of just "internet", or none, takes
                    // the else branch and nothing is disabled.
                    String type = typeIdx >= 0 ? apnCursor.getString(typeIdx) : null;
                    if (type != null && type.startsWith("internet,")) {
                        // Preloaded internet APNs: only the APN name stays editable
                        for (int i = 0; i < root.getPreferenceCount(); i++) {
                            Preference pref = root.getPreference(i);
                            if (pref == null || KEY_APN_APN.equals(pref.getKey())) {
                                continue;
                            }
                            pref.setEnabled(false);
                        }
                        editorFlags.putBoolean(APN_EDITABLE, true);
                    } else {
                        editorFlags.putBoolean(APN_EDITABLE, false);
                    }
                }
            }
        }
        return editorFlags;
    }
}
