/*
 * Checks what RetrofitFactory's clients put on the wire and how their replies are parsed, without
 * any network. api() installs a ParameterGetter, takes the factory's Retrofit for ServerType.GGT,
 * and appends a last interceptor that stores the outgoing request in sent and answers with the
 * given JSON. The tests then read headers and signatures off sent, parse a SinaResult whose data
 * cannot be typed, and compare base URLs with the test environment off and on. tearDown switches
 * the environment back off.
 */
package com.sina.ggt.httpprovider;

import com.nortevio.domain.DomainEnvironment;
import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.data.HotStock;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SinaResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RetrofitFactoryTest {

    /**
     * Parameters are declared out of name order, b before a and z before y, so sorted order and
     * declared order produce different signature strings.
     */
    interface Api {
        @GET("news/list")
        Observable<Result<String>> list(@Query("b") String b, @Query("a") String a);

        @FormUrlEncoded
        @POST("news/save")
        Observable<Result<String>> save(@Field("z") String z, @Field("y") String y);

        @GET("hot")
        Observable<SinaResult<List<HotStock>>> hot();
    }

    /**
     * The last request the interceptor saw; each call overwrites it.
     */
    private Request sent;

    /** The factory's own client, answered in-process after its interceptors have run. */
    private Api api(final String token, final String answer) {
        // Installed through a static setter on the factory before createRetrofit is called.
        RetrofitFactory.setParameterGetter(new ParameterGetter() {
            public String getToken() { return token; }
            public String getMarketType() { return "HK"; }
            public String getAppVersion() { return "3.0"; }
            public String getDeviceToken() { return "dev-1"; }
        });
        Retrofit retrofit = RetrofitFactory.createRetrofit(ServerType.GGT);
        // An interceptor added on newBuilder runs after the factory's own, so sent carries their
        // headers; answering without chain.proceed means no connection is made.
        OkHttpClient client = ((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(chain -> {
            sent = chain.request();
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), answer)).build();
        }).build();
        // Retrofit.newBuilder keeps the factory's base URL and converters and swaps only the
        // client.
        return retrofit.newBuilder().client(client).build().create(Api.class);
    }

    private static String md5(String s) throws Exception {
        // Lowercase hex MD5, zero-padded to 32 digits because BigInteger drops leading zeros.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @After
    public void tearDown() {
        // DomainEnvironment.setTest is static, so it is reset to keep the environment switch from
        // reaching other tests.
        DomainEnvironment.setTest(false);
    }

    @Test
    public void getRequestCarriesCommonHeadersAndSignatures() throws Exception {
        Result<String> result = api("tk", "{\"code\":0,\"data\":\"ok\"}").list("1", "2").toBlocking().single();

        assertEquals("ok", result.data);
        assertEquals("https://api.example/news/list?b=1&a=2", sent.url().toString());
        assertEquals("tk", sent.header("token"));
        assertEquals("tk", sent.header("authorization"));
        assertEquals("android", sent.header("clienttype"));
        assertEquals("HK", sent.header("marketType"));
        assertEquals("3.0", sent.header("appVersion"));
        assertEquals("dev-1", sent.header("deviceToken"));
        // query values sorted by "name=value", then the timestamp
        assertEquals(md5("21" + sent.header("timestamp")), sent.header("signature"));
        // sign hashes the parameters as a JSON object in declared order, then their names joined
        // by commas: {"b":"1","a":"2"} followed by "b,a".
        assertEquals(md5("{\"b\":\"1\",\"a\":\"2\"}b,a"), sent.header("sign"));
    }

    @Test
    public void formPostIsSignedByValuesInKeyOrderAndLoggedOutSendsNoAuthorization() throws Exception {
        api("", "{\"code\":0}").save("1", "2").toBlocking().single();

        // An empty token is still sent as the token header, while authorization is left out.
        assertEquals("", sent.header("token"));
        assertNull(sent.header("authorization"));
        // Form fields z=1 and y=2 sort as y=2, z=1, giving the same "21" plus timestamp as the GET
        // case.
        assertEquals(md5("21" + sent.header("timestamp")), sent.header("signature"));
    }

    @Test
    public void unparsableSinaResultFallsBackToUntypedResult() {
        // The data field is an empty string, not a list, yet the status code 3 and its message
        // still come through.
        SinaResult<List<HotStock>> result = api("tk", "{\"result\":{\"status\":{\"code\":3,\"msg\":\"busy\"},\"data\":\"\"}}")
                .hot().toBlocking().single();

        assertFalse(result.isSuccess());
        assertEquals("busy", result.result.status.msg);
    }

    @Test
    public void baseUrlsFollowTheEnvironmentSwitch() {
        assertEquals("https://gateway.example/rjhy-user/api/1/",
                RetrofitFactory.createRetrofit(ServerType.GGT_USER_INFO).baseUrl().toString());

        // Affects only Retrofit instances created after the switch.
        DomainEnvironment.setTest(true);

        assertEquals("http://dev-api.example/gmg-business/", RetrofitFactory.createRetrofit(ServerType.LIVE).baseUrl().toString());
        assertTrue(RetrofitFactory.createRetrofit(ServerType.GGT_USER_INFO).baseUrl().toString().startsWith("http://test-gateway.example/"));
    }
}
