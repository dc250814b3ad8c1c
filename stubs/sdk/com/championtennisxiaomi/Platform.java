/*
 * Stand-in for the channel SDK (sign-in and billing service), which cannot be had here.
 */
package com.championtennisxiaomi;

import com.championtennisxiaomi.notifier.ExitNotifier;
import com.championtennisxiaomi.notifier.InitNotifier;
import com.championtennisxiaomi.notifier.LoginNotifier;
import com.championtennisxiaomi.notifier.LogoutNotifier;
import com.championtennisxiaomi.notifier.PayNotifier;
import com.championtennisxiaomi.notifier.SwitchAccountNotifier;

/** Keeps the notifiers the game gives; the other SDK classes answer through them. */
public class Platform {
    private static final Platform INSTANCE = new Platform();

    public InitNotifier initNotifier;
    public LoginNotifier loginNotifier;
    public LogoutNotifier logoutNotifier;
    public SwitchAccountNotifier switchAccountNotifier;
    public PayNotifier payNotifier;
    public ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return INSTANCE;
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }

    /** The SDK has no exit dialog of its own; the game shows one. */
    public boolean isShowExitDialog() {
        return false;
    }
}
