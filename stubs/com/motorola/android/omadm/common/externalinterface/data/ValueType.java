// Stand-in for the value types of the device's OMA DM client interface: the one that
// RemoteLockScreen uses.
package com.motorola.android.omadm.common.externalinterface.data;

public enum ValueType {
    BOOL
}
