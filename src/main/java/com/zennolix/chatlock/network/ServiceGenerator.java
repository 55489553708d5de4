/*
 * Builds Retrofit service clients whose Observables fail with a single NetworkException type. The
 * call adapter wraps RxJava's: each Response passes through checked, which rejects bad statuses
 * and error bodies, and onErrorResumeNext maps the remaining failures. For nullable clients an
 * empty-body converter sits ahead of Gson.
 */
package com.zennolix.chatlock.network;

import com.zennolix.chatlock.network.error.NetworkException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/** Builds the Retrofit clients. Every request failure reaches the subscriber as one NetworkException. */
public class ServiceGenerator {
    /** Lets an empty body through as null instead of handing it to Gson. */
    private static final Converter.Factory NULL_ON_EMPTY_BODY = new Converter.Factory() {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // nextResponseBodyConverter skips this factory, so next is the converter added after
            // it, Gson's in createService.
            Converter<ResponseBody, ?> next = retrofit.nextResponseBodyConverter(this, type, annotations);
            // A body of unknown length reports -1 and still goes to Gson; only a declared length
            // of 0 yields null.
            return body -> body.contentLength() == 0 ? null : next.convert(body);
        }
    };

    /** Wraps RxJava's adapter, whose Observable emits each Response and fails only on IOException. */
    private static final CallAdapter.Factory NETWORK_EXCEPTIONS = new CallAdapter.Factory() {
        private final CallAdapter.Factory rxJava = RxJavaCallAdapterFactory.create();

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Observable<?>> adapter = (CallAdapter<Object, Observable<?>>) rxJava.get(returnType, annotations, retrofit);
            return new CallAdapter<Object, Observable<?>>() {
                @Override
                public Type responseType() {
                    return adapter.responseType();
                }

                @Override
                public Observable<?> adapt(Call<Object> call) {
                    // A NetworkException thrown by checked passes on as it is; an IOException,
                    // such as a dropped connection, becomes a network error; anything else, such
                    // as a Gson parse failure, becomes an unexpected error.
                    return adapter.adapt(call)
                            .map(response -> checked((Response<?>) response, retrofit))
                            .onErrorResumeNext(error -> Observable.error(error instanceof NetworkException ? error
                                    : error instanceof IOException ? NetworkException.networkError((IOException) error)
                                    : NetworkException.unexpectedError(error)));
                }
            };
        }
    };

    public static <S> S createService(String baseUrl, Class<S> service, Interceptor interceptor, boolean nullable) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().addInterceptor(interceptor).build())
                .addCallAdapterFactory(NETWORK_EXCEPTIONS);
        // Converter factories are asked in the order added, so this one must come before Gson to
        // see empty bodies first.
        if (nullable) {
            builder.addConverterFactory(NULL_ON_EMPTY_BODY);
        }
        return builder.addConverterFactory(GsonConverterFactory.create()).build().create(service);
    }

    /** Fails a non-2xx status or an error body; stamps a BaseResponse with its arrival time. */
    private static Response<?> checked(Response<?> response, Retrofit retrofit) {
        // isSuccessful holds for codes 200 to 299; a 500 throws here, inside map, and reaches the
        // subscriber unchanged.
        if (!response.isSuccessful()) {
            throw NetworkException.httpError(response.raw().request().url().toString(), response, retrofit);
        }
        if (response.body() instanceof BaseResponse) {
            BaseResponse body = (BaseResponse) response.body();
            if (body.hasError()) {
                throw NetworkException.serverError(body);
            }
            // Stamped only after the error check, so a failed body never gets an arrival time.
            body.mUpdateTime = System.currentTimeMillis();
        }
        return response;
    }
}
