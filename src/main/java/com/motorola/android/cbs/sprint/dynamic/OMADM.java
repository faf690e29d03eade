/*
 * Prepares a device-management client package through initialize, the only public entry. It stores
 * the content resolver in a static field used by the settings writes and clears the hfa_running
 * global setting. When the client package is installed, it disables five of the client's
 * activities, then re-enables only InitializationActivity and sets hfa_running to 1. Any
 * RemoteException from the package manager is rethrown as a RuntimeException.
 */
package com.motorola.android.cbs.sprint.dynamic;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Slog;

import com.motorola.android.provider.MotorolaSettings;

public class OMADM {
    public static final String TAG = "OMADM";

    /**
     * Set by initialize and read by setHFARunningFlag, so it must be assigned before the first
     * settings write.
     */
    private static ContentResolver mContentResolver = null;

    public static void initialize(IPackageManager pm, ContentResolver contentResolver) {
        Slog.d(TAG, "initialize is called");
        mContentResolver = contentResolver;
        try {
            // Resetting to 0 first means the flag stays 0 when the package is missing or
            // restriction mode applies.
            setHFARunningFlag(false);
            Slog.d(TAG, "begin to initialize new OMADM");
            initializeNewOMADM(pm);
        } catch(RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setHFARunningFlag(boolean flag) {
        Slog.d(TAG, "setHFARunningFlag is called");
        Slog.d(TAG, "flag is " + flag);
        // Stored as 1 or 0 in the hfa_running global setting.
        int value = (flag ? 1 : 0);
        MotorolaSettings.Global.putInt(mContentResolver, "hfa_running", value);
    }

    private static void initializeNewOMADM(IPackageManager pm) throws RemoteException {
        Slog.d(TAG, "initializeNewOMADM is called");
        if (newOMADMExists(pm)) {
            disableNewOMADMHome(pm);
            // restrictionMode returns a constant false, so this branch always sets the flag and
            // enables initialization.
            if (!restrictionMode()) {
                setHFARunningFlag(true);
                enableNewInitialization(pm);
            } else {
                Slog.w(TAG, "restriction mode is on, no need to enable HFA");
            }
        } else {
        	Slog.w(TAG, "new OMADM is not there");
        }
    }

    private static boolean newOMADMExists(IPackageManager pm) throws RemoteException {
        Slog.d(TAG, "newOMADMExists is called");
        return appExists(pm, "com.motorola.android.omadm.sprint.client");
    }

    private static boolean appExists(IPackageManager pm, String pkg) throws RemoteException {
        Slog.d(TAG, "appExists is called");
        ApplicationInfo ai = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA, UserHandle.myUserId());
        // A null ApplicationInfo is treated as not installed; a RemoteException propagates up to
        // initialize.
        return ai != null;
    }

    private static void disableNewOMADMHome(IPackageManager pm) throws RemoteException {
        Slog.d(TAG, "disableNewOMADMHome is called");
        ComponentName init = new ComponentName("com.motorola.android.omadm.sprint.client",
                "com.motorola.android.omadm.sprint.client.InitializationActivity");
        ComponentName hfa = new ComponentName("com.motorola.android.omadm.sprint.client",
                "com.motorola.android.omadm.sprint.client.task.ui.HFAActivity");
        ComponentName cidc = new ComponentName("com.motorola.android.omadm.sprint.client",
                "com.motorola.android.omadm.sprint.client.task.ui.CIDCActivity");
        ComponentName ciprl = new ComponentName("com.motorola.android.omadm.sprint.client",
                "com.motorola.android.omadm.sprint.client.task.ui.CIPRLActivity");
        ComponentName ni = new ComponentName("com.motorola.android.omadm.sprint.client",
                "com.motorola.android.omadm.sprint.client.task.ui.NIActivity");

        // All five are disabled with DONT_KILL_APP, so the client's running process is not
        // stopped; enableNewInitialization later turns InitializationActivity back on, leaving
        // only it enabled.
        pm.setComponentEnabledSetting(init, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP, UserHandle.myUserId(), null);
        pm.setComponentEnabledSetting(hfa, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP, UserHandle.myUserId(), null);
        pm.setComponentEnabledSetting(cidc, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP, UserHandle.myUserId(), null);
        pm.setComponentEnabledSetting(ciprl, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP, UserHandle.myUserId(), null);
        pm.setComponentEnabledSetting(ni, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP, UserHandle.myUserId(), null);
    }

    private static boolean restrictionMode() {
        Slog.d(TAG, "restrictionMode is called");
        return false;
    }

    private static void enableNewInitialization(IPackageManager pm) throws RemoteException {
        Slog.d(TAG, "enableNewInitialization is called");
        ComponentName init = new ComponentName("com.motorola.android.omadm.sprint.client",
                "com.motorola.android.omadm.sprint.client.InitializationActivity");
        // Runs after disableNewOMADMHome, so this enabled state overrides the earlier disable of
        // the same component.
        pm.setComponentEnabledSetting(init, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP, UserHandle.myUserId(), null);
    }
}
