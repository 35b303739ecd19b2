/*
 * Full-window dialog that shows a remote image in a rounded 345×198 dp frame with a close button.
 * show() displays the dialog only after setImageUrl has supplied a non-null URL. It then asks
 * Glide to load a bitmap into the shared target, whose callbacks show the progress view while
 * loading and show the image and close button once the load succeeds or fails. ButterKnife binds
 * the views in onCreate, and the target callbacks rely on those bound fields.
 */
package com.sina.ggt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.sina.ggt.widget.ProgressContent;

@NBSInstrumented
public class LiveHallDialog extends Dialog {
    private static final String TAG = "AdvertisementDialog";

    @BindView(R.id.iv_cancel)
    ImageView close;
    @BindView(R.id.iv_image)
    ImageView imageView;
    @BindView(R.id.rl_container)
    public RelativeLayout containerView;
    @BindView(R.id.progressContent)
    ProgressContent progressContent;

    /**
     * URL read by show(); while it is null, show() does nothing at all.
     */
    protected String imageUrl;

    public LiveHallDialog(Context context) {
        // Uses the platform Theme_Light rather than a dialog theme; onCreate then makes the window
        // background transparent so the layout supplies the visible frame.
        super(context, android.R.style.Theme_Light);
    }

    public LiveHallDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_live_hall);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        // Runs after setContentView so the bound IDs exist in the inflated layout; this fills the
        // fields the target callbacks touch.
        ButterKnife.bind(this);
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    @Override
    public void show() {
        if (null != imageUrl) {
            // super.show() runs before the load so that onCreate has bound the views before Glide
            // can call back into target. The sizes below are converted from dp to pixels; at
            // density 3.0 the request is 1035×594 px with 6 px corners.
            super.show();
            Glide.with(getContext()).asBitmap()
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .override((int) TypedValue
                                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 345, NBApplication.from()
                                                    .getResources().getDisplayMetrics())
                                    ,
                                    (int) TypedValue
                                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 198, NBApplication.from()
                                                    .getResources().getDisplayMetrics())
                            )
                            .placeholder(R.mipmap.bg_live_hall_hold)
                            .error(R.mipmap.bg_live_hall_hold)
                            .transform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation((int) TypedValue
                                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, NBApplication.from()
                                            .getResources().getDisplayMetrics()), 0)))
                    .into(target);

        }
    }

    @OnClick({R.id.iv_cancel})
    public void onClick(View v) {
        // Instrumentation enter and exit calls bracket the handler. Only iv_cancel is wired here,
        // and it dismisses the dialog.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A single target held as a field, so every show() loads into this same object.
     */
    public SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            progressContent.showContent();
            close.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(resource);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            progressContent.showContent();
            close.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(errorDrawable);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            progressContent.showProgress();
            imageView.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
        }
    };
}
