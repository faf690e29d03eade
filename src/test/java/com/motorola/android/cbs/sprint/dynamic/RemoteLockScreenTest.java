/*
 * Checks RemoteLockScreen's flag and code in its two modes: provider mode keeps them in
 * DataProviderAdapter's process-wide tree, and file mode keeps them in the persist properties
 * file. That tree, RemoteLockScreen's static mContext and mRemoteLockStatus all outlive a single
 * test. So reset clears them and deletes the file before each test, and the file and its two
 * parent directories are removed afterwards. Provider writes made by setRemoteLockEnabled only
 * show once the main looper is idled.
 */
package com.motorola.android.cbs.sprint.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.DataProviderAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class RemoteLockScreenTest {
    /**
     * An absolute path on the machine running the tests, outside the app's own directories, whose
     * parents writePersist creates.
     */
    private static final File PERSIST = new File("/persist/omadm/persist.txt");
    private static final String CODE = "./Extension/RemoteLockCode";

    private final Context app = RuntimeEnvironment.getApplication();

    /** Empties the OMA DM stand-in's tree, which lives for the process. */
    static void clearDmTree() {
        // Reflection is needed because the map is private and DataProviderAdapter has no way to
        // empty it.
        ReflectionHelpers.<Map<?, ?>>getStaticField(DataProviderAdapter.class, "sTree").clear();
    }

    @Before
    public void reset() {
        clearDmTree();
        // Without this, RemoteLockScreen's static fields would carry a context and a lock status
        // from an earlier test into this one.
        ReflectionHelpers.setStaticField(RemoteLockScreen.class, "mContext", null);
        ReflectionHelpers.setStaticField(RemoteLockScreen.class, "mRemoteLockStatus", false);
        PERSIST.delete();
    }

    @After
    public void removePersistFile() {
        PERSIST.delete();
        // File.delete removes only empty directories, so going from the file upward, each parent
        // goes only when nothing else is left in it.
        PERSIST.getParentFile().delete();
        PERSIST.getParentFile().getParentFile().delete();
    }

    private void writePersist(String text) throws IOException {
        // mkdirs creates the missing directories, and the FileWriter, opened without append,
        // replaces any earlier content.
        PERSIST.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(PERSIST)) {
            writer.write(text);
        }
    }

    @Test
    public void providerModeRetriesUntilReadThenFollowsTheBroadcast() {
        // With nothing stored the flag reads as off, and right after the provider write the next
        // read sees true.
        assertFalse(RemoteLockScreen.getRemoteLockEnabled(app, true));
        RemoteLockScreen.setRemoteLockEnabledToProvider(app, true);
        assertTrue(RemoteLockScreen.getRemoteLockEnabled(app, true));

        // Straight after setRemoteLockEnabled the old value, true, is still returned, and only
        // after the main looper runs its queued work does the read give false.
        RemoteLockScreen.setRemoteLockEnabled(app, true, false);
        assertTrue(RemoteLockScreen.getRemoteLockEnabled(app, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RemoteLockScreen.getRemoteLockEnabled(app, true));
    }

    @Test
    public void fileModeWithoutAFileIsOffAndCreatesNone() {
        // Without a persist file the flag stays off, and setting it doesn't create the file.
        assertFalse(RemoteLockScreen.getRemoteLockEnabled(app, false));
        RemoteLockScreen.setRemoteLockEnabled(app, false, true);
        assertFalse(PERSIST.exists());
    }

    @Test
    public void fileModeRewritesTheFlagAndKeepsOtherKeys() throws IOException {
        // The file holds two properties, and the set below must change the first while keeping the
        // code line.
        writePersist("./Extension/RemoteLockEnable=false\n./Extension/RemoteLockCode=1234\n");
        assertFalse(RemoteLockScreen.getRemoteLockEnabled(app, false));
        RemoteLockScreen.setRemoteLockEnabled(app, false, true);
        assertTrue(RemoteLockScreen.getRemoteLockEnabled(app, false));

        // The file is read back with java.util.Properties, the same key=value form the test wrote.
        Properties stored = new Properties();
        try (InputStream in = new FileInputStream(PERSIST)) {
            stored.load(in);
        }
        assertEquals("true", stored.getProperty("./Extension/RemoteLockEnable"));
        assertEquals("1234", stored.getProperty(CODE));
    }

    private void assertOnlyTheStoredCodeMatches(boolean useProvider) {
        assertTrue(RemoteLockScreen.checkRemoteCode(app, useProvider, "1234"));
        // A longer code, the empty string and null all fail without throwing, so the match is
        // exact.
        for (String code : new String[] {"12345", "", null}) {
            assertFalse(RemoteLockScreen.checkRemoteCode(app, useProvider, code));
        }
    }

    @Test
    public void providerCodeMatchesOnlyTheStoredOne() {
        // Before any code is stored, even the right code fails.
        assertFalse(RemoteLockScreen.checkRemoteCode(app, true, "1234"));
        new DataProviderAdapter(app.getContentResolver()).replace(new Data(CODE, "1234", null));
        assertOnlyTheStoredCodeMatches(true);
    }

    @Test
    public void fileCodeMatchesOnlyTheStoredOne() throws IOException {
        assertFalse(RemoteLockScreen.checkRemoteCode(app, false, "1234"));
        // A file without the code key fails too.
        writePersist("./Extension/RemoteLockEnable=true\n");
        assertFalse(RemoteLockScreen.checkRemoteCode(app, false, "1234"));
        // writePersist overwrites the file, so it now holds only the code.
        writePersist(CODE + "=1234\n");
        assertOnlyTheStoredCodeMatches(false);
    }
}
