/*
 * Opens WebViewActivity with a "url" and a "title" extra built as the help page link with id 190.
 * It checks that the web view's last loaded URL is exactly that link, and that the action bar
 * shows the handed title.
 */
package com.sina.ggt.trade;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sina.ggt.TestNBApplication;
import com.sina.ggt.trade.utils.Constants;

import mobi.brisatia.mobile.actionbar.CustomActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module's web page, opened as NavigatorHelper.navWebViewActivity opens it: the page of the url it is handed, under its title. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = TestNBApplication.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheHandedPage() {
        // The help detail path with id "190" appended after "id=".
        String url = Constants.getHtml5HelpActionUrl("/jsapp/app-help/pages/detail.html?id=") + "190";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "帮助");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // under the title it is handed, in the action bar
        assertTrue(activity.getSupportActionBar().isShowing());
        // The title view lives in the app module's resources (com.sina.ggt.R), not in the trade
        // module's.
        assertEquals("帮助", ((TextView) CustomActionBar.of(activity).findViewById(com.sina.ggt.R.id.actionbar_main_title)).getText().toString());
    }
}
