/*
 * Tests the watchlist and user Weex modules, both directly and through the Weex bridge, plus the
 * app's Weex HTTP adapter. The direct tests give each module an instance on a plain
 * FragmentActivity. The end-to-end test starts MainActivity with two patch scripts in place and
 * calls the watchlist module by name on the home tab's Weex instance. It then opens the watchlist
 * and waits for the stock and its price change to show. The adapter tests send requests, wait up
 * to ten seconds for each to finish, then inspect the signing entries the adapter left in the
 * request's paramMap.
 */
package com.sina.ggt.support.weex;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sina.ggt.MainActivity;
import com.sina.ggt.R;
import com.sina.ggt.TestNBApplication;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.httpprovider.utils.HttpUtil;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.quote.optional.OptionalTabStocksFragment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.bridge.WXBridge;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.sina.ggt.TestHost.find;
import static com.sina.ggt.TestHost.row;
import static com.sina.ggt.TestHost.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watchlist and user modules a Weex page calls, called as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class WeexUserModulesTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Fills the instance field the engine would set before a module call.
     */
    private <T extends com.taobao.weex.common.WXModule> T module(T module) {
        module.mWXSDKInstance = new WXSDKInstance(activity);
        return module;
    }

    @After
    public void logout() {
        UserHelper.getInstance().clearUserData();
    }

    @Test
    public void optionalModuleFollowsListsAndUnfollowsAStock() {
        UserOptionalModule optional = module(new UserOptionalModule());
        Map<String, Object> stock = new HashMap<>();
        stock.put("code", "00700");
        stock.put("name", "腾讯控股");
        stock.put("market", "hk");
        // The stock starts unfollowed, so the insert below is what changes the answer.
        assertFalse(optional.checkQuotationFollowed(stock));
        optional.insertQuotationToFollowed(stock);
        assertTrue(optional.checkQuotationFollowed(stock));
        // The listed entry carries the exchange HK in upper case, while the map passed in gave the
        // market as lowercase hk.
        Map first = optional.optionalQuotations().get(0);
        assertEquals("00700", first.get("code"));
        assertEquals("HK", first.get("exchange"));
        optional.deleteQuotationFromFollowed(stock);
        assertFalse(optional.checkQuotationFollowed(stock));
    }

    @Test
    public void userModuleGivesTheLoggedInUserOnly() {
        WeexUserModel userModule = module(new WeexUserModel());
        // With no saved user, the user entry is null.
        assertNull(userModule.getUserInfo().get("user"));
        User user = new User();
        user.token = "t1";
        user.uid = "12";
        user.username = "u1";
        user.status = "1";
        UserHelper.getInstance().saveUser(user);
        Map info = (Map) userModule.getUserInfo().get("user");
        // The saved token is handed to the page under the key authorization.
        assertEquals("t1", info.get("authorization"));
    }

    @Test
    public void weexHomeFollowsAStockThroughTheEngineAndTheWatchlistShowsIt() throws Exception {
        // The engine must already use the app's HTTP adapter and nav-bar setter before
        // MainActivity is built.
        assertTrue(WXSDKEngine.getIWXHttpAdapter() instanceof NBWXHttpAdapter);
        assertTrue(WXSDKEngine.getActivityNavBarSetter() instanceof WeexActivityNavBarSetter);
        // The two scripts are written under weex_patch in the files directory before MainActivity
        // is built, so they exist when its home tab sets up its Weex fragment.
        File patches = new File(activity.getFilesDir(), "weex_patch");
        patches.mkdirs();
        Files.write(new File(patches, "homepage.js").toPath(), "// home".getBytes("UTF-8"));
        Files.write(new File(patches, "hometab.js").toPath(), "// tab".getBytes("UTF-8"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's instance id is what the bridge uses to route the module calls below to
        // that page.
        String page = ((WeexFragment) main.getTabFragment(MainActivity.TAB_HOME)).wxsdkInstance.getInstanceId();

        WXBridge bridge = new WXBridge();
        // Module arguments cross the bridge as a UTF-8 JSON array with one element per parameter,
        // here the single stock map.
        byte[] stock = "[{\"code\":\"00700\",\"name\":\"腾讯控股\",\"market\":\"hk\"}]".getBytes("UTF-8");
        bridge.callNativeModule(page, "UserOptionalModule", "insertQuotationToFollowed", stock, null);
        ShadowLooper.idleMainLooper();
        // checkQuotationFollowed's answer comes back from callNativeModule itself, so it is
        // compared with Boolean.TRUE.
        assertEquals(Boolean.TRUE, bridge.callNativeModule(page, "UserOptionalModule", "checkQuotationFollowed", stock, null));

        main.findViewById(R.id.tv_optional).performClick();
        OptionalTabStocksFragment all = find(main.getSupportFragmentManager(), OptionalTabStocksFragment.class);
        RecyclerView rows = all.getView().findViewById(R.id.rv_optional_stock_list);
        // waitFor polls until the adapter is set and holds two rows, and a false result fails the
        // assertion.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        assertEquals("00700", ((TextView) row(rows, 0).findViewById(R.id.tv_stock_num)).getText().toString());
        // priced by the quotation websocket (no exchange: a Sina row), its change too: 380.00 -> 388.60 (quotes.json)
        assertTrue(waitFor(() -> {
            // Each poll advances the main looper by 500 ms so that price updates posted to it
            // reach the row.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "+2.26%".contentEquals(((TextView) row(rows, 0).findViewById(R.id.tv_raise_and_downs_data)).getText());
        }));
        // the watchlist's cache outlives the test
        bridge.callNativeModule(page, "UserOptionalModule", "deleteQuotationFromFollowed", stock, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void httpAdapterSendsAJsonBodyHoldingAList() throws Exception {
        WXRequest request = new WXRequest();
        request.url = "http://api.example/weex/optional?uid=12";
        request.method = "POST";
        // The body is JSON whose codes field is a list, and it is sent with a JSON content type.
        request.body = "{\"codes\":[\"00700\",\"09988\"]}";
        request.paramMap = new HashMap<>();
        request.paramMap.put("Content-Type", "application/json");
        // For a JSON body only the presence of a signature is checked.
        assertTrue(send(request).paramMap.containsKey("signature"));
    }

    @Test
    public void httpAdapterSignsTheQueryOfTheUrl() throws Exception {
        WXRequest request = get("http://api.example/weex/optional?uid=12&market=hk");
        // sign is HttpUtil.getSign over the raw query uid=12&market=hk; for the signature checked
        // next, the names sort as market then uid, giving hk followed by 12.
        assertEquals(HttpUtil.getSign("", "uid=12&market=hk", null), request.paramMap.get("sign"));
        // the query's values in the order of their names, then the timestamp
        assertEquals(HttpUtil.md5("hk12" + request.paramMap.get("timestamp")), request.paramMap.get("signature"));
        // a URL without a query is signed and sent as well
        assertTrue(get("http://api.example/weex/optional").paramMap.containsKey("signature"));
    }

    /**
     * No paramMap is set here; the callers then read signing entries from it, so the adapter is
     * expected to create one.
     */
    private WXRequest get(String url) throws InterruptedException {
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        return send(request);
    }

    /**
     * Sends the request through a fresh adapter and blocks on a latch counted down in
     * onHttpFinish; the request is returned because the adapter writes its signing entries into
     * it.
     */
    private WXRequest send(WXRequest request) throws InterruptedException {
        CountDownLatch finished = new CountDownLatch(1);
        new NBWXHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override public void onHttpStart() { }
            @Override public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) { }
            @Override public void onHttpUploadProgress(int uploadProgress) { }
            @Override public void onHttpResponseProgress(int loadedLength) { }
            @Override public void onHttpFinish(WXResponse response) { finished.countDown(); }
        });
        // A timeout fails the test instead of hanging it, and any finished response counts
        // whatever its status.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        return request;
    }
}
