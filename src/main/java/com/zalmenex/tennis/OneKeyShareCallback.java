package com.zalmenex.tennis;

import cn.sharesdk.onekeyshare.ShareCallback;

/**
 * Hands the share result to native code: 1 when the share completed, 0 when it was cancelled or
 * failed.
 */
public class OneKeyShareCallback implements ShareCallback {
    @Override
    public void onComplete() {
        MainNativeActivity.getActivity().onShareResult(1);
    }

    @Override
    public void onCancel() {
        MainNativeActivity.getActivity().onShareResult(0);
    }

    @Override
    public void onError(Throwable error) {
        MainNativeActivity.getActivity().onShareResult(0);
    }
}
