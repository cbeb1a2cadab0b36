package com.android.xlw.singledata.sdk.interf;

/**
 * Told when the data server has registered this player and the user id it returned is stored.
 */
public interface RegistCallback {
    /**
     * Runs on the SDK's request thread, not the main thread.
     */
    void registSuccess();
}
