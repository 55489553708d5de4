/*
 * Lazily builds and caches two VdApi clients for the same server, each with its own
 * RetrofitInterceptor. The clients differ only in the last flag passed to ServiceGenerator. Each
 * getter creates its client on the first call and returns that instance afterwards.
 */
package com.zennolix.chatlock.network;

import com.zennolix.chatlock.network.middleware.RetrofitInterceptor;

public class VdNetwork {
    private static VdApi vdApi;
    private static VdApi vdApiNullable;

    public static VdApi getVdApi() {
        if (vdApi == null) {
            vdApi = ServiceGenerator.createService(VdApi.SERVER_API, VdApi.class, new RetrofitInterceptor(), false);
        }
        return vdApi;
    }

    public static VdApi getVdApiNullable() {
        if (vdApiNullable == null) {
            vdApiNullable = ServiceGenerator.createService(VdApi.SERVER_API, VdApi.class, new RetrofitInterceptor(), true);
        }
        return vdApiNullable;
    }
}
