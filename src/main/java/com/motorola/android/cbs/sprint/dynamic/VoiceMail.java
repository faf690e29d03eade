package com.motorola.android.cbs.sprint.dynamic;

import android.content.Context;
import android.util.Log;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.DataProviderAdapter;

public class VoiceMail {
    public static final String TAG = "VoiceMail";
    
    /**
     * Returns true only when the master switch is on and either chameleon support is off or the
     * VVM profile entry is missing or equal to "1".
     */
    public static boolean hideMWI(Context ctx) {
        Log.d(TAG, "checking MWI");
        // when the master switch is off, MWI is always shown
        boolean masterSwitchOn = false;
        // A missing entry counts as off. "true" in any letter case turns it on.
        String strValue = CBSConfig.getElement(ctx, "enable_vvm_feature");
        if (strValue != null)
            masterSwitchOn = strValue.equalsIgnoreCase("true");
                
        // when the master switch is on and chameleon support is off, MWI is hidden
        boolean sprintSwitchOn = false;
        strValue = CBSConfig.getElement(ctx, "enable_chameleon_support");
        if (strValue != null)
            sprintSwitchOn = strValue.equalsIgnoreCase("true");
        Log.d(TAG, "sprint enable vvm feature : "+ masterSwitchOn);
        Log.d(TAG, "sprint enable chameleon : "+ sprintSwitchOn);

        boolean isOn = false;
        if(masterSwitchOn) {
            if(sprintSwitchOn) {
                DataProviderAdapter adapter = new DataProviderAdapter(ctx
                        .getContentResolver());
                String vvmNode = "./Customization/EnabledApps/VVM";
                Data data = adapter.get(vvmNode);
                // If profile is not installed, or the VVM profile is turned on
                isOn = (data == null) || data.getValue().equals("1");
                
            } else {
                isOn = true;
            }
        }
        return isOn;
    }
}
