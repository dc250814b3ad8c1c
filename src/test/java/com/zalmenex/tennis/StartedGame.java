package com.zalmenex.tennis;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.championtennisxiaomi.Extend;
import com.championtennisxiaomi.Payment;
import com.championtennisxiaomi.Sdk;
import com.championtennisxiaomi.User;
import com.zalmenex.engine.ShadowMainNativeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the program does, with the SDK stand-ins set to their defaults. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedGame {
    protected ActivityController<MainNativeActivity> controller;
    protected MainNativeActivity activity;

    @Before
    public void startGame() {
        Sdk.initSucceeds = true;
        User.loginOutcome = "success";
        Extend.realNameSupported = false;
        Extend.realNameAnswer = new Object[0];
        Payment.paid = false;
        restart();
    }

    protected void restart() {
        // The list is cleared before setup so it holds only the callbacks from this start, such as
        // onInitIAPfinish().
        ShadowMainNativeActivity.calls.clear();
        controller = Robolectric.buildActivity(MainNativeActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The returned list is the shadow's static list, so clearing it here clears the shadow's
     * record.
     */
    protected static List<String> calls() {
        return ShadowMainNativeActivity.calls;
    }

    /**
     * Collects only the message text of each log entry under the tag, in order.
     */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Each call removes and returns the next started intent, so two calls give two different
     * starts.
     */
    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
