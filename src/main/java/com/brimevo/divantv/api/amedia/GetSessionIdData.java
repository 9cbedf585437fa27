/*
 * Gson model of the partner player's init answer; @SerializedName maps "session_id" onto
 * sessionId, which stays null when absent.
 */
package com.brimevo.divantv.api.amedia;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the partner player's init: {"data": {"session_id": ".."}}.
 */
public class GetSessionIdData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("session_id")
        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }
    }
}
