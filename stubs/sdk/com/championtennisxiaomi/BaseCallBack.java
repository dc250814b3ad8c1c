/*
 * Stand-in for the channel SDK (sign-in and billing service), which cannot be had here.
 */
package com.championtennisxiaomi;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
