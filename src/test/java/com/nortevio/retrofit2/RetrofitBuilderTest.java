/*
 * Tests RetrofitBuilder error handling with no network: an OkHttp interceptor answers every
 * request with a fixed status and body. The first test shows a non-2xx status reaching a blocking
 * caller as a ResponseException whose error body can still be read. The second shows a
 * RequestSubscriber turning the same kind of failure into a RequestError passed to onRequestError.
 */
package com.nortevio.retrofit2;

import com.nortevio.retrofit2.error.RequestError;
import com.nortevio.retrofit2.exception.ResponseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RetrofitBuilderTest {

    interface Api {
        @GET("user/info")
        Observable<Map<String, Object>> info();
    }

    /**
     * The interceptor never calls chain.proceed and builds the response itself, so the base URL is
     * never contacted.
     */
    private Api api(final int code, final String body) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("status " + code)
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build()).build();
        return new RetrofitBuilder()
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .baseUrl("https://api.example/")
                .build()
                .create(Api.class);
    }

    @Test
    public void httpErrorStatusBecomesResponseExceptionWithReadableErrorBody() throws Exception {
        Throwable error = null;
        try {
            // single() rethrows the stream's error, which the catch below keeps for the
            // assertions.
            api(401, "{\"code\":34007,\"message\":\"need login\"}").info().toBlocking().single();
        } catch (Throwable t) {
            error = t;
        }

        assertTrue(String.valueOf(error), error instanceof ResponseException);
        ResponseException exception = (ResponseException) error;
        assertEquals(401, exception.code());
        // The error body still holds the server's JSON after the exception is raised.
        assertEquals("{\"code\":34007,\"message\":\"need login\"}", exception.getResponse().errorBody().string());
    }

    @Test
    public void requestSubscriberReceivesTheStatusAsRequestError() throws Exception {
        final RequestError[] received = new RequestError[1];
        final CountDownLatch done = new CountDownLatch(1);
        // The latch lets the test wait up to 5 seconds for the error, whichever thread delivers
        // it.
        api(503, "busy").info().subscribe(new RequestSubscriber<Map<String, Object>>() {
            @Override
            public void onNext(Map<String, Object> o) {
            }

            @Override
            protected void onRequestError(RequestError error) {
                received[0] = error;
                done.countDown();
            }
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The RequestError code carries the HTTP status 503, even though the body "busy" is not
        // JSON.
        assertEquals(503, received[0].code);
    }
}
