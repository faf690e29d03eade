/*
 * Checks ApnUtils.customizeApnEditor against screens built by Example.apnEditor and one-row
 * cursors from Example.apn. It reads back both the Bundle returned and each preference's enabled
 * state, and fixes which inputs give null and which keys get locked.
 */
package com.motorola.android.cbs.sprint.dynamic;

import static com.motorola.android.cbs.sprint.dynamic.Example.apn;
import static com.motorola.android.cbs.sprint.dynamic.Example.apnEditor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApnUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preloadedInternetApnLocksAllButTheApnName() {
        // Indexes follow the order of the keys passed in, so 0 is apn_name, 1 is apn_apn and 2 is
        // apn_proxy.
        PreferenceScreen root = apnEditor(context, "apn_name", "apn_apn", "apn_proxy");
        Bundle result = ApnUtils.customizeApnEditor(root, false, apn("true", "internet,mms"));
        // Each default given to getBoolean is the opposite of the expected value, so an assert
        // also fails when the key is missing from the Bundle.
        assertFalse(result.getBoolean("deletable", true));
        assertTrue(result.getBoolean("editable", false));
        assertFalse(root.getPreference(0).isEnabled());
        assertTrue(root.getPreference(1).isEnabled());
        assertFalse(root.getPreference(2).isEnabled());
    }

    @Test
    public void preloadedApnOfAnotherTypeLocksNothing() {
        PreferenceScreen root = apnEditor(context, "apn_name");
        Bundle result = ApnUtils.customizeApnEditor(root, false, apn("true", "internet"));
        assertFalse(result.getBoolean("deletable", true));
        assertFalse(result.getBoolean("editable", true));
        // A null type goes down the same path and also gives editable false.
        assertFalse(ApnUtils.customizeApnEditor(root, false, apn("true", null))
                .getBoolean("editable", true));
        assertTrue(root.getPreference(0).isEnabled());
    }

    @Test
    public void newMissingOrNotPreloadedApnGivesNull() {
        PreferenceScreen root = apnEditor(context, "apn_name");
        // A true second argument, a null cursor and preloaded "false" each give null, and the
        // final assert shows that none of these calls disabled the preference.
        assertNull(ApnUtils.customizeApnEditor(root, true, apn("true", "internet,mms")));
        assertNull(ApnUtils.customizeApnEditor(root, false, null));
        assertNull(ApnUtils.customizeApnEditor(root, false, apn("false", "internet,mms")));
        assertTrue(root.getPreference(0).isEnabled());
    }
}
