/*
 * Loads the previous videos of one room page by page into a RecyclerView and reports the outcome
 * to the view. onViewCreated sets up the adapter and the first load. Load-more requests increase
 * pageNo, and reloadData resets it to 1. Every load goes through loadData, which cancels any
 * earlier request so only one subscription is active. Clicking an item opens VideoActivity for
 * that recorded period.
 */
package com.sina.ggt.live.video.previous

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.nortevio.appframework.BasePresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.NewPreviousVideo
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.live.video.VideoActivity
import com.sina.ggt.live.video.previous.adapter.PreviousVideoListAdapter

import rx.Subscription

class PreviousVideoFragmentPresenter(view: IPreVideoFragmentView, val activity: Activity, val roomId: String) :
        BasePresenter<PreVideoFragmentModel, IPreVideoFragmentView>(PreVideoFragmentModel(), view), BaseQuickAdapter.RequestLoadMoreListener, PreviousVideoListAdapter.ItemClick {

    /**
     * One-based page index, raised by onLoadMoreRequested and reset to 1 by reloadData.
     */
    private var pageNo = 1
    private var adapter: PreviousVideoListAdapter? = null
    /**
     * Kept so that loading again or destroying the view can cancel the request still in flight.
     */
    private var videoListSubscription: Subscription? = null

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        // init recyclerview and adapter
        adapter = PreviousVideoListAdapter()
        adapter?.itemClick = this

        adapter?.setEnableLoadMore(true)
        val recyclerView: RecyclerView = view.getRecyclerView()
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // Registers this presenter for the adapter's load-more callbacks against the recycler
        // view.
        adapter?.setOnLoadMoreListener(this, recyclerView)

        loadData()
    }

    override fun onLoadMoreRequested() {
        // The index is raised before loading, so after the first page the next request asks for
        // page 2.
        pageNo++
        loadData()
    }

    override fun onItemClick(previousVideo: NewPreviousVideo) {
        activity.startActivity(VideoActivity.buildIntent(NewLiveRoom.STATUS_RECORDED, roomId, previousVideo.periodNo, activity, true))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unsubscribeVideoList()
    }

    fun loadData() {
        // Does nothing until onViewCreated has created the adapter.
        adapter ?: return

        roomId ?: return

        // Cancels any earlier request so an older response cannot update the list after this one.
        unsubscribeVideoList()
        videoListSubscription = model.getVideoList(roomId, pageNo).subscribe(object : NBSubscriber<Result<List<NewPreviousVideo>>>() {
            override fun onNext(response: Result<List<NewPreviousVideo>>?) {
                // A missing or empty page shows the empty view only when nothing is loaded yet.
                // Otherwise the items already shown stay visible.
                if (response == null || response.data == null || response.data.isEmpty()) {
                    if (adapter?.hasData()!!) {
                        // keep showing the items already loaded
                    } else {
                        view.showEmptyView()
                    }
                    adapter?.setReload(false)
                } else {
                    updateData(response.data)
                    view.showContent()
                }
            }

            override fun onError(e: NBException?) {
                view.showErrorView()
                // Clears the reload flag set by reloadData, as the empty branch does.
                adapter?.setReload(false)
            }
        })
    }

    fun reloadData() {
        view.showProgress()
        pageNo = 1
        // Flags the adapter before loading page 1 again.
        adapter?.setReload(true)
        loadData()
    }

    private fun updateData(data: List<NewPreviousVideo>) {
        // 更新数据
        adapter?.setData(data)

        // For example, a page of 7 items is fewer than 10, so load-more is turned off.
        if (data.size < PreVideoFragmentModel.SIZE_PER_PAGE) {
            // no more data to load
            adapter?.loadMoreEnd()
        }
    }

    private fun unsubscribeVideoList() {
        videoListSubscription?.unsubscribe()
        videoListSubscription = null
    }

}
