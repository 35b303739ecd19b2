/*
 * Presenter of the Me tab. It drives logout by subscribing to MeModel.logOut, and on success or
 * failure alike it calls MeView.logoutSuccess on the main thread. It holds at most one logout
 * subscription at a time and also starts the ShareSDK handler for a given context.
 */
package com.sina.ggt.me;

import android.content.Context;

import com.nortevio.appframework.BasePresenter;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.support.sharesdk.ShareSDKHandler;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MePresenter extends BasePresenter<MeModel, MeView> {

    /**
     * The pending logout request, if any; replaced on each notifyServer call.
     */
    private Subscription logoutSubscription;

    public MePresenter(MeModel model, MeView view) {
        super(model, view);
    }

    public void initShareSDKHandler(Context context) {
        ShareSDKHandler.getInstance(context).initSDK();
    }

    /**
     * Tells the server first; the local session is cleared whatever it answers.
     */
    public void notifyServer() {
        // Dropping the earlier request first means a repeated call leads to only one logoutSuccess
        // from the latest request.
        if (logoutSubscription != null) {
            logoutSubscription.unsubscribe();
        }
        logoutSubscription = model.logOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<HashMap>>() {
                    @Override
                    public void onNext(Result<HashMap> result) {
                        view.logoutSuccess();
                    }

                    @Override
                    public void onError(NBException e) {
                        // NBSubscriber's own error handling runs before the view is told that
                        // logout is done.
                        super.onError(e);
                        view.logoutSuccess();
                    }
                });
    }
}
