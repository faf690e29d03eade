/*
 * Static factories and helpers that start a service by action string, report a fixed UID, and
 * build CDMA and LTE connection managers and connectivity services for a given context. The two
 * connection-manager factories call isSprintSignedApp. That method reads the owning package's
 * first signing certificate from PackageManager and compares its character form with two embedded
 * constants; on a mismatch the factory returns null instead of an instance. The
 * connectivity-service factories skip that check and construct a new object on every call. No
 * state is shared beyond the constants, so the calls need no particular order.
 */
package com.motorola.android.cbs.sprint.dynamic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.sprint.net.cdma.ConnectionManager;
import com.sprint.server.SprintCdmaConnectivityService;
import com.sprint.server.SprintLteConnectivityService;

public class SprintExService {

    private static final String TAG = "SprintExService";
    /**
     * getSprintExServiceUid returns this value as-is; nothing here derives it from an installed
     * package.
     */
    private static final int SPRINT_EXTENSION_UID = 9997;
    
    /**
     * Compared verbatim with the hex text of the package's first signature; a match with either
     * this or SPRINT_NEW_SIGNATURE passes the check.
     */
    private static final String SPRINT_OLD_SIGNATURE = "30820310308201f8a003020102021076c3b7bb6661ab632dc762ef1951f660300d06092a864886f70d01010505003036310b3009060355040613025553310f300d060355040a1306537072696e74311630140603550403130d537072696e7420417070204341301e170d3034303133303030303030305a170d3134303132393233353935395a3071310b3009060355040613025553310b3009060355040813024b53311630140603550407130d4f7665726c616e64205061726b310f300d060355040a1306537072696e74310c300a060355040b1303505247311e301c06035504031315537072696e7420566973696f6e20526f6f7420434130819f300d06092a864886f70d010101050003818d0030818902818100f445b429c160c91022a93c1cf3a8e3ec2221251fc478b849252332e90ea484e1356cd327f7c6d3ad317495db01ad805f30de4cdb7ebfa01bdbf9ba4a168a433f5f4032ddf415d17bba0303063367667ec82388320e26406230be071b04c7bf902b74d0d28d318499418a207bb913c8efb2bf251c7f4b6acf152b3fbfebb822150203010001a363306130090603551d130402300030130603551d25040c300a06082b06010505070303300b0603551d0f040403020780301106096086480186f8420101040403020410301f0603551d23041830168014cb7a191aff9b7e74c5e75393c09470c7de0debe6300d06092a864886f70d01010505000382010100102d6d198d6b38a822571ad1ddb29c2e971308f8e81183933d9a1e9b44d3564006d66fb8477350cec63e1393645c6d488f41fc17f4f1849c4e549ba2a4297cc68b3b7af4d799ac9e5b86f4bdfb4e46f13e1eaa1779577c7f0e3609ff972a66866b19b3107ac022c69b9b9be13c7cec56e02c1fce16fdb10377c2db7d62ae0e11084186649ecd55bdba943f34dfb0d11255896bdc93bc867617b97b63022b7a9d745b5fec1ff7c97a5811807ab850984a3a8c6b4c8e7330de1401262495e1e492e65390d67f102ee91bc1b0c2300f4a0fd4d149aadfda1d285b8435bd78ebc79136e0fce06fa9c1752162cd017016fedeecd8484bcce0b34dc26bf4acf64c26af";

