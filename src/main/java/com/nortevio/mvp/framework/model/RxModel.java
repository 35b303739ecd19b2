package com.nortevio.mvp.framework.model;

import rx.f_2;

/**
 * description: 基础的rxmodel
 */

public class RxModel implements Model2 {

    /**
     * Values that are already an f_2 are returned unchanged; anything else, including null, goes
     * through f_2.a.
     */
    protected f_2 asObservable(Object observable) {
        f_2 result = observable instanceof f_2 ? (f_2) observable : f_2.a(observable);

        return result;
    }

}
