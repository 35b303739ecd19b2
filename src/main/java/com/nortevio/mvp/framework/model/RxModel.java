package com.nortevio.mvp.framework.model;

import rx.Observable;

/**
 * description: 基础的rxmodel
 */

public class RxModel implements Model2 {

    /**
     * Values that are already an Observable are returned unchanged; anything else, including null, goes
     * through Observable.just.
     */
    protected Observable asObservable(Object observable) {
        Observable result = observable instanceof Observable ? (Observable) observable : Observable.just(observable);

        return result;
    }

}
