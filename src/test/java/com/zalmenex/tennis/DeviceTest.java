/*
 * Checks the device-query bridge methods of MainNativeActivity under Robolectric. Each test sets
 * shadow system services (connectivity, telephony, external storage) and compares the strings the
 * static jni methods return. StartedGame gives each test a freshly set-up activity, so the
 * connectivity receiver is already registered.
 */
package com.zalmenex.tennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

public class DeviceTest extends StartedGame {
    /**
     * Sets the active network through the shadow, then sends the broadcast. Idling the main looper
     * delivers it to the receiver before the caller asserts; without the idle the broadcast would
     * still be queued.
     */
    private void broadcastNetwork(boolean connected) {
        ConnectivityManager con = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(con).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(activity.getMainLooper()).idle();
    }

    private ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * Reads only the "country" field of the device-info JSON.
     */
    private static String deviceCountry() throws Exception {
        return new JSONObject(MainNativeActivity.jniGetDeviceInfo("")).getString("country");
    }

    @Test
    public void networkBroadcastsSetTheNetworkCheck() {
        broadcastNetwork(true);
        assertEquals("1", MainNativeActivity.jniGetNetworkCheck(""));
        broadcastNetwork(false);
        assertEquals("0", MainNativeActivity.jniGetNetworkCheck(""));
    }

    @Test
    public void vpnCheckReportsTheLastCheck() {
        // jniCheckVPN reports a cached result. A VPN network added afterwards still reads "0"
        // until checkVPN() runs and returns true; after that the cached value is "1".
        assertEquals("0", MainNativeActivity.jniCheckVPN(""));
        ConnectivityManager con = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(con).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, true));
        assertEquals("0", MainNativeActivity.jniCheckVPN(""));
        assertTrue(MainNativeActivity.checkVPN());
        assertEquals("1", MainNativeActivity.jniCheckVPN(""));
    }

    @Test
    public void deviceQueriesAnswerFromTheDevice() throws Exception {
        // The SIM country is given upper-case and comes back lower-cased.
        telephony().setSimCountryIso("CN");
        JSONObject info = new JSONObject(MainNativeActivity.jniGetDeviceInfo(""));
        assertEquals("cn", info.getString("country"));
        assertEquals("en", info.getString("language"));
        assertEquals("android", info.getString("os"));
        assertEquals("china", info.getString("market"));
        assertEquals("1.0.0", info.getString("version"));

        assertEquals("cn", MainNativeActivity.jniGetCountryCode(""));
        assertEquals("en", MainNativeActivity.jniGetLanguageCode(""));
        assertEquals("1.0.0", MainNativeActivity.jniGetVersionName(""));
        assertEquals("china", MainNativeActivity.jniGetTargetPlatform(""));
        assertEquals("0", MainNativeActivity.jniIsKakao(""));
        // Under this test configuration the cutout insets come back empty.
        assertEquals("", MainNativeActivity.jniGetDisplayCutoutInsets(""));
        // getLocaleStringFromC goes through the native getLocaleString, which the engine shadow
        // answers with the default locale and records.
        assertEquals(Locale.getDefault().toString(), activity.getLocaleStringFromC());
        assertTrue(calls().contains("getLocaleString()"));
    }

    @Test
    public void deviceCountryFallsBackToNetworkThenAa() throws Exception {
        // With an empty SIM country, the network country is used, lower-cased. Once the phone type
        // is CDMA, that source is skipped as well and the answer is "aa".
        telephony().setSimCountryIso("");
        telephony().setNetworkCountryIso("KR");
        assertEquals("kr", deviceCountry());
        telephony().setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertEquals("aa", deviceCountry());
    }

    @Test
    public void storageIsCheckedAgainstTheFreeMegabytes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The last two arguments set 1000 free and 1000 available blocks. At Robolectric's fixed
        // 4096-byte block size that is 4,096,000 bytes, about 3.9 MiB, so a 3 MB request fits and
        // a 4 MB request does not.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1000, 1000);
        assertEquals("1", MainNativeActivity.jniIsStorageAvaliable("3"));
        assertEquals("0", MainNativeActivity.jniIsStorageAvaliable("4"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        // A read-only mount is refused even for 1 MB.
        assertEquals("0", MainNativeActivity.jniIsStorageAvaliable("1"));
    }

    @Test
    public void systemMemoryIsInMegabytes() {
        assertTrue(Integer.parseInt(MainNativeActivity.jniGetSystemMemory("")) > 0);
    }

    @Test
    public void logsAreOnlyLoggedOnThisPlatform() {
        // The score is written to the log under TAG as "score: 42", and the call returns an empty
        // string.
        assertEquals("", MainNativeActivity.jniSummitScore("{\"id\":\"lb\",\"score\":42}"));
        assertTrue(logs(MainNativeActivity.TAG).contains("score: 42"));
        assertEquals("", MainNativeActivity.jniNetworkLog("{\"category\":\"net\"}"));
        assertEquals("", MainNativeActivity.jniActionLog("{\"category\":\"ui\",\"action\":\"tap\"}"));
    }

    @Test
    public void missingFeaturesGiveFixedAnswers() {
        // These features are absent on this platform and answer fixed values: "0" for the checks
        // and counts, "" for the actions.
        assertEquals("0", MainNativeActivity.jniCheckKakaoTalkMember(""));
        assertEquals("0", MainNativeActivity.jniGetKakaoFriendsLength(""));
        assertEquals("0", MainNativeActivity.jniIsLine(""));
        assertEquals("0", MainNativeActivity.jniGetNaverIAP(""));
        assertEquals("", MainNativeActivity.jniFBSignIn(""));
        assertEquals("", MainNativeActivity.jniShowAdvertise(""));
        assertEquals("", MainNativeActivity.jniInitExternal());
    }
}
