/*
 * Checks VoiceMail.hideMWI against the VVM node in DataProviderAdapter's process-wide tree, and
 * CBSConfig.getElement against the packaged cbsconfig resource.
 */
package com.motorola.android.cbs.sprint.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.DataProviderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceMailTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void hideMWIFollowsTheVvmNode() {
        // The tree is shared by the whole process, so it is emptied first to cover the case with
        // no VVM node, which also gives true.
        RemoteLockScreenTest.clearDmTree();
        assertTrue(VoiceMail.hideMWI(app));
        DataProviderAdapter adapter = new DataProviderAdapter(app.getContentResolver());
        // A value of 1 keeps the result true, while 0 turns it false.
        adapter.replace(new Data("./Customization/EnabledApps/VVM", "1", null));
        assertTrue(VoiceMail.hideMWI(app));
        adapter.replace(new Data("./Customization/EnabledApps/VVM", "0", null));
        assertFalse(VoiceMail.hideMWI(app));
    }

    @Test
    public void configGivesAnElementsTextOrNull() {
        // This relies on the resource holding enable_chameleon_support with the text true, and a
        // name with no element gives null.
        assertEquals("true", CBSConfig.getElement(app, "enable_chameleon_support"));
        assertNull(CBSConfig.getElement(app, "cbsconfig_missing"));
    }
}
