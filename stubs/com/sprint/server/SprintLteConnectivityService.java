// Stand-in for the carrier framework's LTE connectivity service on the device, which can't be had
// here: only the constructor that SprintExService calls.
package com.sprint.server;

import android.content.Context;

public class SprintLteConnectivityService {
    public SprintLteConnectivityService(Context context) {
    }
}
