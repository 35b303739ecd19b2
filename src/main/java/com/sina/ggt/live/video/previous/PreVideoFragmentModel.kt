/*
 * Fetches one page of previous videos for a room, delivering results on the Android main thread so
 * subscribers can update views directly.
 */
package com.sina.ggt.live.video.previous

import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.NewPreviousVideo
import com.sina.ggt.httpprovider.data.Result

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class PreVideoFragmentModel : RxModel() {

    fun getVideoList(roomId: String, page: Int): Observable<Result<List<NewPreviousVideo>>> {
        // The page number comes from the caller and the page size is always SIZE_PER_PAGE.
        return HttpApiFactory.getNewLiveApi().getPreviousVideo(roomId, 2, page, SIZE_PER_PAGE)
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        /**
         * The presenter compares each page's length against this to tell when no further pages
         * exist.
         */
        val SIZE_PER_PAGE: Int = 10
    }

}
