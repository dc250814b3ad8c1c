package com.zalmenex.tennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.championtennisxiaomi.Sdk;

import java.util.List;

import org.junit.Test;

public class StartTest extends StartedGame {
    @Test
    public void startInitsSdkHidesSystemUiAndRunsAudioWhileStarted() {
        // A normal start records exactly one callback, onInitIAPfinish().
        assertEquals(List.of("onInitIAPfinish()"), calls());
        assertEquals(MainNativeActivity.ChinaInit.INITIALIZED, activity.mChinaInit);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        assertEquals(List.of("start"), logs("FMODAudioDevice"));
        // After one earlier Sdk log entry, onCreate, onStart and onResume are forwarded in order;
        // pause and stop follow as entries 4 and 5.
        assertEquals(List.of("onCreate", "onStart", "onResume"), logs("Sdk").subList(1, 4));

        controller.pause().stop();
        assertEquals(List.of("start", "stop"), logs("FMODAudioDevice"));
        assertEquals(List.of("onPause", "onStop"), logs("Sdk").subList(4, 6));
    }

    @Test
    public void signInAfterFailedInitRetriesInitThenLogsIn() {
        // A failed init records no callback. The first sign-in only fails; the next one, once init
        // succeeds, retries init and then logs in.
        Sdk.initSucceeds = false;
        restart();
        assertEquals(MainNativeActivity.ChinaInit.INITIALIZED_FAILED, activity.mChinaInit);
        assertTrue(calls().isEmpty());

        MainNativeActivity.jniPlaySignIn("player");
        assertEquals(List.of("onAuthFailed()"), calls());
        assertFalse(activity.mChinaLoginDirectly);

        Sdk.initSucceeds = true;
        MainNativeActivity.jniPlaySignIn("player");
        assertEquals(List.of("onAuthFailed()", "onInitIAPfinish()", "onAuthenticated()"), calls());
        assertFalse(activity.mChinaLoginDirectly);
    }

    @Test
    public void signInWhileInitRunsFailsAtOnce() {
        // null leaves init unfinished, and a sign-in during that time fails at once.
        Sdk.initSucceeds = null;
        restart();
        MainNativeActivity.jniPlaySignIn("player");
        assertEquals(List.of("onAuthFailed()"), calls());
    }

    @Test
    public void guestSignInAsksForNoLogin() {
        // A guest sign-in records no login callback and keeps no user.
        MainNativeActivity.jniPlaySignIn("guest");
        assertEquals(List.of("onInitIAPfinish()"), calls());
        assertEquals(null, activity.mChinaLoginUserInfo);
    }
}
