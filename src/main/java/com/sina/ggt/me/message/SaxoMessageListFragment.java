/*
 * Shows a pull-to-refresh list of SaxoMessage items and acts as the view for a presenter that
 * loads them and marks them read. The adapter is made in onCreate and the views are found in
 * onViewCreated. onActivityCreated then wires the listeners and asks the presenter for data, so
 * initViews depends on onViewCreated having run. A ProgressContent widget switches between
 * progress, error, empty and content states, and both pulling to refresh and tapping the error
 * state reload the list. The adapter's own item list is the data store: update prepends new
 * messages to it and setAllRead flags them in place.
 */
package com.sina.ggt.me.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.fragment.adapter.SaxoMessageAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.ggt.NBBaseFragment;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.SaxoMessage;
import com.sina.ggt.widget.ProgressContent;

import java.util.List;

public class SaxoMessageListFragment extends NBBaseFragment<SaxoMessageListPresenter> implements SaxoMessageListView {
    private SmartRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;

    private SaxoMessageAdapter mDataAdapter;

    private ProgressContent progressContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made once per fragment instance rather than per view, so the items it
        // holds are kept when a new view is created.
        mDataAdapter = new SaxoMessageAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_msg_refreshlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressContent = (ProgressContent) view.findViewById(R.id.progress);
        mListView = (ListView) view.findViewById(R.id.listView);
        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(savedInstanceState);
        // initData shows any cached list first and then starts a network load.
        presenter.initData(getActivity());

    }

    protected void initViews(Bundle savedInstanceState) {
        mListView.setAdapter(mDataAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadMessageList(getActivity());
            }
        });

        progressContent.setProgressItemClickListener(new ProgressContent.OnProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                presenter.loadMessageList(getActivity());
            }
        });
    }

    @Override
    public List<SaxoMessage> getList() {
        return mDataAdapter.getItems();
    }

    @Override
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void finishRefresh() {
        mSwipeRefreshLayout.finishRefresh();
    }

    /**
     * The error text is not used here, so the presenter calling this once with null and once with
     * a message gives the same screen.
     */
    @Override
    public void onLoadFailure(String message) {
        if (progressContent != null) {
            // Existing rows stay visible after a failed refresh; the error screen appears only
            // when there is nothing to show.
            if (mDataAdapter.getCount() == 0) {
                progressContent.showError();
            } else {
                progressContent.showContent();
            }
        }
    }

    @Override
    public void update(final List<SaxoMessage> list) {
        // A null or empty reply keeps what is already loaded: with 0 items held the empty state
        // shows, and with 3 items held those 3 stay on screen.
        if (list == null || list.isEmpty()) {
            if (mDataAdapter.getCount() == 0) {
                progressContent.showEmpty();
            } else {
                mDataAdapter.notifyDataSetChanged();
                progressContent.showContent();
            }
        } else {
            // The id of the reply's first message is saved under a key that ends with the account
            // uid, so each account keeps its own value.
            getSession().saveString("noticeSaxo_messageid" + TradeAccountManager.fromContext(getActivity()).getUid(), list.get(0).getId());
            List<SaxoMessage> dataList = mDataAdapter.getItems();
            // The loop walks backwards and inserts at index 0 so the reply's order is kept: a
            // reply [A,B,C] added to held [D] gives [A,B,C,D]. Messages already held, judged by
            // equals, are skipped, so a repeated load adds no duplicates but also does not replace
            // held copies.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!dataList.contains(list.get(i))) {
                    dataList.add(0, list.get(i));
                }
            }
            mDataAdapter.notifyDataSetChanged();
            progressContent.showContent();
        }
    }

    @Override
    public void setAllRead() {
        // The flags are set on the very objects the presenter then stores in the cache.
        List<SaxoMessage> list = mDataAdapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setRead(true);
        }
    }

    @Override
    public SaxoMessageListPresenter createPresenter() {
        return new SaxoMessageListPresenter(new SaxoMessageListModel(), this);
    }
}
