package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the game-centre SDK's signed-in account (see MiCommplatform). */
public class MiAccountInfo {
    private final String sessionId;

    public MiAccountInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
