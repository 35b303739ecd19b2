/*
 * Holds the rotation through the teacher area's news codes and caches the details of its live
 * rooms. init must run before the other calls: it stores the TeacherArea, records the room numbers
 * and picks the second room as current when it exists and the user has the right to it. Room
 * details are fetched together and cached by their position in roomNos. The detail at the current
 * position is published through currentDetail. setCurrentPos serves a cached entry or triggers a
 * reload.
 */
package com.sina.ggt.newhome.activity.teacharea

import android.arch.lifecycle.MutableLiveData

import com.sina.ggt.NBSubscriber
import com.sina.ggt.arch.LifecycleViewModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.utils.TeacherArea

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.Subscription

class TeacherAreaViewModel : LifecycleViewModel() {

    private var newsConfigIndex: Int = 0

    var pos: Int = 0
    private var teacherArea: TeacherArea? = null

    var roomNos = emptyList<String>().toMutableList()
    private var roomDetailSubscription: Subscription? = null
    var roomDetails = emptyArray<NewLiveRoom?>()

    init {
        // Holds two slots, indexed by the room's position in roomNos.
        roomDetails = arrayOfNulls(2)
    }

    var currentDetail = MutableLiveData<NewLiveRoom>()

    fun getNewsConfig(): Pair<String, String> {
        return teacherArea!!.getNewsCodes()[newsConfigIndex]
    }

    fun nextNewsConfig(): Pair<String, String> {
        // Wraps around, so with 3 codes, index 2 advances to 0.
        newsConfigIndex = (newsConfigIndex + 1) % teacherArea!!.getNewsCodes().size
        return teacherArea!!.getNewsCodes()[newsConfigIndex]
    }

    fun init(t: TeacherArea) {
        this.teacherArea = t
        initLiveRoom(t)
    }

    private fun initLiveRoom(teacherArea: TeacherArea) {
        val roomNos = teacherArea.liveRoomConfigs.map {
            return@map it.getRoomNo()
        }

        setRoomNumbers(roomNos)

        pos =if (roomNos.size >= 2) {
            if (teacherArea.checkHasRight(teacherArea.liveRoomConfigs[1])) 1 else 0
        } else 0
    }

    fun getCurrentPos(): Int {
        return pos
    }

    fun setCurrentPos(pos: Int) {
        this.pos = pos
        // A missing entry refetches every room, not just this one.
        if(roomDetails[pos] == null){
            loadLiveRoomDetails()
        } else{
            currentDetail.value = roomDetails[pos]
        }
    }

    private fun setRoomNumbers(roomNumbers: List<String>) {
        this.roomNos.clear()
        this.roomNos.addAll(roomNumbers)
    }

    fun loadLiveRoomDetails() {
        roomDetailSubscription?.unsubscribe()
        roomDetailSubscription = Observable.from(roomNos)
                .flatMap { getRoomDetailObservable(it) }
                .map { it.data }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: NBSubscriber<NewLiveRoom>(){
                    override fun onNext(result: NewLiveRoom?) {
                        // flatMap can emit results in any order, so each result is placed by
                        // looking up its roomId in roomNos.
                        val index = roomNos.indexOf(result?.roomId)
                        roomDetails[index] = result
                        if(index == pos){
                            currentDetail.value = result
                        }
                    }
                })
    }

    private fun getRoomDetailObservable(roomNumber: String): Observable<Result<NewLiveRoom>>? {
        return HttpApiFactory.getNewLiveApi()
                .getRoomByRoomNo(roomNumber, null)
                .onErrorReturn {
                    Result<NewLiveRoom>()
                }
                .filter { it.data != null }
    }

    override fun onDestory() {
        super.onDestory()
        roomDetailSubscription?.unsubscribe()
    }
}
