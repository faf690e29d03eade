// Stand-in for the carrier framework's CDMA connection manager on the device, which can't be had
// here: only the constructor that SprintExService calls.
package com.sprint.net.cdma;

import android.content.Context;

public class ConnectionManager {
    public ConnectionManager(Context context) {
    }
}
