package com.sina.ggt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneza.trade.fragment.TradeFragment;
import com.sina.ggt.dialog.AdvertisementDialog;
import com.sina.ggt.eventbus.GuideFinishEvent;
import com.sina.ggt.httpprovider.data.Advertisement;
import com.sina.ggt.me.MeFragment;
import com.sina.ggt.navigation.NuggetNavigationUtil;
import com.sina.ggt.newhome.NewHomeFragment;
import com.belromex.weex.patch.sdk.WeexPatchManager;
import com.sina.ggt.newhome.WeexHomeFragment;
import com.sina.ggt.quote.optional.OptionalStockListFragment;
import com.sina.ggt.quote.quote.QuoteMainFragment;
import com.sina.ggt.support.fdzq.TradeHelper;
import com.sina.ggt.support.permission.NotificationPermission;
import com.sina.ggt.support.weex.NBWeexHelper;
import com.sina.ggt.utils.AdvertiseUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The main screen: five tabs (Home, Optional, Quote, Trade, Me) over one fragment container.
 * The tab to open comes in KEY_SELECTED_TAB (KEY_SELECTED_CHILD_TAB, KEY_SELECTED_TAB_BUNDLE and
 * KEY_ORDER_ID pick a page inside it); on the first start the guide (GuideFragment) shows over it
 * until its last page is left; the home pop-up ad shows as often as its popupFrequency allows.
 */
public class MainActivity extends NBBaseActivity {
    public static final String KEY_SELECTED_TAB = "key_selected_tab";
    public static final String KEY_SELECTED_CHILD_TAB = "key_selected_child_tab";
    public static final String KEY_SELECTED_TAB_BUNDLE = "key_selected_tab_bundle";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_ORDER_MARKET = "order_market";

    public static final int TAB_HOME = 0;
    public static final int TAB_OPTIONAL = 1;
    public static final int TAB_QUOTE = 2;
    public static final int TAB_TRADE = 3;
    public static final int TAB_ME = 4;

    private static final String PREFS = "main";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";
    private static final String TAG_TAB = "tab_";
    private static final String TAG_GUIDE = "guide";

    /**
     * The page of each tab, by index; the home tab shows the Weex home (the patched homepage.js) instead when
     * NBWeexHelper.isUseHomeWeex().
     */
    static final Class<?>[] TAB_FRAGMENTS = {
            NewHomeFragment.class,
            OptionalStockListFragment.class,
            QuoteMainFragment.class,
            TradeFragment.class,
            MeFragment.class,
    };

    FrameLayout mainContainer;
    LinearLayout tabContainer;
    ViewStub guideStub;
    TextView trade;
    TextView home;
    TextView optional;
    TextView quote;
    TextView me;
    ImageView bottomShadow;

