/*
 * Activity for the master ranking screen. It is both the MasterListView that MasterListPresenter
 * updates and the MasterSubcirListener that both adapters report taps to. onCreate wires the
 * LoopViewPager with MasterInfoAdapter and the RecyclerView with MasterListAdapter, and
 * createPresenter supplies a presenter built on a new MasterListModel and this view. The view
 * callbacks fill or hide the lists, and the subscribe callbacks go back to the presenter.
 */
package com.sina.ggt.newhome.activity.MasterList;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevio.loop.viewpager.LoopViewPager;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.MasterListBean;
import com.sina.ggt.httpprovider.data.MasterRankListBean;

import java.util.List;

/**
 * 高手榜 (opened from the home tab's GSB entry when the user has no master room yet): the
 * recommended masters in an auto-turning pager (MasterInfoAdapter) above the profit ranking
 * (MasterListAdapter). Subscribe taps in either go to the presenter; both lists reload on resume
 * and after a (un)subscription.
 */
public class MasterListActivity extends NBBaseActivity<MasterListPresenter> implements MasterListView, MasterSubcirListener {

    private MasterInfoAdapter masterInfoAdapter;
    private MasterListAdapter masterListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_list);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LoopViewPager viewPager = (LoopViewPager) findViewById(R.id.vp_master_info);
        masterInfoAdapter = new MasterInfoAdapter(this);
        // The adapter is given the pager before the pager gets the adapter.
        masterInfoAdapter.setViewPager(viewPager);
        masterInfoAdapter.setMasterSubcirListener(this);
        viewPager.setAdapter(masterInfoAdapter);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_master_rank);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        masterListAdapter = new MasterListAdapter(this, this);
        // The same activity is the subscribe listener for the ranking, so taps from both lists
        // meet in subcri and unSubcir.
        masterListAdapter.setSubcriListener(this);
        recyclerView.setAdapter(masterListAdapter);
    }

    @Override
    protected MasterListPresenter createPresenter() {
        return new MasterListPresenter(new MasterListModel(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The info adapter runs only between onResume and onPause; it is started here and stopped
        // in onPause.
        masterInfoAdapter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        masterInfoAdapter.stop();
    }

    @Override
    public void showMasterRanList(List<? extends MasterRankListBean> rankList) {
        // The list is made visible again on every new ranking, because hideMasterList may have set
        // it to GONE before.
        findViewById(R.id.rv_master_rank).setVisibility(View.VISIBLE);
        // Clearing first makes each call replace the ranking instead of adding to it;
        // notifyDataSetChanged then redraws all rows.
        masterListAdapter.clear();
        masterListAdapter.addAll(rankList);
        masterListAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideMasterList() {
        findViewById(R.id.rv_master_rank).setVisibility(View.GONE);
    }

    @Override
    public void showMasterList(List<? extends MasterListBean> masterList) {
        // Unlike the ranking, nothing is cleared here; the list is passed to the adapter as it is.
        masterInfoAdapter.addList(masterList);
    }

    @Override
    public void refreshData() {
        // Reloading is left entirely to the presenter.
        getPresenter().refresh();
    }

    @Override
    public void subcri(String intro) {
        // The intro string from the tapped item is passed to the presenter unchanged; unSubcir
        // does the same for unsubscribing.
        getPresenter().masterListSubcri(intro);
    }

    @Override
    public void unSubcir(String intro) {
        getPresenter().masterListUnSubcri(intro);
    }
}
