/*
 * Full-screen dialog that shows one advertisement image loaded from a URL. show() opens the dialog
 * only after setImageUrl has supplied a URL, then starts a Glide load into target. The target's
 * callbacks switch between the progress view and the image with its close button, and report to
 * the optional listener. Tapping the image dismisses after a short delay and then reports the ad
 * click. Every dismiss first cancels any pending tap and reports the close.
 */
package com.sina.ggt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.widget.ProgressContent;

@NBSInstrumented
public class AdvertisementDialog extends Dialog {

    private static final String TAG = "AdvertisementDialog";

    protected String imageUrl;
    @BindView(R.id.iv_image)
    ImageView imageView;
    @BindView(R.id.iv_close)
    ImageView close;
    private AdvertisementDialogListener advertisementDialogListener;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.rl_container)
    public RelativeLayout containerView;
    private static final int DELAY_TIME = 500;
    /**
     * Runs the delayed image-tap action on the thread that constructs the dialog; dismiss clears
     * everything queued on it.
     */
    private Handler handler = new Handler();

    public AdvertisementDialog(Context context) {
        super(context, android.R.style.Theme_Light);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_advertisement);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // A color of 0 is fully transparent, so only the layout's own background shows.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Binding must follow setContentView so the annotated views can be found in the window.
        ButterKnife.bind(this);
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void show() {
        // Without a URL the dialog is never shown and no load starts.
        if (imageUrl == null) {
            return;
        }
        super.show();

        // Dip values become pixels at the current density: at density 3.0, 2dp gives a 6px corner
        // radius and the 298 by 398dp box gives 894 by 1194px; the int cast truncates fractions.
        int radiuPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, NBApplication.from().getResources().getDisplayMetrics());
        // 设置占位图
        int width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 298, NBApplication.from().getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 398, NBApplication.from().getResources().getDisplayMetrics());
        RequestOptions requestOption = new RequestOptions()
                .override(width, height)
                .placeholder(R.mipmap.home_ad_placeholder)
                .error(R.mipmap.home_ad_placeholder);
        requestOption = requestOption.transform(
                new jp.wasabeef.glide.transformations.RoundedCornersTransformation(radiuPx, 0));
        // Each show decodes the image again instead of reusing a memory-cached copy.
        requestOption = requestOption.skipMemoryCache(true);
        new SensorsDataHelper.SensorsDataBuilder("$AppViewScreen")
                .withTitle("首页广告")
                .track();
        // The load runs asynchronously; target receives the start, ready and failure callbacks.
        Glide.with(getContext())
                .asDrawable()
                .load(imageUrl)
                .apply(requestOption)
                .into(target);
    }

    public SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            if (advertisementDialogListener != null) {
                advertisementDialogListener.onLoadFailed();
            }
            // On failure the error drawable, which is the same placeholder image, is shown with
            // the close button; the listener hears of the failure before the views change.
            progressContent.showContent();
            close.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            progressContent.showContent();
            close.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(resource);
            if (advertisementDialogListener != null) {
                advertisementDialogListener.onResourceReady();
            }
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            // While loading, the image and close button are hidden so only the progress view is
            // visible.
            progressContent.showProgress();
            imageView.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
        }
    };

    /**
     * Container taps match no case, so only the close and image views act.
     */
    @OnClick({R.id.iv_close, R.id.iv_image, R.id.rl_container})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_image:
                // The image tap waits DELAY_TIME, 500 ms, before dismissing and reporting the
                // click; a dismiss within that window removes the queued action, so onAdClick
                // never fires.
                handler.postDelayed(() -> {
                    dismiss();
                    if (advertisementDialogListener != null) {
                        advertisementDialogListener.onAdClick();
                    }
                }, DELAY_TIME);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setAdvertisementDialogListener(AdvertisementDialogListener advertisementDialogListener) {
        this.advertisementDialogListener = advertisementDialogListener;
    }

    public interface AdvertisementDialogListener {
        void onAdClick();

        void onDialogClose();

        void onLoadFailed();

        void onResourceReady();
    }

    @Override
    public void dismiss() {
        // Clearing the handler first means a close tap 200 ms after an image tap cancels the
        // pending ad click.
        handler.removeCallbacksAndMessages(null);
        onDialogClose();
        super.dismiss();
    }

    private void onDialogClose() {
        if (advertisementDialogListener != null) {
            advertisementDialogListener.onDialogClose();
        }
        // Resets the container background to fully transparent as the dialog closes.
        containerView.setBackgroundColor(Color.parseColor("#00000000"));
    }
}
