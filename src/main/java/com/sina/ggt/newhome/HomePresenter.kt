/*
 * Loads the home screen's banners, news topics, live rooms and featured-teacher entry through the
 * HTTP APIs and hands the results to NewHomeFragment. Each load method first cancels its own
 * previous request, then builds an RxJava chain whose filtering and sorting run in map before the
 * switch to the main thread. It stores the Subscription in its field and registers it with
 * addSubscription. loadData starts the three list loads together, while getMasterSubcriInfo runs
 * only on demand and chooses between opening one teacher's web room and the full master list.
 */
package com.sina.ggt.newhome

import android.text.TextUtils
import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.BannerResult
import com.sina.ggt.httpprovider.data.MasterSubcriInfoBean
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SelectTopic
import com.sina.ggt.me.UserHelper
import com.sina.ggt.navigation.NavUrlConfig
import com.sina.ggt.navigation.NuggetNavigationUtil
import com.sina.ggt.quote.quote.choicelist.ChoiceListMainModel
import com.sina.ggt.utils.LiveRoomConfig
import com.sina.ggt.utils.ParamConstant
import com.sina.ggt.utils.ToastUtils
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class HomePresenter(model: RxModel?, view: NewHomeFragment?) : BasePresenter<RxModel, NewHomeFragment>(model, view) {

    /**
     * One Subscription per request type. Each load method unsubscribes the stored one first, so a
     * repeated call (pull-to-refresh, login change) cancels the in-flight request and only the
     * newest response reaches the view.
     */
    private var homeBannerSub: Subscription? = null
    private var newsCategorySub: Subscription? = null
    private var liveSub: Subscription? = null
    private var liveAccessSub: Subscription? = null
    private var mastetSubcriInfo: Subscription? = null

    private var choiceModel: ChoiceListMainModel? = null

    init {
        choiceModel = ChoiceListMainModel()
    }

    /**
     * 首次加载数据
     */
    fun loadData(){
        loadHomeBannerList()
        loadNewsCategory()
        loadLiveList()
    }

    /**
     * Delivers rooms in NewLiveRoom's natural ordering, after a sorttype is set on each kept room.
     * A text room with a recognised teacher is kept only when that teacher is the logged-in user's
     * (TEACHER_RIGHT). Every other room is kept and typed by checks in this order: the GMGZH room
     * number, the user's own teacher, any recognised teacher, anything else. Example: a text room
     * of another teacher is dropped, while a video room of that same teacher gets
     * OTHER_TEACHER_NO_RIGHT.
     */
    fun loadLiveList(){
        unSubscribe(liveSub)
        liveSub = HttpApiFactory.getNewLiveApi()
                .getRoomsByRoomToken("com.sina.ggt", UserHelper.getInstance().user.roomToken)
                .map {
                    it ->
                    val TLVlist = mutableListOf<NewLiveRoom>()
                    // A null data field yields an empty list, which is still passed to the view.
                    if (it.data != null) {
                        for (room in it.data) {
                            if (room.isTextLive && existTeacher(room)) {
                                //文字直播,显示老师有权限
                                if (isSelfTeacher(room)) {
                                    room.sorttype = NewLiveRoom.SORT_TYPE_TEACHER_RIGHT
                                    TLVlist.add(room)
                                }
                            } else {
                                if (LiveRoomConfig.GMGZH.getRoomNo() == room.roomId) {
                                    room.sorttype = NewLiveRoom.SORT_TYPE_GMG_ZH
                                } else if (isSelfTeacher(room)) {
                                    room.sorttype = NewLiveRoom.SORT_TYPE_TEACHER_NO_RIGHT
                                } else if (existTeacher(room)) {
                                    room.sorttype = NewLiveRoom.SORT_TYPE_OTHER_TEACHER_NO_RIGHT
                                } else {
                                    room.sorttype = NewLiveRoom.SORT_TYPE_OTHER_TYPE
                                }
                                TLVlist.add(room)
                            }

                        }
                    }
                    // sort() needs NewLiveRoom to be Comparable. It runs here, before observeOn,
                    // so it is not on the main thread unless the API emits there.
                    TLVlist.sort()
                    TLVlist
                }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : NBSubscriber<List<NewLiveRoom>>() {
                    override fun onNext(liveRooms: List<NewLiveRoom>?) {
                        view.showLiveList(liveRooms)
                    }

                    // Failures are dropped here, leaving the view's current rooms untouched.
                    override fun onError(e: NBException?) {
                    }
                })
        addSubscription(liveSub)
    }

    /**
     * True only when the room has a teacher code that ParamConstant recognises and it equals the
     * current user's teacherCode. A room with no recognised teacher is never treated as the user's
     * own, even if the codes match.
     */
    private fun isSelfTeacher(room:NewLiveRoom): Boolean{
        var  role=false
        if(existTeacher(room) && room.teacherNo == UserHelper.getInstance().teacherCode){
            role = true
        }
        return role
    }

    private fun existTeacher(room: NewLiveRoom): Boolean {
       return  ParamConstant.existTeacherCode(room.teacherNo)
    }



    /**
     * Opens the URL built from the room's id, title and company plus the user's room token,
     * navigating from the view's activity.
     */
    fun goToLiveRoom(liveRoom:NewLiveRoom){
        NuggetNavigationUtil.navigate(view.activity,NavUrlConfig.getLiveUrl(liveRoom.roomId,liveRoom.title,UserHelper.getInstance().user.roomToken,liveRoom.companyId))
    }


    /**
     * 首页banner
     */
    fun loadHomeBannerList(){
        unSubscribe(homeBannerSub)
        // All query arguments are fixed except the user type. A null result or null data passes
        // null to showBannerView.
        homeBannerSub = HttpApiFactory.getBannerApi().getBannerList("NOW", "BANNER",
                "SHOWN", "sy", "com.sina.ggt", null,UserHelper.getInstance().getUserType(), "ASC", "sort")
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object: NBSubscriber<Result<BannerResult>>(){
                    override fun onNext(result: Result<BannerResult>?) {
                        val list=result?.data?.list
                        view.showBannerView(list)
                    }
                })
        addSubscription(homeBannerSub)
    }

    /**
     * 加载资讯分类
     */
    fun loadNewsCategory(){
        unSubscribe(newsCategorySub)
        // Keeps only topics whose code ParamConstant.supportNewsCode accepts, in server order.
        // Null data gives an empty list, so updateNewsCategory always receives a non-null list
        // from here.
        newsCategorySub = HttpApiFactory.getNewStockApi().getSelectTopic("com.sina.ggt")
                .map {it->
                    val supportNewsList = mutableListOf<SelectTopic>()
                    if (it.data != null) {
                    for (selectTopic in it.data) {
                        if (ParamConstant.supportNewsCode(selectTopic.code)) {
                            supportNewsList.add(selectTopic)
                        }
                    }
                    }
                    supportNewsList
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<List<SelectTopic>>() {
                    override fun onNext(selectTopicList: List<SelectTopic>?) {
                        view.updateNewsCategory(selectTopicList)
                    }
                })
        addSubscription(newsCategorySub)
    }


    /**
     * 大咖live接口
     */
    fun getMasterSubcriInfo() {
        // An empty or missing list opens the master list. Otherwise the first entry with a
        // teacherId and at least one room id decides the outcome: if its first room id and teacher
        // name are non-empty, the teacher's web room opens, and if not, nothing opens. Only when
        // no entry qualifies does the master list open. Example: for [no teacherId, valid entry]
        // the first is skipped and the second's room opens.
        unSubscribe(mastetSubcriInfo)
        mastetSubcriInfo = HttpApiFactory.getMasterListApi().queryMasterSubcriInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Result<List<MasterSubcriInfoBean>>>() {
                    override fun onNext(t: Result<List<MasterSubcriInfoBean>>) {
                        if (t.data == null || t.data.isEmpty()) {
                            view.goMasterList()
                            return
                        }

                        for (master in t.data) {
                            if (TextUtils.isEmpty(master.teacherId) || master.roomId == null || master.roomId.isEmpty()) {
                                continue
                            }
                            if (!TextUtils.isEmpty(master.roomId[0]) && !TextUtils.isEmpty(master.teachName)) {
                                view.goH5Master(master.teacherId, master.companyId, master.roomId[0], master.teachName)
                            }
                            return
                        }
                        view.goMasterList()
                    }

                    // Runs NBSubscriber's own error handling first, then asks the user to retry.
                    override fun onError(e: NBException?) {
                        super.onError(e)
                        ToastUtils.show("网络异常 请重试")
                    }
                })
        addSubscription(mastetSubcriInfo)
    }

    /**
     * Null or already-cancelled subscriptions are skipped, so this can be called before the first
     * request exists.
     */
    private fun unSubscribe(subscription: Subscription?){
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}
