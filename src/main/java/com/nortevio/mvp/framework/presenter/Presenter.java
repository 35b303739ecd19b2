package com.nortevio.mvp.framework.presenter;

import com.nortevio.mvp.framework.model.Model2;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * A presenter that its view creates and tears down itself: the view calls onDestroyView when its
 * views go and onDestroy at its end, which ends the presenter's subscriptions.
 */
public abstract class Presenter<M extends Model2, V extends MvpView> extends BasePresenter<M, V> {

    public Presenter(M model, V view) {
        super(model, view);
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
        unsubscribe();
    }
}
