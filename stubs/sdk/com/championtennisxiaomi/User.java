/*
 * Stand-in for the channel SDK (sign-in and billing service), which cannot be had here.
 */
package com.championtennisxiaomi;

import android.app.Activity;

import com.championtennisxiaomi.entity.GameRoleInfo;
import com.championtennisxiaomi.entity.UserInfo;

/** Signs in one local user and keeps the role the game reports. */
public class User {
    private static final User INSTANCE = new User();

    /** Login's outcome: "success", "cancel" or "failed". */
    public static String loginOutcome = "success";

    private GameRoleInfo gameRoleInfo;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        if ("cancel".equals(loginOutcome)) {
            Platform.getInstance().loginNotifier.onCancel();
        } else if ("failed".equals(loginOutcome)) {
            Platform.getInstance().loginNotifier.onFailed("login failed", "");
        } else {
            Platform.getInstance().loginNotifier.onSuccess(
                    new UserInfo("10001", "player", "local-token-10001", "{\"channel\":\"local\"}"));
        }
    }

    public void logout(Activity activity) {
        gameRoleInfo = null;
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        gameRoleInfo = info;
    }
}