    private static final String SPRINT_NEW_SIGNATURE = "3082036c30820254a00302010202044d23332e300d06092a864886f70d01010505003078310b3009060355040613025553310b3009060355040813024b53311630140603550407130d4f7665726c616e64205061726b310f300d060355040a1306537072696e74310b3009060355040b13024345312630240603550403131d537072696e7420416e64726f69642050726f64756374696f6e204b6579301e170d3131303130343134343831345a170d3338303532323134343831345a3078310b3009060355040613025553310b3009060355040813024b53311630140603550407130d4f7665726c616e64205061726b310f300d060355040a1306537072696e74310b3009060355040b13024345312630240603550403131d537072696e7420416e64726f69642050726f64756374696f6e204b657930820122300d06092a864886f70d01010105000382010f003082010a0282010100b3cca5f477ea6e744a61b7c19706d7976da388ea4b8598c4fbc5c31cc95abb3a7b949d5b10692d397f3d980eb7c5e305b2eac5329d485c76a2df1b530d3cffa5f4c436735449bd676eabc403e2981edfe883b296dbf89bdd655e2b8a065d68189db9763681aee66e1c0bed05defc4dbc9d749a04a4206b89cc9d6765ab726d3301fdffe21285fcffe8ba2c3069048e3435c8b73b0aeb79433e3dd5d19e35f3c618dc95103b89a562f4952543cf1221797fa3cbb224184e17fcb95c5c7474db377f106918cf84bbecb2da57c3bb2e01d4d4939dcf7e3c01288a9d3909606f99b040a62a920112a21b23602f1473966d3d3379018a2e0088e0209587ea06e084dd0203010001300d06092a864886f70d01010505000382010100766f3c7d3e9db4364856693f6acb07af7269d0524d5b6bb6072e78fd0873a102f427de9affa72d3b297c997d601d9678f6d670beaf0425653527ec327dc4817082b9afaa1ce10d3f979b5d950efe1ef5eeeecc06c0aebab6e941cc25983a6be2c724c7e2b2bbe52de9ffd10e0cb4b99f83c1680c5a5927e3752d9d5b7f30c53a93f83b17c708cb338550dc2d64b6f58f2594f6af3bef770dd4d2551818dbd8cbe6b853b9e8b611d2766dcadf57e2b2c42aa3bb7c914461686df500c0a9cc01ab3df1bc997a1c8608df7a3e335cf628682f8015ca274d10476b3b3eaa34c224301d6a92a85624a4c56473a54e56a7ae395edb012472c1b07bc84202da98433238";
    
    public SprintExService() {
    }

    public static void startSprintExService(Context context){
        Log.d(TAG,"startSprintExService");
        // The intent carries only an action, with no component or package set, so the platform
        // must resolve which service receives it.
        Intent intent = new Intent("com.sprint.extension.service");
        context.startService(intent);
    }
    
    /**
     * Returns the same constant for every context, whatever argument is passed.
     */
    public static int getSprintExServiceUid(Context context){
        return SPRINT_EXTENSION_UID;
    }
    
    /**
     * Returns null when the package that owns the context fails the signature check, so callers
     * must test the result before using it.
     */
    public static ConnectionManager createCdmaConnectionManager(Context context) {
        return isSprintSignedApp(context) ? new ConnectionManager(context) : null;
    }
    
    /**
     * Built without the signature check that the connection-manager factories apply.
     */
    public static SprintCdmaConnectivityService createCdmaConnectivityService(Context context){
        return new SprintCdmaConnectivityService(context);
    }

    public static com.sprint.net.lte.ConnectionManager createConnectionManager(Context context) {
        return isSprintSignedApp(context) ? new com.sprint.net.lte.ConnectionManager(context) : null;
    }

    public static SprintLteConnectivityService createConnectivityService(Context context){
        return new SprintLteConnectivityService(context);
    }         
         
    /**
     * Checks the package that owns the given context, not a separate caller, so the answer
     * reflects whichever app is running this code.
     */
    private static boolean isSprintSignedApp(Context context){

        PackageInfo packageInfo;
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();


        try {
            // GET_SIGNATURES is needed for packageInfo.signatures to be filled in; a package name
            // that cannot be found is treated the same as a non-matching signature.
            packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        boolean validSig = false;
        Signature[] sigs = packageInfo.signatures;
        // Only the first signature is examined; an empty array leaves the result false.
        if (sigs.length > 0) {
            // toCharsString renders the signature bytes as lowercase hex, the same form as both
            // constants, so a plain case-sensitive equals is enough for the comparison.
            String signature = sigs[0].toCharsString();
            if(signature.equals(SPRINT_OLD_SIGNATURE)
                    || signature.equals(SPRINT_NEW_SIGNATURE)){
                validSig = true;
            }
        }
        
        return validSig;

    }
    
}
