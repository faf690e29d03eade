/*
 * Checks OMADM.initialize with and without the OMA DM client package installed. It uses Example's
 * IPackageManager proxy so that component states land in Robolectric's package manager, where
 * omadmClientState reads them. With the client, InitializationActivity ends enabled, the four
 * task.ui activities disabled and hfa_running 1; without it only hfa_running changes, to 0.
 */
package com.motorola.android.cbs.sprint.dynamic;

import static com.motorola.android.cbs.sprint.dynamic.Example.omadmClientState;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OMADMTest {
    private static final String[] DISABLED = {"task.ui.HFAActivity", "task.ui.CIDCActivity",
            "task.ui.CIPRLActivity", "task.ui.NIActivity"};

    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Test
    public void withTheClientOnlyInitializationIsEnabled() throws Exception {
        Example.installOmadmClient(app);
        OMADM.initialize(Example.packageManager(app), resolver);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                omadmClientState(app, "InitializationActivity"));
        for (String activity : DISABLED) {
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    omadmClientState(app, activity));
        }
        assertEquals(1, Settings.Global.getInt(resolver, "hfa_running"));
    }

    @Test
    public void withoutTheClientTheFlagIsClearedAndNothingElse() throws Exception {
        // The flag is set to 1 first, so reading 0 shows that initialize wrote it rather than that
        // it was never set.
        Settings.Global.putInt(resolver, "hfa_running", 1);
        OMADM.initialize(Example.packageManager(app), resolver);
        assertEquals(0, Settings.Global.getInt(resolver, "hfa_running"));
        // DEFAULT means nothing set the component's state, so no call reached
        // setComponentEnabledSetting.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                omadmClientState(app, "InitializationActivity"));
        for (String activity : DISABLED) {
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                    omadmClientState(app, activity));
        }
    }
}
