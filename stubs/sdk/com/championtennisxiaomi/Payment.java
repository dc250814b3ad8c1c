/*
 * Stand-in for the channel SDK (sign-in and billing service), which cannot be had here.
 */
package com.championtennisxiaomi;

import android.app.Activity;

import com.championtennisxiaomi.entity.GameRoleInfo;
import com.championtennisxiaomi.entity.OrderInfo;

/** Answers unpaid; only code among the tests sets paid. */
public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static boolean paid = false;

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        if (paid) {
            Platform.getInstance().payNotifier.onSuccess("SDK-" + order.getCpOrderID(), order.getCpOrderID(), order.getExtrasParams());
        } else {
            Platform.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", "");
        }
    }
}
