/*
 * Reads and writes a remote-lock enabled flag and lock code, either through a device-management
 * data provider or from a properties file under /persist, and checks an entered code against the
 * stored one. getRemoteLockEnabled caches the flag in a static field. On the provider path it also
 * registers a broadcast receiver, and setRemoteLockEnabled sends that same broadcast after each
 * write so the receiver re-reads the provider into the cache. Until a provider read has succeeded,
 * the file path rereads the file on every query. Both back ends use the keys
 * ./Extension/RemoteLockEnable and ./Extension/RemoteLockCode.
 */
package com.motorola.android.cbs.sprint.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.DataProviderAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class RemoteLockScreen {
    static private final String TAG = "CBSRemoteLockScreen";

    private static final boolean DBG = false;

    private static final String PERSIST_FILE = "/persist/omadm/persist.txt";

    /**
     * Cached result returned by getRemoteLockEnabled and refreshed by the receiver; it stays false
     * until a read succeeds.
     */
    private static boolean mRemoteLockStatus = false;

    // Set once the provider has been read and the receiver registered
    private static Context mContext = null;

    /**
     * A missing file or missing key gives false, since Boolean.parseBoolean(null) is false; only a
     * value equal to "true", ignoring case, gives true.
     */
    private static boolean getRemoteLockEnabledFromFile() {
        InputStream tmpIn = null;
        Properties loaded = new Properties();
        boolean lockStatus = false;

        File file = new File(PERSIST_FILE);
        if (!file.exists()) {
            return lockStatus;
        }
        try {
            tmpIn = new FileInputStream(file);
            loaded.load(tmpIn);
            lockStatus = Boolean.parseBoolean(loaded.getProperty(
                    "./Extension/RemoteLockEnable"));
        } catch (FileNotFoundException ffne) {
            Log.d(TAG, "Can't find " + PERSIST_FILE);
        } catch (IOException ioe) {
            Log.d(TAG, "Can't load " + PERSIST_FILE);
        } finally {
            if (tmpIn != null) {
                try {
                    tmpIn.close();
                    tmpIn = null;
                } catch (IOException ioe) {
                    Log.d(TAG, "Can't close " + PERSIST_FILE);
                }
            }
        }
        return lockStatus;
    }

    /**
     * Loads every existing property and closes the input before opening the output, because
     * FileOutputStream truncates the file; the rewrite then keeps the other keys and replaces only
     * the enable flag. Nothing is written if the file does not exist.
     */
    private static void setRemoteLockEnabledToFile(boolean enabled) {
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        Properties loaded = new Properties();

        File file = new File(PERSIST_FILE);
        if (!file.exists()) {
            return;
        }
        try {
            tmpIn = new FileInputStream(file);
            loaded.load(tmpIn);
        } catch (FileNotFoundException ffne) {
            Log.d(TAG, "Can't find " + PERSIST_FILE);
        } catch (IOException ioe) {
            Log.d(TAG, "Can't load " + PERSIST_FILE);
        } finally {
            if (tmpIn != null) {
                try {
                    tmpIn.close();
                    tmpIn = null;
                } catch (IOException ioe) {
                    Log.d(TAG, "Can't close " + PERSIST_FILE);
                }
            }
        }
        try {
            tmpOut = new FileOutputStream(file);
            loaded.setProperty("./Extension/RemoteLockEnable", Boolean.toString(enabled));
            loaded.store(tmpOut, null);
        } catch (FileNotFoundException ffne) {
            Log.d(TAG, "Can't find " + PERSIST_FILE);
        } catch (IOException ioe) {
            Log.d(TAG, "Can't load " + PERSIST_FILE);
        } finally {
            if (tmpOut != null) {
                try {
                    tmpOut.close();
                    tmpOut = null;
                } catch (IOException ioe) {
                    Log.d(TAG, "Can't close " + PERSIST_FILE);
                }
            }
        }
    }

    /**
     * Returns an empty string when the file is missing, but null when the file exists without the
     * code key, since getProperty returns null then.
     */
    private static String getRemoteLockCodeFromFile() {
        InputStream tmpIn = null;
        Properties loaded = new Properties();
        String remoteLockCode = "";

        File file = new File(PERSIST_FILE);
        if (file.exists()) {
            try {
                tmpIn = new FileInputStream(file);
                loaded.load(tmpIn);
                remoteLockCode = loaded.getProperty("./Extension/RemoteLockCode");
            } catch (FileNotFoundException ffne) {
                Log.d(TAG, "Can't find " + PERSIST_FILE);
            } catch (IOException ioe) {
                Log.d(TAG, "Can't load " + PERSIST_FILE);
            } finally {
                if (tmpIn != null) {
                    try {
                        tmpIn.close();
                        tmpIn = null;
                    } catch (IOException ioe) {
                        Log.d(TAG, "Can't close " + PERSIST_FILE);
                    }
                }
            }
        }
        return remoteLockCode;
    }

    /**
     * A missing entry or null value is reported as an exception rather than false, which lets
     * getRemoteLockEnabled leave mContext unset and retry on its next call.
     */
    private static boolean getRemoteLockEnabledFromProvider(Context context) throws Exception {
        DataProviderAdapter dp = new DataProviderAdapter(context.getContentResolver());
        Data data = dp.get("./Extension/RemoteLockEnable");
        boolean lockStatus = false;
        if (data != null) {
            String value = data.getValue();
            if (value != null) {
                lockStatus = Boolean.parseBoolean(value);
            } else {
                throw new Exception("provider or dataService is not ready");
            }
        } else {
            throw new Exception("provider or dataService is not ready");
        }
        return lockStatus;
    }

    /**
     * Writes the flag as a BOOL-typed entry through replace; unlike setRemoteLockEnabled, it sends
     * no broadcast itself.
     */
    public static void setRemoteLockEnabledToProvider(Context context, boolean value) {
        Data data = new Data("./Extension/RemoteLockEnable", Boolean.toString(value),
                ValueType.BOOL);
        DataProviderAdapter dpa = new DataProviderAdapter(context.getContentResolver());
        dpa.replace(data);
    }

    private static String getRemoteLockCodeFromProvider(Context context) {
        DataProviderAdapter dp = new DataProviderAdapter(context.getContentResolver());
        Data data = dp.get("./Extension/RemoteLockCode");
        String remoteLockCode = null;
        if (data != null) {
            remoteLockCode = data.getValue();
        }
        return remoteLockCode;
    }

    /**
     * Once mContext is set, the cached value is returned without touching the provider or the
     * file. On the provider path, the receiver is registered and mContext is set only after a
     * successful read; if the read throws, the previous cached value is returned and the next call
     * tries again.
     */
    public static boolean getRemoteLockEnabled(Context context, boolean useProvider) {
        if (mContext == null) {
            if (useProvider) {
                try {
                    mRemoteLockStatus = getRemoteLockEnabledFromProvider(context);
                    registerReceiver(context);
                    mContext = context;
                } catch (Exception e) {
                    Log.e(TAG, "Access Provider Exception: " + e.toString());
                }
            } else {
                mRemoteLockStatus = getRemoteLockEnabledFromFile();
            }
        }
        return mRemoteLockStatus;
    }

    public static void setRemoteLockEnabled(Context context, boolean useProvider, boolean value) {
        if (useProvider) {
            setRemoteLockEnabledToProvider(context, value);
        } else {
            setRemoteLockEnabledToFile(value);
        }
        // Sent on both paths; only a receiver registered by a successful provider read acts on it.
        context.sendBroadcast(new Intent("com.motorola.android.intent.action.remotelock"));
    }

    private static String getRemoteLockCode(Context context, boolean useProvider) {
        String codeString = null;
        if (useProvider) {
            codeString = getRemoteLockCodeFromProvider(context);
        } else {
            codeString = getRemoteLockCodeFromFile();
        }
        return codeString;
    }

    /**
     * A null or empty entry never matches, and nothing matches when no code is stored; otherwise
     * the comparison is exact and case-sensitive, so "1234" matches only a stored "1234".
     */
    public static boolean checkRemoteCode(Context context, boolean useProvider, String passwd) {
        boolean matched = false;
        if (passwd == null || passwd.length() == 0) {
            matched = false;
        } else {
            String remoteLockCode = getRemoteLockCode(context, useProvider);
            if (remoteLockCode != null) {
                matched = passwd.equals(remoteLockCode);
            }
        }
        return matched;
    }

    /**
     * Reads through mContext rather than the delivered context; a failed read leaves the cached
     * value unchanged.
     */
    static BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(
                    "com.motorola.android.intent.action.remotelock")) {
                try {
                    mRemoteLockStatus = getRemoteLockEnabledFromProvider(mContext);
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                }
            }
        }
    };

    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.motorola.android.intent.action.remotelock");
        context.registerReceiver(mBroadCastReceiver, intentFilter);
    }
}
