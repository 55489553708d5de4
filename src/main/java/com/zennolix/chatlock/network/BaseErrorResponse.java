/*
 * Gson model of an error envelope whose nested error object is null when the payload had no
 * "error" key. hasError tests for it, and the getters fall back to defaults when it is absent.
 */
package com.zennolix.chatlock.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseErrorResponse {
    @Expose
    @SerializedName("error")
    public ErrorObj error;

    public boolean hasError() {
        return error != null;
    }

    /**
     * Unlike the getters below, this reads error with no null check, so call it only after
     * hasError returns true.
     */
    public boolean isUserMessage() {
        return error.isUserMessage;
    }

    public int getErrorCode() {
        // Returns 0 when there is no error object; getReason returns "" in the same case.
        return !hasError() ? 0 : error.statusCode;
    }

    public String getReason() {
        return !hasError() ? "" : error.message;
    }

    public static class ErrorObj {
        @Expose
        @SerializedName("status_code")
        public int statusCode;
        @Expose
        @SerializedName("detailed_error")
        public String detailError;
        @Expose
        @SerializedName("vtrace_id")
        public String vTraceId;
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("message")
        public String message;

        @SerializedName("is_user_message")
        public boolean isUserMessage = false;
    }
}
