// Stand-in for the carrier framework's LTE connection manager on the device, which can't be had
// here: only the constructor that SprintExService calls.
package com.sprint.net.lte;

import android.content.Context;

public class ConnectionManager {
    public ConnectionManager(Context context) {
    }
}
