/*
 * Unchecked exception that sorts a failed request into one of four kinds. From the kind it derives
 * an error code, a display message and a parsed error body. Callers build it only through the
 * static factories. httpError keeps the Response and Retrofit so the error body can be converted
 * later. networkError and unexpectedError keep only the cause. serverError wraps a
 * BaseErrorResponse that is already parsed.
 */
package com.zennolix.chatlock.network.error;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennolix.chatlock.network.BaseErrorResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NetworkException extends RuntimeException {
	private final String mUrl;
	private final Response mResponse;
	private final Kind mKind;
	private final Retrofit mRetrofit;
	private final BaseErrorResponse mErrorResponse;

	private NetworkException(String message, String url, Response response, Kind kind, Throwable cause, Retrofit retrofit) {
		super(message, cause);
		mUrl = url;
		mResponse = response;
		mKind = kind;
		mRetrofit = retrofit;
		mErrorResponse = null;
	}

	/**
	 * The reason becomes both the message and a new Throwable cause. errorResponse must not be
	 * null, and a response with no error object gives an empty reason.
	 */
	private NetworkException(BaseErrorResponse errorResponse) {
		super(errorResponse.getReason(), new Throwable(errorResponse.getReason()));
		mUrl = null;
		mResponse = null;
		mKind = Kind.SERVER;
		mRetrofit = null;
		mErrorResponse = errorResponse;
	}

	public static NetworkException httpError(String url, Response response, Retrofit retrofit) {
		// For example, a 404 response gives the message "404 Not Found".
		String message = response.code() + " " + response.message();
		return new NetworkException(message, url, response, Kind.HTTP, null, retrofit);
	}

	public static NetworkException networkError(IOException exception) {
		return new NetworkException(exception.getMessage(), null, null, Kind.NETWORK, exception, null);
	}

	public static NetworkException unexpectedError(Throwable exception) {
		return new NetworkException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, null);
	}

	public static NetworkException serverError(BaseErrorResponse response) {
		return new NetworkException(response);
	}

	public String getUrl() {
		return mUrl;
	}

	public Response getResponse() {
		return mResponse;
	}

	@Nullable
	public BaseErrorResponse getErrorResponse() {
		BaseErrorResponse baseErrorResponse = null;
		if (mKind == Kind.SERVER) {
			baseErrorResponse = mErrorResponse;
		} else {
			// For non-SERVER kinds this tries to convert the HTTP error body. NETWORK and
			// UNEXPECTED have no response, so the result is null, and conversion failures are
			// swallowed into null.
			try {
				baseErrorResponse = getErrorBodyAsBaseResponse(BaseErrorResponse.class);
			} catch (IOException | IllegalArgumentException ignored) {}
		}

		return baseErrorResponse;
	}

	// -2 for network and HTTP failures, -1 when the cause is unknown
	public int getErrorCode() {
		int errorCode = -1;
		switch (getKind()) {
			case NETWORK:
				errorCode = -2;
				break;
			case SERVER:
				// A SERVER envelope that has no error object yields 0 here.
				if (getErrorResponse() != null) {
					errorCode = getErrorResponse().getErrorCode();
				}
				break;
			case HTTP:
				errorCode = -2;
				break;
			case UNEXPECTED:
				errorCode = -1;
				break;
		}

		return errorCode;
	}

	public String getLocalizedMessageError(@NonNull Context context) {
		String messageError = "";
		switch (mKind) {
			case HTTP:
				// Only httpError sets mResponse, so this case depends on the HTTP kind coming from
				// that factory.
				messageError = httpErrorMessage(context, mResponse.code());
				break;
			case NETWORK:
				// For NETWORK, the cause is the IOException passed to networkError.
				messageError = networkErrorMessage(context, this.getCause());
				break;
			case SERVER:
				messageError = mErrorResponse.getReason();
				break;
			// UNEXPECTED gives an empty message.
			case UNEXPECTED:
			default:
				break;
		}
		return messageError;
	}

	public Kind getKind() {
		return mKind;
	}

	public Retrofit getRetrofit() {
		return mRetrofit;
	}

	public <T> T getErrorBodyAs(Class<T> type) throws IOException, IllegalArgumentException {
		T errorBody = null;
		if (mResponse != null && mResponse.errorBody() != null) {
			// Uses whatever converter the Retrofit instance has registered for type, which throws
			// IllegalArgumentException if none fits. mRetrofit is non-null here because only
			// httpError sets a response.
			Converter<ResponseBody, T> converter = mRetrofit.responseBodyConverter(type, new Annotation[0]);
			errorBody = converter.convert(mResponse.errorBody());
		}

		return errorBody;
	}

	/**
	 * Same conversion, limited to BaseErrorResponse subtypes.
	 */
	public <T extends BaseErrorResponse> T getErrorBodyAsBaseResponse(Class<T> type) throws IOException, IllegalArgumentException {
		return getErrorBodyAs(type);
	}

	public enum Kind {
		/** An {@link IOException} occurred while communicating to the server. */
		NETWORK,
		/** A non-200 HTTP status code was received from the server. */
		HTTP,
		/** The server reported an error in its response body. */
		SERVER,
		/**
		 * Any other Throwable, wrapped by unexpectedError.
		 */
		UNEXPECTED
	}

	private String networkErrorMessage(@NonNull Context context, @NonNull Throwable throwable) {
		String errorMessage = "A network error happen";
		// SocketTimeoutException and UnknownHostException are IOException subclasses, so they must
		// be tested before the general IOException branch. TimeoutException is not an IOException.
		if (throwable instanceof SocketTimeoutException) {
			errorMessage = "Can not connect to server";
		} else if (throwable instanceof UnknownHostException) {
			errorMessage = "Unknow Host to connect";
		} else if (throwable instanceof IOException) {
			errorMessage = "Network error happen";
		} else if (throwable instanceof TimeoutException) {
			errorMessage = "Take too long time to request server";
		}

		return errorMessage;
	}

	private String httpErrorMessage(@NonNull Context context, int httpCode) {
		String errorMessage = "";
		// Collapses the status into its class. For example, 404 gives "Error code: 400", and 512
		// or 200 falls through to 600.
		if (httpCode >= 300 && httpCode <= 308) {
			errorMessage = "Error code: " + 300;
		} else if (httpCode >= 400 && httpCode <= 451) {
			errorMessage = "Error code: " + 400;
		} else if (httpCode >= 500 && httpCode <= 511) {
			errorMessage = "Error code: " + 500;
		} else {
			errorMessage = "Error code: " + 600;
		}

		return errorMessage;
	}
}
