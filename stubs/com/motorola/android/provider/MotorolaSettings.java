// Stand-in for the device's own settings store, which can't be had here: the one call that OMADM
// makes, handed on to android.provider.Settings.Global.
package com.motorola.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

public final class MotorolaSettings {
    public static final class Global {
        public static boolean putInt(ContentResolver resolver, String name, int value) {
            return Settings.Global.putInt(resolver, name, value);
        }
    }
}
