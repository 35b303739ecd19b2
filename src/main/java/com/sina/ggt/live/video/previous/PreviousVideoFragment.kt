/*
 * Hosts the list of previous videos for one room and forwards user actions to
 * PreviousVideoFragmentPresenter. The room id comes from the arguments set by buildFragment, or
 * from saved state after recreation. It is passed into the presenter when the presenter is
 * created. The presenter drives the list through getRecyclerView. It switches the ProgressContent
 * widget among empty, content, error and progress states through the IPreVideoFragmentView
 * methods. Pull-to-refresh and the error view's retry both restart loading from the first page.
 */
package com.sina.ggt.live.video.previous

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.nortevio.appframework.LazyFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.R
import com.sina.ggt.widget.HeaderRefreshView
import com.sina.ggt.widget.ProgressContent

import kotlinx.android.synthetic.main.fragment_previous_video.*

class PreviousVideoFragment : LazyFragment<PreviousVideoFragmentPresenter>(), IPreVideoFragmentView {

    // Starts empty and is filled in by parseArgument before the presenter is created.
    private var roomId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so roomId is already set when the base class starts up;
        // createPresenter reads it.
        parseArgument(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_previous_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun parseArgument(savedInstanceState: Bundle?) {
        // Saved state takes precedence over the arguments bundle, so a recreated fragment uses the
        // id written in onSaveInstanceState.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString(KEY_ROOM_ID)
        } else {
            roomId = arguments.getString(KEY_ROOM_ID)
        }
    }

    private fun initViews() {
        refreshLayout.setRefreshHeader(HeaderRefreshView(context));
        // Paging is handled by the adapter's load-more listener in the presenter, not by the
        // refresh layout.
        refreshLayout.setEnableLoadmore(false); //是否在列表滚动到底部时触发加载事件
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Resets paging to page 1 and reloads.
                presenter.reloadData()
                // The refresh header is closed after a fixed 2500 ms, whether or not the reload
                // has finished.
                refreshLayout.postDelayed(Runnable {
                    refreshLayout.finishRefresh()
                }, 2500)
            }
        })

        //重新加载
        progress_content.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
            // Retry from the error view reloads from page 1, the same way as pull-to-refresh.
            override fun onErrorClick() {
                presenter.reloadData()
            }
        })
    }

    override fun createPresenter(): PreviousVideoFragmentPresenter {
        // Passes roomId, which must already be set by parseArgument in onCreate.
        return PreviousVideoFragmentPresenter(this, activity, roomId)
    }

    override fun getRecyclerView(): RecyclerView = recycler_view

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Stores the id so parseArgument can restore it when the fragment is recreated.
        outState?.putString(KEY_ROOM_ID, roomId)
    }

    override fun showEmptyView() {
        progress_content.showEmpty()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showErrorView() {
        progress_content?.showError()
    }

    override fun showProgress() {
        progress_content.showProgress()
    }

    companion object {
        private val KEY_ROOM_ID = "key_room_id"

        /**
         * Use this to create the fragment, because parseArgument reads the room id from the
         * arguments bundle.
         */
        fun buildFragment(roomId: String): PreviousVideoFragment {
            val fragment = PreviousVideoFragment()
            val args = Bundle()
            args.putString(KEY_ROOM_ID, roomId)
            fragment.arguments = args
            return fragment
        }
    }
}
