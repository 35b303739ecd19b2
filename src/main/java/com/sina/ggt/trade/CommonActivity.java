package com.sina.ggt.trade;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sina.arouter.ArouterConstants;

/**
 * Host of one FD trade screen: shows the fragment routed at the path in the intent's
 * ArouterConstants.INTENT_BUNDLE (key ArouterConstants.INTENT_PATH), handing it that bundle as
 * its arguments.
 */
@Route(path = "/trade/common")
public class CommonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_main);
        if (savedInstanceState != null) {
            return;
        }
        Bundle bundle = getIntent().getBundleExtra(ArouterConstants.INTENT_BUNDLE);
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        String path = bundle == null ? null : bundle.getString(ArouterConstants.INTENT_PATH);
        Object target = path == null ? null : ARouter.getInstance().build(path).with(bundle).navigation(this);
        if (target instanceof Fragment) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_view, (Fragment) target).commit();
        } else {
            finish();
        }
    }

    /** A page that brings its own title row (back arrow and title) shows it alone, without the action bar above it. */
    @Override
    protected void onStart() {
        super.onStart();
        if (findViewById(R.id.iv_back) != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_view);
        if (fragment instanceof mobi.brisatia.mobile.base.BaseFragment
                && ((mobi.brisatia.mobile.base.BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
