/*
 * Adds cache freshness and paging to the error envelope. mUpdateTime is a millisecond timestamp
 * stored by the caller, and freshness is judged against it. page holds the server's "scrolling"
 * cursor.
 */
package com.zennolix.chatlock.network;

import android.text.format.DateUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse extends BaseErrorResponse {
    public long mUpdateTime;
    /**
     * transient keeps these out of Gson. Because 8 minutes is less than 10, a response aged 9
     * minutes is still valid and already due for reload.
     */
    private final transient long EXPIRED_TIME = 10 * DateUtils.MINUTE_IN_MILLIS;
    private final transient long REVALIDATE_TIME = 8 * DateUtils.MINUTE_IN_MILLIS;

    @Expose
    @SerializedName("scrolling")
    public Page page;

    public boolean isValid() {
        return System.currentTimeMillis() - mUpdateTime < EXPIRED_TIME;
    }

    public boolean needToReload() {
        return System.currentTimeMillis() - mUpdateTime > REVALIDATE_TIME;
    }

    public static class Page {
        @Expose
        @SerializedName("start_point")
        public int startPoint;
        @Expose
        @SerializedName("items")
        public int items;
        @Expose
        @SerializedName("next")
        public boolean hasNext = true;

        /**
         * For example, startPoint 20 and items 10 give 30.
         */
        public int nextPage() {
            return startPoint + items;
        }
    }

    public int nextPage() {
        // With no page from the server, a default Page is created, so the result is 0 + 0 = 0 and
        // hasNext stays true.
        if (page == null) {
            page = new Page();
        }
        return page.nextPage();
    }
}
