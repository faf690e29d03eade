// Stand-in for a node of the device's OMA DM client interface: its name and value.
package com.motorola.android.omadm.common.externalinterface.data;

public class Data {
    private final String mNode;
    private final String mValue;

    public Data(String node, String value, ValueType type) {
        mNode = node;
        mValue = value;
    }

    public String getNode() {
        return mNode;
    }

    public String getValue() {
        return mValue;
    }
}
