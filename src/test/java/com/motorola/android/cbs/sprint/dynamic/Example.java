/*
 * Test helpers shared by the other tests, plus one run that drives each public entry point on
 * sample data and prints what comes back. The static helpers supply what the device framework
 * would: a context that records started services, an IPackageManager proxy, an installed OMA DM
 * client package, package signatures, and APN editor screens with matching cursors. run keeps an
 * order: service and certificate checks, then OMADM.initialize once the client is installed, then
 * the APN editor, the browser link and voice mail, and last remote lock, whose provider writes
 * need the main looper idled before they are read back.
 */
package com.motorola.android.cbs.sprint.dynamic;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.MatrixCursor;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.DataProviderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * Does the framework's part and calls every job on sample input: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * installOmadmClient installs a package under this name, and omadmClientState looks up
     * components inside it.
     */
    static final String OMADM_CLIENT = "com.motorola.android.omadm.sprint.client";

    /** A Context whose startService takes the implicit intent, as the device's framework does. */
    static class ServiceContext extends ContextWrapper {
        /**
         * The last intent passed to startService; it is null until the first call, and each later
         * call overwrites it.
         */
        Intent started;

        ServiceContext(Context base) {
            super(base);
        }

        @Override
        public ComponentName startService(Intent service) {
            started = service;
            // The component is built from the caller's package and the intent's action, so a
            // non-null result comes back without any service being resolved.
            return new ComponentName(getPackageName(), service.getAction());
        }
    }

    /**
     * The IPackageManager that the framework hands to OMADM, backed by the context's own one.
     */
    static IPackageManager packageManager(Context context) {
        // The proxy forwards to this same PackageManager, so enabled states it sets are what
        // omadmClientState later reads.
        PackageManager pm = context.getPackageManager();
        return (IPackageManager) Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
                new Class<?>[] {IPackageManager.class}, (proxy, method, args) -> {
                    // Only these two methods are served, and any other IPackageManager call fails
                    // with UnsupportedOperationException naming the method.
                    if (method.getName().equals("getApplicationInfo")) {
                        try {
                            // args[1] is unboxed as a Long and narrowed to the int flags of
                            // PackageManager.getApplicationInfo, and a package that isn't
                            // installed gives null instead of an exception.
                            return pm.getApplicationInfo((String) args[0], (int) (long) args[1]);
                        } catch (PackageManager.NameNotFoundException e) {
                            return null;
                        }
                    } else if (method.getName().equals("setComponentEnabledSetting")) {
                        // Component, new state and flags are passed straight on, and null is
                        // returned because the call has no result.
                        pm.setComponentEnabledSetting((ComponentName) args[0], (int) args[1],
                                (int) args[2]);
                        return null;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    static void installOmadmClient(Context context) {
        // Only the name is set, and installPackage registers it with Robolectric's package manager
        // so that lookups by that name succeed.
        PackageInfo client = new PackageInfo();
        client.packageName = OMADM_CLIENT;
        shadowOf(context.getPackageManager()).installPackage(client);
    }

    /** The enabled state of one of the OMA DM client's activities, named below its package. */
    static int omadmClientState(Context context, String activity) {
        // Gives one of PackageManager's COMPONENT_ENABLED_STATE_ constants, which is DEFAULT when
        // nothing has set the component.
        return context.getPackageManager().getComponentEnabledSetting(
                new ComponentName(OMADM_CLIENT, OMADM_CLIENT + "." + activity));
    }

    /** Signs the context's package with the given certificates. */
    static void sign(Context context, Signature... signatures) {
        // This replaces the signatures on Robolectric's stored PackageInfo for this package, so
        // later signature lookups through the same manager return them.
        shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).signatures = signatures;
    }

    /** One of the certificates that SprintExService stores. */
    static Signature storedCertificate(String name) throws ReflectiveOperationException {
        // The field is private, hence setAccessible, and get(null) works only because the field is
        // static; its string is wrapped as a Signature, so tests sign with exactly what the class
        // holds.
        Field field = SprintExService.class.getDeclaredField(name);
        field.setAccessible(true);
        return new Signature((String) field.get(null));
    }

    static PreferenceScreen apnEditor(Context context, String... keys) {
        // The manager is built through ReflectionHelpers and serves only to create the empty
        // screen.
        PreferenceScreen root = ReflectionHelpers.callConstructor(PreferenceManager.class,
                ClassParameter.from(Context.class, context)).createPreferenceScreen(context);
        for (String key : keys) {
            // Each key becomes an EditTextPreference added in order, so getPreference(i) holds the
            // i-th key.
            Preference pref = new EditTextPreference(context);
            pref.setKey(key);
            root.addPreference(pref);
        }
        return root;
    }

    static MatrixCursor apn(String preloaded, String type) {
        // The preloaded and type columns are both strings, and the single row takes the given
        // values, nulls included.
        MatrixCursor cursor = new MatrixCursor(new String[] {"preloaded", "type"});
        cursor.addRow(new Object[] {preloaded, type});
        // The cursor is left on its only row, ready to be read.
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();

        ServiceContext service = new ServiceContext(app);
        // ServiceContext records the intent instead of starting anything, so started can be read
        // right after.
        SprintExService.startSprintExService(service);
        System.out.println("startSprintExService started " + service.started.getAction());
        System.out.println("getSprintExServiceUid: " + SprintExService.getSprintExServiceUid(app));
        // Signing with the new stored certificate alone is a case where SprintExServiceTest
        // expects the manager factories below to succeed.
        sign(app, storedCertificate("SPRINT_NEW_SIGNATURE"));
        System.out.println("createCdmaConnectionManager: "
                + SprintExService.createCdmaConnectionManager(app));
        System.out.println("createConnectionManager: "
                + SprintExService.createConnectionManager(app));
        System.out.println("createCdmaConnectivityService: "
                + SprintExService.createCdmaConnectivityService(app));
        System.out.println("createConnectivityService: "
                + SprintExService.createConnectivityService(app));

        installOmadmClient(app);
        // The client must be installed first, because without it OMADM.initialize only clears
        // hfa_running, as OMADMTest checks.
        OMADM.initialize(packageManager(app), app.getContentResolver());
        for (String activity : new String[] {"InitializationActivity", "task.ui.HFAActivity",
                "task.ui.CIDCActivity", "task.ui.CIPRLActivity", "task.ui.NIActivity"}) {
            System.out.println("OMADM.initialize: " + activity + " state "
                    + omadmClientState(app, activity));
        }
        System.out.println("OMADM.initialize: hfa_running "
                + Settings.Global.getInt(app.getContentResolver(), "hfa_running"));

        PreferenceScreen root = apnEditor(app, "apn_name", "apn_apn");
        try (MatrixCursor cursor = apn("true", "internet,supl")) {
            System.out.println("customizeApnEditor(internet,supl): "
                    + ApnUtils.customizeApnEditor(root, false, cursor) + ", apn_name enabled "
                    + root.getPreference(0).isEnabled() + ", apn_apn enabled "
                    + root.getPreference(1).isEnabled());
        }

        String url = "http://example.com/go?to=sprinttv%3A%2F%2F%2Flive";
        // The shadow's next started activity is the one handleUrl just launched, and getData shows
        // the decoded sprinttv link.
        System.out.println("handleUrl(" + url + "): " + Browser.handleUrl(app, url) + ", opened "
                + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        // A VVM node of 0 is the case in which VoiceMailTest expects hideMWI to return false.
        new DataProviderAdapter(app.getContentResolver()).replace(
                new Data("./Customization/EnabledApps/VVM", "0", null));
        System.out.println("hideMWI with VVM at 0: " + VoiceMail.hideMWI(app));

        // In file mode with no persist file the flag reads as off, as RemoteLockScreenTest checks.
        System.out.println("getRemoteLockEnabled(file, no persist file here): "
                + RemoteLockScreen.getRemoteLockEnabled(app, false));
        RemoteLockScreen.setRemoteLockEnabledToProvider(app, false);
        System.out.println("getRemoteLockEnabled(provider): "
                + RemoteLockScreen.getRemoteLockEnabled(app, true));
        RemoteLockScreen.setRemoteLockEnabled(app, true, true);
        // Idling the main looper lets the update queued by setRemoteLockEnabled run before the
        // flag is read; without it the old value comes back.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after setRemoteLockEnabled(provider, true): "
                + RemoteLockScreen.getRemoteLockEnabled(app, true));
        // The code goes into the same process-wide tree, so only 1234 matches below.
        new DataProviderAdapter(app.getContentResolver()).replace(
                new Data("./Extension/RemoteLockCode", "1234", null));
        System.out.println("checkRemoteCode(1234): "
                + RemoteLockScreen.checkRemoteCode(app, true, "1234") + ", (0000): "
                + RemoteLockScreen.checkRemoteCode(app, true, "0000"));
    }
}
