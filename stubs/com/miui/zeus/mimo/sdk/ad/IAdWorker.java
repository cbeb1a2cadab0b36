package com.miui.zeus.mimo.sdk.ad;

/** Stand-in for the ad SDK's ad worker (see AdWorkerFactory). */
public interface IAdWorker {
    void load(String positionId);

    void show();

    void loadAndShow(String positionId);

    void recycle();
}
