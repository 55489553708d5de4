/*
 * Gson fills this from the suggested-apps reply, alongside whatever BaseResponse reads from the
 * same body.
 */
package com.zennolix.chatlock.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zennolix.chatlock.network.BaseResponse;

import java.util.List;

/**
 * The served list of suggested apps: {"apps":[{"name":"…","package":"…"}]}.
 */
public class SuggestedAppResponse extends BaseResponse {
    @Expose
    @SerializedName("apps")
    public List<App> apps;

    public static class App {
        @Expose
        @SerializedName("name")
        public String name;
        /**
         * The JSON key is package, a reserved word in Java, so the field takes another name.
         */
        @Expose
        @SerializedName("package")
        public String packageName;
    }
}
