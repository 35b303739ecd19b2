/*
 * Shows the live hall screen, with a list of the user's own live rooms above a list of recommended
 * rooms, each with its own title and a shared loading, error and empty state. onViewCreated builds
 * the pull-to-refresh header and both adapters first, then starts a load with the full-screen
 * progress shown. createPresenter hands the fragment itself to LiveHallPresenter, so the public
 * update and show methods are the entry points that data and state changes come through. Tapping
 * one of the user's rooms opens VideoActivity and records a click event, while tapping a
 * recommended room only shows a WeChat dialog. Every entry point reaches its views through view!!,
 * so none may run before onCreateView or after the view is destroyed.
 */
package com.sina.ggt.live.hall.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.dialog.GotoWechatDialog
import com.sina.ggt.dialog.LiveHintDialog
import com.sina.ggt.httpprovider.data.LivePermission
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.live.hall.LiveHallPresenter
import com.sina.ggt.live.hall.adapter.LiveHallAdapter
import com.sina.ggt.live.video.VideoActivity
import com.sina.ggt.live.video.adapter.LivePermissionUtil
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.widget.HeaderRefreshView
import com.sina.ggt.widget.ProgressContent

/**直播间列表fragment
 */
class LiveHallFragment : NBLazyFragment<LiveHallPresenter>() {

    companion object {

        @JvmStatic
        fun build(): LiveHallFragment {
            return LiveHallFragment()
        }

    }

    /**
     * The user's own rooms: clicks open the video room, and showLiveStartDialog and
     * udpateRoomState look rooms up only here.
     */
    private var myLiveAdapter: LiveHallAdapter? = null

    /**
     * The recommended rooms: clicks open GotoWechatDialog rather than a room.
     */
    private var recommendedLiveAdapter: LiveHallAdapter? = null

    /**
     * Created at most once, on the first start notice with a context attached, then reused for
     * later notices.
     */
    private var liveHintDialog: LiveHintDialog? = null

    override fun createPresenter(): LiveHallPresenter {
        // Passing this gives the presenter the fragment as its view to call back.
        return LiveHallPresenter(RxModel(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_live_hall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both set-ups run before the first load so the adapters exist when data comes back; the
        // setData calls use ?. and would otherwise drop it.
        initRefreshHeader()
        initLiveLayout()
        // Tapping the error page retries with the same full-screen loading load.
        getView()!!.findViewById<ProgressContent>(R.id.pc_outer).setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
            override fun onErrorClick() {
                presenter.loadViewDataWithLoading()
            }
        })
        presenter.loadViewDataWithLoading()
    }

    private fun initLiveLayout() {
        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager cannot
        // serve two lists.
        view!!.findViewById<RecyclerView>(R.id.my_live_recycler).layoutManager = LinearLayoutManager(activity)
        myLiveAdapter = LiveHallAdapter(activity!!)
        myLiveAdapter?.onItemClickListner = (object : LiveHallAdapter.OnItemClickListener {
            override fun onItemClicked(liveRoom: NewLiveRoom) {
                gotoLiveRoom(liveRoom)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.my_live_recycler).adapter = myLiveAdapter
        view!!.findViewById<RecyclerView>(R.id.recommended_live_recycler).layoutManager = LinearLayoutManager(activity)
        recommendedLiveAdapter = LiveHallAdapter(activity!!)
        recommendedLiveAdapter?.onItemClickListner = (object : LiveHallAdapter.OnItemClickListener {
            override fun onItemClicked(liveRoom: NewLiveRoom) {
                GotoWechatDialog(activity!!).show()
            }
        })
        view!!.findViewById<RecyclerView>(R.id.recommended_live_recycler).adapter = recommendedLiveAdapter
    }

    private fun gotoLiveRoom(room: NewLiveRoom) {
        // The status is always STATUS_LIVE, whatever state the room itself is in.
        activity!!.startActivity(VideoActivity.buildIntent(NewLiveRoom.STATUS_LIVE, room.roomId, "", activity, true))
        // Records the click under the list page title with the room's title as the name parameter.
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("直播列表页")
                .withElementContent("点击直播室")
                .withParam("name", room.title)
                .track()
    }

    /**
     * 我的直播数据：更新view
     */
    fun updateMyLiveView(rooms: List<NewLiveRoom>) {
        // An empty list hides the title and the list: the adapter ignores an empty list and keeps
        // the rooms it held before.
        if (rooms.isEmpty()) {
            view!!.findViewById<RelativeLayout>(R.id.my_live_title).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.my_live_recycler).visibility = View.GONE
        } else {
            view!!.findViewById<RelativeLayout>(R.id.my_live_title).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.my_live_recycler).visibility = View.VISIBLE
            myLiveAdapter?.setData(rooms)
        }
    }

