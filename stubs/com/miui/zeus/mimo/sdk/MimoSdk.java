package com.miui.zeus.mimo.sdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK, an ad service that is not rebuilt here: it only records that the app
 * initialised it, which AdWorkerFactory requires before it hands out a worker.
 */
public class MimoSdk {
    private static boolean ready;

    public static void init(Context context, String appId, String appKey, String appToken) {
        ready = true;
    }

    public static boolean isSdkReady() {
        return ready;
    }
}
