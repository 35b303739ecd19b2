/*
 * Drives the live hall screen: it fetches the user's rooms over HTTP, shows them, and opens one
 * live-room message subscription for their room ids, so pushed room info updates each entry.
 * Visibility callbacks drive the lifecycle: becoming visible reloads everything, and becoming
 * invisible cancels the HTTP requests and the room subscription. Each start method first cancels
 * its previous subscription and stores the new handle, so at most one of each kind is active. HTTP
 * results are observed on the Android main thread before they reach the view.
 */
package com.sina.ggt.live.hall

import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.LivePermission
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.live.hall.fragment.LiveHallFragment
import com.sina.ggt.me.UserHelper
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener
import com.sina.ggt.mqttprovider.live.LiveConnectionApi
import com.sina.ggt.mqttprovider.live.LiveSubscription
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class LiveHallPresenter(model: RxModel?, fragment: LiveHallFragment?) : BasePresenter<RxModel, LiveHallFragment>(model, fragment) {
    /**
     * Handles kept so a reload or hiding the screen can cancel work still in flight; null means
     * nothing of that kind is running.
     */
    private var liveHallSubscription: Subscription? = null
    private var vipPermissionSubscription: Subscription? = null
    private var liveRoomSubscription: LiveSubscription? = null

    fun loadViewDataWithLoading() {
        view.showTotalLoading()
        loadViewData()
    }

    /**
     * Cancels the room push subscription as well as both HTTP requests, so no result or pushed
     * message reaches the view while it is hidden.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        unsubscribeRooms()
        unsubscribeLiveHall()
        unsubscribeVipPermission()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        loadViewData()
    }

    private fun unsubscribeLiveHall() {
        liveHallSubscription?.unsubscribe()
        liveHallSubscription = null
    }

    private fun unsubscribeVipPermission() {
        vipPermissionSubscription?.unsubscribe()
        vipPermissionSubscription = null
    }

    /**
     * Results without data are ignored, and errors are left to the base subscriber, so the view
     * keeps whatever permission it last showed.
     */
    fun loadUserPermission() {
        unsubscribeVipPermission()
        vipPermissionSubscription = HttpApiFactory.getGgtApi()
                .fetchLivePermission(UserHelper.getInstance().userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<LivePermission>>() {
                    override fun onNext(result: Result<LivePermission>?) {
                        if (result?.data != null) {
                            view.updateLivePermission(result.data)
                        }
                    }
                })
    }

    fun loadViewData() {
        // Cancelling first stops an older response from arriving after a newer one and overwriting
        // it.
        unsubscribeLiveHall()
        liveHallSubscription = HttpApiFactory
                .getNewLiveApi()
                .getRoomsByRoomToken("com.sina.ggt", UserHelper.getInstance().token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<NewLiveRoom>>>() {
                    override fun onNext(result: Result<List<NewLiveRoom>>?) {
                        if (result?.data != null) {
                            view.updateMyLiveView(result.data)
                            // The recommended section is always cleared whenever rooms arrive.
                            view.updateRecommendedLiveView(emptyList())
                            // Subscribes to exactly the rooms just shown, replacing any earlier
                            // room subscription.
                            subscribeLiveRoom(result.data)
                            view.showContent()
                        } else {
                            // Only a null result or null data reaches here; an empty list still
                            // takes the content path above.
                            view.showEmptyView()
                        }
                    }

                    override fun onError(e: NBException?) {
                        view.showTotalError()
                    }
                })

        //只有登录了才去向服务器查询用户权限
        if (UserHelper.getInstance().isLogin) {
            // Runs alongside the room request rather than after it, so the two responses may
            // arrive in either order.
            loadUserPermission()
        }
    }

    private fun subscribeLiveRoom(list: List<NewLiveRoom>?) {
        list?.let {
            unsubscribeRooms()
            // Only the room ids are sent, so a list of three rooms subscribes to those three ids
            // under one handle.
            liveRoomSubscription = LiveConnectionApi.subscribeLiveRoomInfo(list.map { it.roomId }, object : LiveRoomMessageListener() {
                override fun onLiveRoomInfo(liveRoom: NewLiveRoom) {
                    super.onLiveRoomInfo(liveRoom)
                    refreshViewAndReloadData(liveRoom)
                }
            })
        }
    }

    private fun unsubscribeRooms() {
        liveRoomSubscription?.unSubscribe()
        liveRoomSubscription = null
    }

    private fun unSubscribe(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    private fun refreshViewAndReloadData(room: NewLiveRoom) {
        // Every pushed message updates that room's state, but the start dialog appears only when
        // the room is in the living state.
        if (room.isLivingState) {
            view.showLiveStartDialog(room.roomId)
        }
        view.udpateRoomState(room)
    }
}
