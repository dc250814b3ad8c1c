/*
 * Stand-in for the channel SDK (sign-in and billing service), which cannot be had here.
 */
package com.championtennisxiaomi;

import android.app.Activity;

/** Channel facts and extra functions; only 105 (real-name check) is known. */
public class Extend {
    private static final Extend INSTANCE = new Extend();
    private static final int REAL_NAME_REGISTER = 105;

    /** Whether the real-name function is supported. */
    public static boolean realNameSupported = false;
    /** The arguments the real-name function answers with. */
    public static Object[] realNameAnswer = {};

    public static Extend getInstance() {
        return INSTANCE;
    }

    public boolean isFunctionSupported(int function) {
        return function == REAL_NAME_REGISTER && realNameSupported;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int function, BaseCallBack callBack) {
        if (isFunctionSupported(function)) {
            callBack.onSuccess(realNameAnswer);
        } else {
            callBack.onFailed("function " + function + " not supported");
        }
    }

    public int getChannelType() {
        return 15;
    }
}
