/*
 * Settings screen. onCreate binds the views, sets the trade-login switch from UserHelper and
 * writes changes back there. The four agreement and permission rows share one listener object;
 * onCreateClick picks the web page by which view was clicked. The clear-cache row empties the
 * chart data caches and Glide's memory cache, then confirms with a toast. No setting is stored in
 * the activity itself.
 */
package com.sina.ggt.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.stock.chart.data.ChartDataManager;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.Constant;
import com.sina.ggt.utils.ToastUtils;
import com.sina.ggt.widget.SwitchButton;

/**
 * Settings opened from the Me tab: trade login switch, clear cache, user agreements and the
 * system permission page.
 */
public class SetUpActivity extends NBBaseActivity {
    @BindView(R.id.title)
    TitleBar titleBar;
    @BindView(R.id.tradde_set_up)
    SwitchButton sb;
    @BindView(R.id.theme_switch_container)
    RelativeLayout switchContianer;
    @BindView(R.id.rl_user_service_deal)
    RelativeLayout userServiceDeal;
    @BindView(R.id.rl_user_personal_deal)
    RelativeLayout userPersonalDeal;
    @BindView(R.id.rl_user_disclaimer)
    RelativeLayout userDisclaimer;
    @BindView(R.id.rl_system_permission)
    RelativeLayout systemPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        ButterKnife.bind(this);
        sb.setChecked(UserHelper.getInstance().isNeedTradeLogin());
        sb.setOnCheckedChangeListener((buttonView, isChecked) -> UserHelper.getInstance().setNeedTradeLogin(!isChecked));
        // One listener instance serves all four rows and is built with this activity.
        View.OnClickListener listener = new SetUpActivityOnClickListener(this);
        userServiceDeal.setOnClickListener(listener);
        userPersonalDeal.setOnClickListener(listener);
        userDisclaimer.setOnClickListener(listener);
        systemPermission.setOnClickListener(listener);
    }

    /**
     * Compares the clicked view by identity with the four bound rows; any other view does nothing.
     * It is package-private, so code in this package can call it.
     */
    void onCreateClick(View view) {
        if (view == userServiceDeal) {
            // Each branch opens the in-app web view with a URL from Constant and a string resource
            // as the page title.
            startActivity(WebViewActivityUtil.buildIntent(this, Constant.getUserServiceUrl(), getString(R.string.user_service_deal)));
        } else if (view == userPersonalDeal) {
            startActivity(WebViewActivityUtil.buildIntent(this, Constant.getUserPersonalUrl(), getString(R.string.user_personal_deal)));
        } else if (view == userDisclaimer) {
            startActivity(WebViewActivityUtil.buildIntent(this, Constant.getUserDisclaimer(), getString(R.string.user_disclaimer)));
        } else if (view == systemPermission) {
            startActivity(WebViewActivityUtil.buildIntent(this, Constant.getSystemPermissionUrl(), getString(R.string.system_permission)));
        }
    }

    @OnClick(R.id.rl_clear_cache)
    public void onClearCache(View view) {
        // Chart data caches are cleared first, then Glide's in-memory image cache; Glide needs
        // clearMemory on the main thread, which holds for a click handler.
        ChartDataManager.clearCaches();
        Glide.get(this).clearMemory();
        // The toast always shows, as neither clear call reports a result here.
        ToastUtils.show(getString(R.string.clear_cache_done));
    }
}
