/*
 * onCreate reads the IWebData parcel, finds the title bar and wires its left icon to back, adds a
 * WebViewFragment built from the same data, then fills the bar through updateWebData.
 * updateWebData is public and can be called again to refresh the title and right action.
 */
package com.sina.ggt.support.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nortevio.appframework.widget.TitleBar;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.navigation.NuggetNavigationType;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.support.sharesdk.ShareFragment;
import com.sina.ggt.support.webview.data.IWebData;
import com.sina.ggt.support.webview.data.RightAction;

/**
 * Hosts WebViewFragment for the page given under "web_data" (WebViewActivityUtil.buildIntent).
 * The title bar shows the page's title and its right action (share, or the master list).
 */
public class WebViewActivity extends NBBaseActivity {

    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        IWebData webData = getIntent().getParcelableExtra(WebViewFragment.ARGUMENTS_WEB_DATA);
        initView();
        // After a restore the fragment manager brings back the earlier fragment, so a new one is
        // added only on first creation; adding again would replace the restored page with a fresh
        // one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.web_fragment_container, WebViewFragment.build(webData))
                    .commit();
        }
        // A missing parcel still gets a fragment built from null, but the title bar is left as the
        // layout set it.
        if (webData != null) {
            updateWebData(webData);
        }
    }

    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.getIvLeft().setOnClickListener(v -> onBackPressed());
    }

    /**
     * The master-room page's right action opens the master list.
     */
    static void onMasterListClick(View view) {
        NuggetNavigationUtil.navigator(view.getContext(), NuggetNavigationType.MASTER_LIST, null);
    }

    /**
     * Shows the title and right action of the page now on top.
     */
    public void updateWebData(final IWebData webData) {
        // Example: a page that shows its H5 title and gives an empty title leaves the bar's
        // current title alone; any other page sets it, with a null title shown as empty.
        if (!webData.isShowH5Title() || !TextUtils.isEmpty(webData.getTitle())) {
            titleBar.setTitle(webData.getTitle() == null ? "" : webData.getTitle());
        }
        RightAction rightAction = webData.getRightAction();
        // A SHARE action without Share data falls through to the last branch, which clears the
        // right text and its action.
        if (rightAction == RightAction.SHARE && webData.getShare() != null) {
            titleBar.setRightText(getString(R.string.web_right_share));
            titleBar.setRightTextAction(v -> ShareFragment.show(getSupportFragmentManager(), webData.getShare()));
        } else if (rightAction == RightAction.MASTERLIST) {
            titleBar.setRightText(getString(R.string.web_right_master_list));
            titleBar.setRightTextAction(WebViewActivityMasterListClickListener.INSTANCE);
        } else {
            titleBar.setRightText("");
            titleBar.setRightTextAction(null);
        }
    }
}
