/*
 * Runs the real service client against a MockWebServer and checks how each kind of reply comes
 * out: a parsed body, a null for an empty body, or a NetworkException of a given kind and code.
 * Failures are read from the exception that toBlocking rethrows.
 */
package com.zennolix.chatlock.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.format.DateUtils;

import com.zennolix.chatlock.network.error.NetworkException;
import com.zennolix.chatlock.network.middleware.RetrofitInterceptor;
import com.zennolix.chatlock.network.response.SuggestedAppResponse;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceGeneratorTest {
    private static final String ERROR_BODY = "{\"error\":{\"status_code\":7,\"message\":\"Gone\"}}";

    /** The app's own client, on a server of this machine that answers once with served. */
    public static VdApi client(MockResponse served, boolean nullable) {
        // Each call gets its own server with one queued reply; url starts it.
        MockWebServer server = new MockWebServer();
        server.enqueue(served);
        return ServiceGenerator.createService(server.url("/").toString(), VdApi.class, new RetrofitInterceptor(), nullable);
    }

    private static SuggestedAppResponse fetch(MockResponse served, boolean nullable) {
        // toBlocking().first() waits for the reply and rethrows the Observable's NetworkException,
        // which failure catches.
        return client(served, nullable).getSuggestedApp().toBlocking().first().body();
    }

    private static NetworkException failure(MockResponse served, NetworkException.Kind kind, int errorCode) {
        try {
            fetch(served, false);
        } catch (NetworkException e) {
            assertEquals(kind, e.getKind());
            assertEquals(errorCode, e.getErrorCode());
            return e;
        }
        throw new AssertionError("the request did not fail");
    }

    @Test
    public void onlyNullableClientTakesEmptyBody() {
        // An empty body reaches the nullable client as null; without that converter, Gson's
        // failure on empty input reaches the subscriber as a network error.
        assertNull(fetch(new MockResponse(), true));
        failure(new MockResponse(), NetworkException.Kind.NETWORK, -2);
    }

    @Test
    public void arrivedResponseIsFreshUntilItAgesAndPages() {
        SuggestedAppResponse response = fetch(new MockResponse().setBody("{\"scrolling\":{\"start_point\":20,\"items\":10}}"), false);
        assertTrue(response.isValid());
        assertFalse(response.needToReload());
        // The test expects 20 plus 10, the page after the served window.
        assertEquals(30, response.nextPage());
        // Moving the stamp back nine minutes leaves the response valid but due for reload.
        response.mUpdateTime -= 9 * DateUtils.MINUTE_IN_MILLIS;
        assertTrue(response.isValid());
        assertTrue(response.needToReload());
        assertEquals(0, new BaseResponse().nextPage());
    }

    @Test
    public void eachFailureKindHasItsCodeAndMessage() {
        Context context = RuntimeEnvironment.getApplication();
        NetworkException http = failure(new MockResponse().setResponseCode(404).setBody(ERROR_BODY), NetworkException.Kind.HTTP, -2);
        assertEquals("Error code: 400", http.getLocalizedMessageError(context));
        assertEquals("Gone", http.getErrorResponse().getReason());
        // A 200 reply carrying an error body fails as a server error with the body's status_code
        // 7.
        failure(new MockResponse().setBody(ERROR_BODY), NetworkException.Kind.SERVER, 7);
        // A number where a list is expected makes Gson throw something other than IOException, so
        // it becomes an unexpected error.
        assertEquals("", failure(new MockResponse().setBody("{\"apps\":5}"), NetworkException.Kind.UNEXPECTED, -1).getLocalizedMessageError(context));
    }
}
