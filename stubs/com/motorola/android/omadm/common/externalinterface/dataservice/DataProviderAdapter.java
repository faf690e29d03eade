// Stand-in for the device's OMA DM data provider, whose tree lives in another app there: here a
// small in-memory tree shared by every adapter in the process, holding only what was stored.
package com.motorola.android.omadm.common.externalinterface.dataservice;

import android.content.ContentResolver;

import com.motorola.android.omadm.common.externalinterface.data.Data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataProviderAdapter {
    private static final Map<String, Data> sTree = new ConcurrentHashMap<>();

    public DataProviderAdapter(ContentResolver resolver) {
    }

    /** The Data last stored for the node, or null when there is none. */
    public Data get(String node) {
        return sTree.get(node);
    }

    public void replace(Data data) {
        sTree.put(data.getNode(), data);
    }
}