    private Unbinder unbinder;
    private int selectedTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBApplication.taskId = getTaskId();
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        int tab = savedInstanceState != null ? savedInstanceState.getInt(KEY_SELECTED_TAB, TAB_HOME)
                : getIntent().getIntExtra(KEY_SELECTED_TAB, TAB_HOME);
        switchToTab(tab);
        // a restored screen (turned, process restored) has done the intent's page and the ad already
        if (savedInstanceState == null) {
            selectChildTab(getIntent());
        }
        if (!getPrefs().getBoolean(KEY_GUIDE_SHOWN, false)) {
            showGuide();
        }
        // at most once a week, a user with notifications turned off is asked to turn them on
        new NotificationPermission().check(this);
        if (savedInstanceState == null) {
            showHomeAd();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(KEY_SELECTED_TAB)) {
            switchToTab(intent.getIntExtra(KEY_SELECTED_TAB, TAB_HOME));
            selectChildTab(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_TAB, selectedTab);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * Shows the page of tab index (0..4; other values are ignored) and marks its button.
     */
    public void switchToTab(int index) {
        if (index < 0 || index >= TAB_FRAGMENTS.length) {
            return;
        }
        TextView[] tabs = {home, optional, quote, trade, me};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TAG_TAB + i);
            if (i == index) {
                if (fragment == null) {
                    Fragment page = i == TAB_HOME && NBWeexHelper.getInstance().isUseHomeWeex()
                            ? WeexHomeFragment.build(WeexPatchManager.getInstance().getBundleUrl("homepage.js", false)) : Fragment.instantiate(this, TAB_FRAGMENTS[i].getName());
                    transaction.add(R.id.fl_container, page, TAG_TAB + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
        selectedTab = index;
    }

    /**
     * KEY_SELECTED_CHILD_TAB picks the page of the Quote tab (0 choice list, 1 quote list),
     * KEY_SELECTED_TAB_BUNDLE the news page of the Home tab (by its alias); on the Trade tab
     * KEY_ORDER_ID opens that order of the KEY_ORDER_MARKET account.
     */
    private void selectChildTab(Intent intent) {
        Fragment fragment = getTabFragment(TAB_QUOTE);
        if (selectedTab == TAB_QUOTE && fragment instanceof QuoteMainFragment && intent.hasExtra(KEY_SELECTED_CHILD_TAB)) {
            ((QuoteMainFragment) fragment).setPageIndex(intent.getIntExtra(KEY_SELECTED_CHILD_TAB, 0));
        }
        Fragment home = getTabFragment(TAB_HOME);
        Bundle homeTab = intent.getBundleExtra(KEY_SELECTED_TAB_BUNDLE);
        if (selectedTab == TAB_HOME && homeTab != null && home instanceof WeexHomeFragment) {
            ((WeexHomeFragment) home).showSpecificNewsPage(homeTab);
        } else if (selectedTab == TAB_HOME && homeTab != null && home instanceof NewHomeFragment) {
            ((NewHomeFragment) home).showSpecificNewsPage(homeTab);
        }
        if (selectedTab == TAB_TRADE && intent.hasExtra(KEY_ORDER_ID)) {
            TradeHelper.gotoOrderDetail(this, intent.getStringExtra(KEY_ORDER_MARKET), intent.getStringExtra(KEY_ORDER_ID));
        }
    }

    /**
     * The home pop-up ad (AdvertiseUtil.getHomeAd decides whether it shows again); a tap on it
     * opens its jump.
     */
    private void showHomeAd() {
        AdvertiseUtil.getHomeAd().subscribe(new NBSubscriber<Advertisement>() {
            @Override
            public void onNext(Advertisement ad) {
                if (ad == null || !ad.whetherShow || isFinishing()) {
                    return;
                }
                AdvertisementDialog dialog = new AdvertisementDialog(MainActivity.this);
                dialog.setImageUrl(ad.link);
                dialog.setAdvertisementDialogListener(new AdvertisementDialog.AdvertisementDialogListener() {
                    @Override
                    public void onAdClick() {
                        NuggetNavigationUtil.navigate(MainActivity.this, ad.jump);
                    }

                    @Override
                    public void onDialogClose() {
                    }

                    @Override
                    public void onLoadFailed() {
                    }

                    @Override
                    public void onResourceReady() {
                    }
                });
                dialog.show();
            }
        });
    }

    public Fragment getTabFragment(int index) {
        return getSupportFragmentManager().findFragmentByTag(TAG_TAB + index);
    }

    /**
     * Shows the Trade tab only to users who may trade.
     */
    public void ishowTradeIcon(boolean show) {
        trade.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void onClickHome() {
        switchToTab(TAB_HOME);
    }

    void onClickOptional() {
        switchToTab(TAB_OPTIONAL);
    }

    void onClickSelectStock() {
        switchToTab(TAB_QUOTE);
    }

    void onTradeStock() {
        switchToTab(TAB_TRADE);
    }

    void onClickMe() {
        switchToTab(TAB_ME);
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void showGuide() {
        View guide = guideStub.getParent() != null ? guideStub.inflate() : findViewById(R.id.fl_guide_container);
        guide.setVisibility(View.VISIBLE);
        if (getSupportFragmentManager().findFragmentByTag(TAG_GUIDE) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_guide_container, new GuideFragment(), TAG_GUIDE)
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * The guide was left: it goes away and does not show again.
     */
    @Subscribe
    public void onGuideFinish(GuideFinishEvent event) {
        getPrefs().edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
        Fragment guide = getSupportFragmentManager().findFragmentByTag(TAG_GUIDE);
        if (guide != null) {
            getSupportFragmentManager().beginTransaction().remove(guide).commitNowAllowingStateLoss();
        }
        View container = findViewById(R.id.fl_guide_container);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
