/*
 * Shows an advertisement image in a dialog that outside taps do not close. The image URL comes
 * from the getGoldStockAd request and is cached in a static field. When the cache is empty, show
 * fetches the URL and then loads the image. When a URL is already cached, show loads it at once
 * and refreshes the cache in the background for the next show. Glide delivers the image to the
 * target field, whose callbacks switch progressContent between progress and content. dismiss
 * cancels both kinds of pending request.
 */
package com.sina.ggt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.base.Strings;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Advertisement;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.widget.ProgressContent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class GoldStockDialog extends Dialog {

    @BindView(R.id.iv_image)
    ImageView imageView;//广告图

    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    /**
     * Static, so a URL fetched by one dialog is reused by every later instance in the process. It
     * is only ever overwritten with a non-empty link, so once set it stays non-empty.
     */
    private static String adUrl = "";
    /**
     * Each fetch kind keeps its own subscription. A new fetch then cancels only an earlier one of
     * the same kind, and dismiss can cancel both.
     */
    private Subscription fetchImageAndShowSubscription;
    private CopyWechatClickListener copyWechatClickListener;
    private Subscription fetchImageSilentlySubscription;

    public interface CopyWechatClickListener {
        void onItemClick();
    }

    public GoldStockDialog(Context context) {
        super(context, R.style.GoldStockDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set. Android throws if
        // requestWindowFeature runs after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gold_stock);
        // Bound after setContentView so the views exist. Until onCreate runs, imageView and
        // progressContent are null, which is why later code checks them.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show. The bound views are therefore available to
        // the branch below.
        super.show();

        new SensorsDataHelper.SensorsDataBuilder("$AppViewScreen")
                .withTitle("领金股")
                .track();

        // On the first show in a process the cache is empty, so the dialog shows progress and
        // waits for the fetch. On any later show the cached link is shown immediately and fetched
        // again silently.
        if (Strings.isNullOrEmpty(adUrl)) {
            if (progressContent != null) {
                progressContent.showProgress();
            }
            fetchImageUrlAndShow();
        } else {
            showAdImage(adUrl);
            fetchImageUrlSilently();
        }
    }

    //获取图片并显示
    private void fetchImageUrlAndShow() {
        // Cancels a fetch still in flight, so repeated show calls never leave two responses racing
        // to update the image.
        unSubcribe(fetchImageAndShowSubscription);

        fetchImageAndShowSubscription = HttpApiFactory.getXltgStockApi()
                .getGoldStockAd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<Advertisement>>() {
                    @Override
                    public void onNext(Result<Advertisement> advertisementResult) {
                        updateImageView(advertisementResult);
                        // Runs after the cache update, so it shows either the new link or the
                        // previous value if the result carried none.
                        showAdImage(adUrl);
                    }

                    @Override
                    public void onError(NBException throwable) {
                        super.onError(throwable);
                        // On failure it still calls showAdImage with the current cache, so
                        // progressContent leaves its progress state.
                        showAdImage(adUrl);
                    }
                });

    }

    //获取图片但不显示
    private void fetchImageUrlSilently() {
        // The silent fetch only refreshes adUrl. The image already on screen stays until the next
        // show.
        unSubcribe(fetchImageSilentlySubscription);

        fetchImageSilentlySubscription = HttpApiFactory.getXltgStockApi()
                .getGoldStockAd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<Advertisement>>() {
                    @Override
                    public void onNext(Result<Advertisement> advertisementResult) {
                        updateImageView(advertisementResult);
                    }
                });
    }

    private void updateImageView(Result<Advertisement> advertisementResult) {
        // Only a successful result with data and a non-empty link replaces the cached URL. Any
        // other result leaves the previous value.
        if (advertisementResult.isSuccess() && advertisementResult.data != null) {
            if (!Strings.isNullOrEmpty(advertisementResult.data.link)) {
                adUrl = advertisementResult.data.link;
            }

        }
    }

    private void showAdImage(String imageUrl) {
        // Skips loading while the views are unbound, for example before onCreate.
        if (imageView != null && progressContent != null && target != null) {
            progressContent.showContent();
            // The image is requested at 298 by 398 dp converted to pixels, with 2 dp rounded
            // corners. At a density of 2.0 that is 596 by 796 px with a 4 px radius. The
            // placeholder and the error image are the same mipmap.
            Glide.with(getContext())
                    .asDrawable()
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 298, NBApplication.from().getResources().getDisplayMetrics()),
                                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 398, NBApplication.from().getResources().getDisplayMetrics()))
                            .placeholder(R.mipmap.home_ad_placeholder)
                            .error(R.mipmap.home_ad_placeholder)
                            .transform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, NBApplication.from().getResources().getDisplayMetrics()), 0)))
                    .into(target);
        }
    }

    /**
     * A custom target is used instead of into(imageView) so the load lifecycle drives
     * progressContent. Start shows progress. Failure shows content with the error drawable.
     * Success shows content with the image.
     */
    public SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
        //加载开始
        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            imageLoadStartState();
        }

        //加载失败
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            imageLoadFailedState(errorDrawable);
        }

        //加载完成
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            imageResourceReadyState(resource);
        }
    };

    @Override
    public void dismiss() {
        // Requests are canceled before the dialog closes, so a late response cannot reach the
        // dismissed dialog.
        unSubcribeTask();
        super.dismiss();
    }

    @OnClick({R.id.iv_close, R.id.tv_copy_wx_num})
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the whole switch. Exit still runs after
        // dismiss.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_copy_wx_num:
                // Tapping copy does nothing until a listener is set through
                // setCopyWechatClickListener.
                if (copyWechatClickListener != null) {
                    copyWechatClickListener.onItemClick();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void unSubcribeTask() {
        unSubcribe(fetchImageSilentlySubscription);
        unSubcribe(fetchImageAndShowSubscription);
    }

    private void unSubcribe(Subscription subscription) {
        // Null or already-unsubscribed subscriptions are skipped, so this can be called any number
        // of times.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void imageLoadStartState() {
        if (progressContent != null) {
            progressContent.showProgress();
        }
    }

    private void imageLoadFailedState(Drawable errorDrawable) {
        if (progressContent != null && imageView != null) {
            progressContent.showContent();
            imageView.setImageDrawable(errorDrawable);
        }
    }

    private void imageResourceReadyState(Drawable resource) {
        if (progressContent != null && imageView != null) {
            progressContent.showContent();
            imageView.setImageDrawable(resource);
        }
    }

    public void setCopyWechatClickListener(CopyWechatClickListener clickListener) {
        copyWechatClickListener = clickListener;
    }
}
