/*
 * Retrofit interface for one GET endpoint. It fetches a text file, parses it into
 * SuggestedAppResponse and returns it as an RxJava Observable wrapping the full Response.
 */
package com.zennolix.chatlock.network;

import com.zennolix.chatlock.network.response.SuggestedAppResponse;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

public interface VdApi {
	String SERVER_API = "https://www.dropbox.com";
	@GET("/s/zndpu2muq91dazn/tools_al2016.txt?dl=1")
	Observable<Response<SuggestedAppResponse>> getSuggestedApp();
}
