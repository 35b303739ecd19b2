/*
 * Fetches the adviser WeChat record through the shared cache and shows it in a copy dialog on an
 * activity. doWeChatCopyAction takes the single repository from CacheManager, subscribes on an IO
 * thread and delivers on the main thread. loadServerData supplies the network request that
 * CacheRepository runs when nothing is cached or the cache is stale.
 */
package com.sina.ggt.support.repository;

import android.text.TextUtils;

import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.AdviserWechat;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.utils.ToastUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AdWeChatRepository extends CacheRepository<AdviserWechat> {

    /**
     * Same as the three-argument form, with an empty dialog title.
     */
    public static void doWeChatCopyAction(final NBBaseActivity activity, final String source) {
        doWeChatCopyAction(activity, source, "");
    }

    public static void doWeChatCopyAction(final NBBaseActivity activity, final String source, String dialogTitle) {
        AdWeChatRepository adWeChatRepository = CacheManager.getInstance().getAdWeChatRepository();
        // A cached value is emitted at once through Observable.just, so the loading indicator is
        // only shown when a network request is needed.
        if(!adWeChatRepository.hasCacheData()){
            activity.showLoading();
        }

        adWeChatRepository.getData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<AdviserWechat>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        // Both callbacks skip all UI work once the activity is destroyed, because
                        // the response can arrive after the screen has closed.
                        if (!activity.isDestroy()) {
                            activity.hideLoading();
                            // Prefers the server message carried by the exception and falls back
                            // to the generic request_error string when there is none.
                            if(e.errorResult != null && !TextUtils.isEmpty(e.errorResult.message)){
                                ToastUtils.show(e.errorResult.message);
                            }else {
                                ToastUtils.show(activity.getString(com.sina.ggt.R.string.request_error));
                            }
                        }
                    }

                    @Override
                    public void onNext(AdviserWechat adWeChat) {
                        if (!activity.isDestroy()) {
                            activity.hideLoading();
                            activity.showCopyWechatDialog(adWeChat.wechat, source, dialogTitle);
                        }
                    }
                });

    }

    @Override
    protected Observable<AdviserWechat> loadServerData() {
        return HttpApiFactory.getXltgStockApi().getAdviserWechat()
                    .flatMap(new Func1<Result<AdviserWechat>, Observable<AdviserWechat>>() {
                        @Override
                        public Observable<AdviserWechat> call(Result<AdviserWechat> result) {
                            // An unsuccessful Result becomes an NBException built with that
                            // Result, so it reaches onError instead of onNext and is never stored
                            // in the cache.
                            return result.isSuccess() ? Observable.just(result.data) : Observable.<AdviserWechat>error(new NBException(new Throwable(), result));
                        }
                    });
    }
}
