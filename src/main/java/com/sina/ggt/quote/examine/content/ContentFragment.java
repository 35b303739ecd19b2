/*
 * Fragment that shows tabs over a pager of content pages and reports each tab switch to analytics.
 * Its views are bound in onViewCreated, after the layout is inflated, and unbound in
 * onDestroyView, so the pager and tabs are set up again for every new view. Each page selection
 * sends a "NativeAppClick" event whose element content depends only on whether the selected index
 * is 0.
 */
package com.sina.ggt.quote.examine.content;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.NBLazyFragment;
import com.sina.ggt.R;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

@NBSInstrumented
public class ContentFragment extends NBLazyFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Kept so onDestroyView can clear the view fields that bind filled in.
     */
    private Unbinder bind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_examine_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, because tabLayout and viewPager stay null until it
        // runs.
        bind = ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        // The child fragment manager keeps the pages nested inside this fragment's own lifecycle.
        viewPager.setAdapter(new ContentPagerAdapter(getChildFragmentManager()));
        // Tabs are built from the pager adapter's pages and follow the pager's selection.
        tabLayout.setupWithViewPager(viewPager);
        // Registers this fragment so that onPageSelected fires on each page change and sends the
        // analytics event.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears tabLayout and viewPager; using them after this point, before a new view is bound,
        // would hit null fields.
        bind.unbind();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The enter and exit calls wrap the handler body for the instrumentation library.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Index 0 gets the first label, and any other index gets the second, so a third page would
        // share the second label.
        String content = position == 0 ? "热门诊股" : "我的自选";
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("诊股搜索页")
                .withElementContent(content)
                .track();
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
