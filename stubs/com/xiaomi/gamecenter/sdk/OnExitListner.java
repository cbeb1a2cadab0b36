package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game-centre SDK's exit dialog callback (see MiCommplatform). */
public interface OnExitListner {
    void onExit(int code);
}
