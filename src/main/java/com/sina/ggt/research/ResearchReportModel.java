/*
 * Fetches one page of research reports of a given type through HttpApiFactory.getLiveApi() and
 * delivers the results on the Android main thread, so subscribers can update views directly.
 */
package com.sina.ggt.research;

import com.nortevio.mvp.framework.model.RxModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class ResearchReportModel extends RxModel {
    /**
     * 获取研报列表数据
     *
     * @param type     类型
     * @param pageSize 每页条数
     * @param index    页码
     */
    public Observable<Result<ArrayList<ResearchReport>>> getResearchReportList(String type, int pageSize, int index) {
        return HttpApiFactory.getLiveApi().getReserachReportList(type, pageSize, index).observeOn(AndroidSchedulers.mainThread());
    }
}
