/*
 * Builds a two-page pager, with HotNuggetFragment at position 0 and DszxFragment at position 1,
 * under a title bar and an optional ad image. storeAllData and getAllData give the pages a shared
 * slot for a quotation list. The slot lives only in this instance: it is null until storeAllData
 * is called and is not saved when the activity is recreated.
 */
package com.sina.ggt.quote.select.hotnugget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.utils.OnlineConfigUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 热股淘金 detail: the filterable hot-stock list (HotNuggetFragment) and the DSZX list
 * (DszxFragment) in one pager. The full hot-stock list that HotNuggetFragment loads is kept here so
 * that DszxFragment can read it back.
 */
public class HotNuggetDetailActivity extends NBBaseActivity {

    ViewPager viewPager;
    ImageView adImage;

    private Unbinder unbinder;
    private List<Quotation> allData;

    public static Intent buildIntent(Context context) {
        return new Intent(context, HotNuggetDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_nugget_detail);
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.select_stock_tab_nugget);
        titleBar.setLeftIconAction(new HotNuggetDetailActivityBackClickListener(this));
        // The ad's visibility follows the online config as read at this moment; it is not checked
        // again while the activity lives.
        adImage.setVisibility(OnlineConfigUtils.getAdParams(this).showSelectAd ? View.VISIBLE : View.GONE);
        // FragmentPagerAdapter calls getItem only when a page fragment doesn't exist yet; after
        // recreation the restored page fragments are reused.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? HotNuggetFragment.buildFragment() : DszxFragment.buildFragment();
            }

            @Override
            public int getCount() {
                // Must match getItem, which returns DszxFragment for every position other than 0.
                return 2;
            }
        });
    }

    final void onBackClick(View view) {
        finish();
    }

    public void storeAllData(ArrayList<Quotation> data) {
        // Keeps the list reference as given, so later changes to that list are visible through
        // getAllData.
        allData = data;
    }

    public List<Quotation> getAllData() {
        return allData;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
