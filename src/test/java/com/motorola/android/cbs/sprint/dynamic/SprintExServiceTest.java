/*
 * Checks SprintExService's service start, its uid lookup and its four factories under different
 * signings of the app package. Signatures come from Example.sign and Example.storedCertificate, so
 * the tests follow whatever certificates the class holds.
 */
package com.motorola.android.cbs.sprint.dynamic;

import static com.motorola.android.cbs.sprint.dynamic.Example.sign;
import static com.motorola.android.cbs.sprint.dynamic.Example.storedCertificate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SprintExServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A certificate that the tests place after or ahead of a stored one.
     */
    private final Signature other = new Signature("3082010a0282010100");

    @Test
    public void startsTheExtensionServiceAndGivesItsUid() {
        Example.ServiceContext context = new Example.ServiceContext(app);
        SprintExService.startSprintExService(context);
        // ServiceContext keeps the intent, so its action shows what startSprintExService asked
        // for.
        assertEquals("com.sprint.extension.service", context.started.getAction());
        // The test expects 9997 for the ServiceContext wrapping the application.
        assertEquals(9997, SprintExService.getSprintExServiceUid(context));
    }

    @Test
    public void eitherStoredCertificateGetsBothManagers() throws Exception {
        for (String name : new String[] {"SPRINT_OLD_SIGNATURE", "SPRINT_NEW_SIGNATURE"}) {
            // With a stored certificate first and the other one second, both managers must be
            // built.
            sign(app, storedCertificate(name), other);
            assertNotNull(SprintExService.createCdmaConnectionManager(app));
            assertNotNull(SprintExService.createConnectionManager(app));
        }
    }

    @Test
    public void otherOrNoCertificateGetsNoManagerButTheServices() throws Exception {
        // The other certificate ahead of a stored one, and no signatures at all, both give null
        // managers, while the two connectivity services are built either way.
        for (Signature[] signatures : new Signature[][] {
                {other, storedCertificate("SPRINT_NEW_SIGNATURE")}, {}}) {
            sign(app, signatures);
            assertNull(SprintExService.createCdmaConnectionManager(app));
            assertNull(SprintExService.createConnectionManager(app));
            assertNotNull(SprintExService.createCdmaConnectivityService(app));
            assertNotNull(SprintExService.createConnectivityService(app));
        }
    }
}
