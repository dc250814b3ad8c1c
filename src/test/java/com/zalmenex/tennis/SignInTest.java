package com.zalmenex.tennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.championtennisxiaomi.Extend;
import com.championtennisxiaomi.Platform;
import com.championtennisxiaomi.User;
import com.championtennisxiaomi.entity.UserInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class SignInTest extends StartedGame {
    private static final String ROLE = "{\"teamID\":\"7\",\"teamName\":\"Aces\",\"teamLevel\":\"3\",\"serverIndex\":\"1\","
            + "\"serverName\":\"S1\",\"clubName\":\"Club\",\"createdTime\":\"1700000000\",\"create\":\"true\"}";

    /**
     * Only the last recorded call is compared, so callbacks that come earlier in the flow do not
     * affect the check.
     */
    private void signIn(String expectedLast) {
        calls().clear();
        MainNativeActivity.jniPlaySignIn("player");
        assertEquals(expectedLast, calls().get(calls().size() - 1));
    }

    @Test
    public void signInGivesTokenPlatformIdAndExtension() throws Exception {
        JSONObject before = new JSONObject(MainNativeActivity.jniGetTokenAndProvider(""));
        assertEquals("0", before.getString("platformLogin"));
        assertEquals("", before.getString("platformToken"));

        signIn("onAuthenticated()");
        JSONObject after = new JSONObject(MainNativeActivity.jniGetTokenAndProvider(""));
        assertEquals("1", after.getString("platformLogin"));
        assertEquals("local-token-10001", after.getString("platformToken"));
        assertEquals("0", after.getString("facebookLogin"));
        assertEquals("15_10001", MainNativeActivity.jniGetPlatformID(""));
        assertEquals("{\"channel\":\"local\"}", MainNativeActivity.jniGetSDKExtension(""));
    }

    @Test
    public void cancelledOrFailedLoginFailsAuthentication() {
        // Both "cancel" and "failed" end in onAuthFailed() and leave no logged-in user.
        User.loginOutcome = "cancel";
        signIn("onAuthFailed()");
        User.loginOutcome = "failed";
        signIn("onAuthFailed()");
        assertNull(activity.mChinaLoginUserInfo);
    }

    @Test
    public void realNameCheckLetsThroughOnResumeGameOrNoAnswer() throws Exception {
        // With real-name checking on, login goes through only when the answer's "resumeGame" is
        // true or the answer array is empty. A false or missing key fails.
        Extend.realNameSupported = true;
        Extend.realNameAnswer = new Object[] {new JSONObject("{\"resumeGame\":false}")};
        signIn("onAuthFailed()");
        Extend.realNameAnswer = new Object[] {new JSONObject("{}")};
        signIn("onAuthFailed()");
        assertNull(activity.mChinaLoginUserInfo);

        Extend.realNameAnswer = new Object[] {new JSONObject("{\"resumeGame\":true}")};
        signIn("onAuthenticated()");
        Extend.realNameAnswer = new Object[0];
        signIn("onAuthenticated()");
    }

    @Test
    public void accountSwitchChangesAccountThenAuthenticates() {
        signIn("onAuthenticated()");
        calls().clear();
        // Calling the notifier directly stands in for the SDK. A switch reports
        // onChangeChinaAccount() before onAuthenticated(), and the platform id takes the new uid.
        Platform.getInstance().switchAccountNotifier.onSuccess(new UserInfo("20002", "other", "t2", ""));
        assertEquals(List.of("onChangeChinaAccount()", "onAuthenticated()"), calls());
        assertEquals("15_20002", MainNativeActivity.jniGetPlatformID(""));
    }

    @Test
    public void roleInfoIsKeptOnlyAfterLogin() {
        // Role info saved before any login is dropped.
        MainNativeActivity.jniSaveChinaUserInfo(ROLE);
        assertNull(activity.mChinaUserInfo);

        signIn("onAuthenticated()");
        MainNativeActivity.jniSaveChinaUserInfo(ROLE);
        assertNotNull(activity.mChinaUserInfo);
        // Reporting the role returns an empty string.
        assertEquals("", MainNativeActivity.jniReportUserInfoChina(ROLE));
    }

    @Test
    public void signOutForgetsTheUser() throws Exception {
        signIn("onAuthenticated()");
        MainNativeActivity.jniSaveChinaUserInfo(ROLE);
        calls().clear();

        // Sign-out sends onLogout(), forgets both the login and the role info, and resets the
        // token to logged-out.
        MainNativeActivity.jniPlaySignOut("");
        assertEquals(List.of("onLogout()"), calls());
        assertNull(activity.mChinaLoginUserInfo);
        assertNull(activity.mChinaUserInfo);
        JSONObject token = new JSONObject(MainNativeActivity.jniGetTokenAndProvider(""));
        assertEquals("0", token.getString("platformLogin"));
        assertEquals("", token.getString("platformToken"));

        MainNativeActivity.jniSaveChinaUserInfo(ROLE);
        // After sign-out, role info is still dropped, and a second sign-out records no further
        // onLogout().
        MainNativeActivity.jniPlaySignOut("");
        assertNull(activity.mChinaUserInfo);
        assertEquals(List.of("onLogout()"), calls());
    }
}
