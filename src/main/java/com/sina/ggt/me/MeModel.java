/*
 * Model layer of the Me tab: wraps the user API's logout request as an Rx Observable that
 * MePresenter subscribes to and observes on the main thread.
 */
package com.sina.ggt.me;

import com.nortevio.mvp.framework.model.RxModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;

import java.util.HashMap;

import rx.Observable;

public class MeModel extends RxModel {

    /**
     * Tells the user server that this session ends.
     */
    public Observable<Result<HashMap>> logOut() {
        return HttpApiFactory.getGGTUserInfoApi().logOut();
    }
}