    /**
     * 推荐直播的数据：更新view
     */
    fun updateRecommendedLiveView(rooms: List<NewLiveRoom>) {
        // Same as updateMyLiveView: an empty list hides the title and the list of the previous
        // rooms.
        if (rooms.isEmpty()) {
            view!!.findViewById<RelativeLayout>(R.id.recommended_live_title).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recommended_live_recycler).visibility = View.GONE
        } else {
            view!!.findViewById<RelativeLayout>(R.id.recommended_live_title).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.recommended_live_recycler).visibility = View.VISIBLE
            recommendedLiveAdapter?.setData(rooms)
        }
    }

    fun updateLivePermission(permissions: LivePermission) {
        // Only stores the two point flags through LivePermissionUtil; nothing in this fragment
        // reads them back.
        LivePermissionUtil.saveAPermission(activity, permissions.point_AStock)
        LivePermissionUtil.saveHPermission(activity, permissions.point_HStock)
    }

    /**
     * 初始化刷新头，设置下拉刷新监听
     */
    private fun initRefreshHeader() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(HeaderRefreshView(context))
        // Load-more is off, so the lists are only ever reloaded whole by a pull.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                // A pull reloads without the full-screen progress that loadViewDataWithLoading
                // shows.
                presenter.loadViewData()
                // finishRefresh() runs 2500 ms after the pull starts, on a fixed timer, whether or not
                // loadViewData has returned by then.
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).postDelayed(Runnable {
                    // Safe calls here because the view can be destroyed within the 2500 ms delay;
                    // then the finish is skipped.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                }, 2500)
            }
        })
    }

    /**
     * 显示全局error页面
     */
    fun showTotalError() {
        // The error page is only shown when pc_outer is found in the inflated layout.
        if (view!!.findViewById<ProgressContent>(R.id.pc_outer) != null) {
            view!!.findViewById<ProgressContent>(R.id.pc_outer).showError()
        }
    }

    /**
     * 没有异常显示全局内容
     */
    fun showContent() {
        view!!.findViewById<ProgressContent>(R.id.pc_outer).showContent()
    }

    /**
     * 显示空页面
     */
    fun showEmptyView() {
        view!!.findViewById<ProgressContent>(R.id.pc_outer).showEmpty()
    }

    /**
     * 展示直播开始弹窗
     */
    fun showLiveStartDialog(roomId: String) {
        // Without a context no dialog is created, and every later liveHintDialog?. call does
        // nothing.
        if (liveHintDialog == null && context != null) {
            liveHintDialog = LiveHintDialog(context!!)
        }
        // The room id is looked up only in the user's own rooms; when getItem returns null, no
        // dialog is shown.
        val item = myLiveAdapter?.getItem(roomId)
        item?.run {
            // Comparing with false skips both a null dialog (null == false is false) and one
            // already on screen, so a second notice never overwrites the text of the first.
            if (liveHintDialog?.isShowing == false) {
                liveHintDialog?.setContentText(context!!.getString(R.string.dialog_live_hall_content, this.title))
                liveHintDialog?.setRightText(context!!.getString(R.string.dialog_enter_live_room))
                liveHintDialog?.setOnLiveHintListener(object : LiveHintDialog.OnLiveHintListener {
                    override fun onLiveHintConfirm() {
                        if (context == null) return
                        // this@run is the room found by getItem, so confirming opens that exact
                        // room.
                        gotoLiveRoom(this@run)
                    }

                    override fun onLiveHintCancel() {
                        // Only cancel dismisses here; confirm leaves the dialog to LiveHintDialog
                        // itself.
                        if (liveHintDialog != null && liveHintDialog?.isShowing!!) {
                            liveHintDialog?.dismiss()
                        }
                    }
                })
                liveHintDialog?.show()
            }
        }
    }

    fun showTotalLoading() {
        // Shows only the progress indicator over the whole page, hiding the lists.
        view!!.findViewById<ProgressContent>(R.id.pc_outer).justShowProgress()
    }

    fun udpateRoomState(liveRoom: NewLiveRoom) {
        // Only the user's own list is updated; a room that appears only in the recommended list
        // keeps its old state.
        myLiveAdapter?.updateRoomState(liveRoom)
    }
}
