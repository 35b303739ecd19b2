/*
 * Shows a swipeable guide screen: onCreateView inflates the layout, onViewCreated binds the pager
 * and its dot indicator into fields and then wires them together, and onDestroyView releases those
 * bindings. The bind has to run before initViews, because initViews reads the bound fields.
 */
package com.sina.ggt;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.viewpagerindicator.CirclePageIndicator;

public class GuideFragment extends NBBaseFragment{
    @BindView(R.id.vpContent)
    ViewPager viewPager;
    @BindView(R.id.cpi)
    CirclePageIndicator indicator;
    private Unbinder bind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_guide,container,false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        bind = ButterKnife.bind(this, root);
        initViews();
    }

    private void initViews() {
        GuidePageAdapter adapter = new GuidePageAdapter();
        viewPager.setAdapter(adapter);
        // The indicator takes its page count from the pager's adapter, so setAdapter has to run
        // first.
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // GuideFragment_ViewBinding.unbind throws on a second call, so this must run exactly once
        // for each bind in onViewCreated.
        bind.unbind();
    }
}
