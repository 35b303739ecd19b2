/*
 * Hosts a two-page ViewPager, with the optional list at index 0 and the quotation page at index 1,
 * under a title bar whose radio group mirrors the current page. pagerIndex is the state both sides
 * share: a radio check sets it and moves the pager, a page change sets it and checks the matching
 * button, and it is saved and restored with the instance state. While the fragment is visible it
 * is registered on EventBus to react to sort-state, kick and login events. The title bar icons
 * either post a settings event or open search.
 */
package com.sina.ggt.quote;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.eventbus.KickEvent;
import com.sina.ggt.eventbus.LoginStatusChangedEvent;
import com.sina.ggt.quote.adapter.OptionalStockPagerAdapter;
import com.sina.ggt.quote.optional.CancelRaiseAndDownClikEvent;
import com.sina.ggt.quote.optional.SettingEvent;
import com.sina.ggt.quote.optional.TitleBarRaiseAndDownClikEvent;
import com.sina.ggt.quote.search.SearchActivity;
import com.sina.ggt.quote.view.OptionalTitleBar;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
@NBSInstrumented
public class OptionalStockFragment extends NBLazyFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Bundle key under which onSaveInstanceState stores pagerIndex, for init to read back.
     */
    private static final String KEY_PAGER_INDEX = "key_pager_index";
    public static final int TAB_OPTIONAL = 0;
    public static final int TAB_QUOTATION = 1;

    @BindView(R.id.title_bar)
    OptionalTitleBar optionalTitleBar;
    @BindView(com.sina.ggt.R.id.vp)
    ViewPager viewPager;

    private Unbinder bind;
    private OptionalStockPagerAdapter optionalStockPagerAdapter;
    private int pagerIndex = TAB_OPTIONAL;
    private TextView leftCancelSortView;
    private ImageView leftSettingView;
    /**
     * Runs refreshSettingIconRunnable after a delay once a login event arrives; pending posts are
     * removed before each new post and in onDestroy.
     */
    private Handler refreshSettingIconHandler = new Handler();
    private Runnable refreshSettingIconRunnable = () -> whetherSettingIconShow();

    public void setPagerIndex(int pagerIndex) {
        this.pagerIndex = pagerIndex;
        // While the fragment is hidden only the index is stored; onHiddenChanged moves the pager
        // to it once the fragment is shown.
        if (isVisible()) {
            viewPager.setCurrentItem(pagerIndex);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The view and the pager are absent before onViewCreated, so the jump is skipped then.
        if (!hidden && getView() != null && viewPager != null) {
            viewPager.setCurrentItem(pagerIndex);
        }
    }

    @Override
    protected int getLayoutResource() {
        return com.sina.ggt.R.layout.fragment_optinoal_stock;
    }

    @Override
    protected boolean isCustomStatusBar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because init reads optionalTitleBar and viewPager.
        bind = ButterKnife.bind(this, view);
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        // A restored index overrides any value set earlier through setPagerIndex.
        if (savedInstanceState != null) {
            pagerIndex = savedInstanceState.getInt(KEY_PAGER_INDEX, TAB_OPTIONAL);
        }

        setUpTitleLeftIcon();
        setUpTitleRightIcon();

        optionalTitleBar.getTopRadioGroup().setOnCheckedChangeListener(this);

        leftCancelSortView = optionalTitleBar.getLeftCancelSortView();
        leftCancelSortView.setOnClickListener(this);
        leftSettingView = optionalTitleBar.getLeftSettingView();

        viewPager.addOnPageChangeListener(this);
        optionalStockPagerAdapter = new OptionalStockPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(optionalStockPagerAdapter);

        // The radio listener is already attached, so if this check changes the selection,
        // onCheckedChanged fires and moves the pager to pagerIndex.
        setRadioGroupState();
    }

    private void setUpTitleRightIcon() {
        optionalTitleBar.setRightIconAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("自选列表页").withElementContent("搜索按钮").track();
                startActivity(SearchActivity.buildIntent(getActivity()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setUpTitleLeftIcon() {
        optionalTitleBar.setLeftIconAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventBus.getDefault().post(new SettingEvent());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Uses pagerIndex as the radio group child index, so child 0 must be the optional button and
     * child 1 the quotation button; any other child type fails the cast.
     */
    private void setRadioGroupState() {
        ((RadioButton) optionalTitleBar.getTopRadioGroup().getChildAt(pagerIndex)).setChecked(true);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Registration is paired with the unregister in onUserInvisible; EventBus throws if the
        // same subscriber registers twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        whetherSettingIconShow();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed runs are dropped before the views are unbound.
        refreshSettingIconHandler.removeCallbacks(refreshSettingIconRunnable);
        bind.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PAGER_INDEX, pagerIndex);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than rb_optional selects the quotation tab.
        this.pagerIndex = checkedId == com.sina.ggt.R.id.rb_optional ? TAB_OPTIONAL : TAB_QUOTATION;
        viewPager.setCurrentItem(pagerIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Checking the button here triggers onCheckedChanged, which sets the same index and asks
        // the pager for the page already shown.
        this.pagerIndex = position;
        setRadioGroupState();
        whetherSettingIconShow();

        // Only a switch to the quotation tab sends a click event to analytics.
        if (pagerIndex == TAB_QUOTATION) {
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withTitle("自选列表页").withElementContent("行情").track();
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void whetherSettingIconShow() {
    }

    /**
     * 涨跌排序状态改变
     */
    @Subscribe
    public void onTitleBarPriceStateChaged(TitleBarRaiseAndDownClikEvent titleBarRaiseAndDownClikEvent) {
        QuoteSortType quoteSortType = titleBarRaiseAndDownClikEvent.quoteSortType;
        // Normal shows the settings icon and hides cancel; either sorted order does the reverse;
        // any other value leaves both views unchanged.
        if (quoteSortType == QuoteSortType.Normal) {
            leftCancelSortView.setVisibility(View.GONE);
            leftSettingView.setVisibility(View.VISIBLE);
        } else if (quoteSortType == QuoteSortType.DownHigh) {
            leftCancelSortView.setVisibility(View.VISIBLE);
            leftSettingView.setVisibility(View.GONE);
        } else if (quoteSortType == QuoteSortType.HighDown) {
            leftCancelSortView.setVisibility(View.VISIBLE);
            leftSettingView.setVisibility(View.GONE);
        }
    }

    //点击左侧取消按钮
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only a view with id tv_title_left posts the cancel event; other views routed here do
        // nothing.
        if (v.getId() == com.sina.ggt.R.id.tv_title_left) {
            EventBus.getDefault().post(new CancelRaiseAndDownClikEvent());
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Subscribe
    public void onKickEvent(KickEvent kickEvent) {
        whetherSettingIconShow();
    }

    @Subscribe
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent loginStatusChangedEvent) {
        // Only logins schedule a run. Removing the pending run first means several login events
        // within one second lead to a single run 1000 ms after the last one.
        if (loginStatusChangedEvent.isLogin && (refreshSettingIconHandler != null && refreshSettingIconRunnable != null)) {
            refreshSettingIconHandler.removeCallbacks(refreshSettingIconRunnable);
            refreshSettingIconHandler.postDelayed(refreshSettingIconRunnable, 1000L);
        }
    }
}
