package com.ralrirex.game.sdk.verify;

/**
 * Stand-in for the Tfz platform SDK's login result (a sign-in service, not rebuilt here).
 */
public class TfzToken {
    private final boolean suc;
    private final String userID;
    private final String token;
    private final long timestamp;

    public TfzToken(boolean suc, String userID, String token, long timestamp) {
        this.suc = suc;
        this.userID = userID;
        this.token = token;
        this.timestamp = timestamp;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
