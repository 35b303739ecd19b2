/*
 * Pairs a ViewPager of two news fragments with a MagicIndicator tab strip whose titles and page
 * count both come from TITLES, then opens the page whose index came with the intent. The pager
 * adapter, the navigator adapter and ViewPagerHelper.bind keep the pages, the titles and the
 * underline in step.
 */
package com.sina.ggt.news.financialnews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Financial news: two pages, 独家解盘 (DjjpFragment) and 内参 (NCFragment); the index in the intent
 * picks the page shown first.
 */
public class FinancialNewsActivity extends NBBaseActivity<NBActivityPresenter> {
    private static final String KEY_INDEX = "key_index";
    /**
     * Page order follows this array: index 0 is the page built first in getItem, and any other
     * index is the second.
     */
    private static final String[] TITLES = {"独家解盘", "内参"};

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp)
    ViewPager viewPager;

    public static Intent buildIntent(Context context, int index) {
        Intent intent = new Intent(context, FinancialNewsActivity.class);
        intent.putExtra(KEY_INDEX, index);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_news);
        ButterKnife.bind(this);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
                // position, so making a new fragment on each call does not replace one already
                // shown.
                return position == 0 ? DjjpFragment.buildFragment() : NCFragment.buildFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the full width instead of letting them scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(TITLES[index]);
                // ARGB colours: grey for unselected titles and blue for the selected one, the same
                // blue as the indicator line.
                titleView.setNormalColor(0xFF666666);
                titleView.setSelectedColor(0xFF3F7FD7);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each title's listener keeps the page of its own
                        // title.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the underline to the title text's width; its height is
                // 2dp converted to pixels for this screen.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(0xFF3F7FD7);
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding forwards the pager's scrolling and selection to the indicator, so swipes move
        // the underline as taps do.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // This runs after binding so the indicator starts on the same page. ViewPager clamps the
        // index, so 5 opens 内参 and a negative one opens 独家解盘; 0 is used when the extra is missing.
        viewPager.setCurrentItem(getIntent().getIntExtra(KEY_INDEX, 0));
    }
}
