/*
 * Dialog that plays a frame animation while it is shown and cannot be dismissed by an outside
 * touch. show() starts the AnimationDrawable in the loading image and dismiss() stops it. The
 * image is looked up in onCreate, which runs inside the first super.show(), so start() finds the
 * image.
 */
package com.sina.ggt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.sina.ggt.R;

public class LoadingDialog extends Dialog {

    private ImageView loadingImage;

    public LoadingDialog(Context context) {
        // Uses the LoadingDialog style resource by default.
        this(context, R.style.LoadingDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_loading_view);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
    }

    @Override
    public void dismiss() {
        // Stopping the animation after hiding keeps it from running while the dialog is not
        // visible; a later show() restarts it.
        super.dismiss();
        stop();
    }

    @Override
    public void show() {
        super.show();
        start();
    }

    private void stop() {
        if (loadingImage != null && loadingImage.getDrawable() != null) {
            ((AnimationDrawable) loadingImage.getDrawable()).stop();
        }
    }

    private void start() {
        if (loadingImage != null) {
            // Sets the animation resource only when the image has no drawable yet, so a drawable
            // from the layout is kept.
            if (loadingImage.getDrawable() == null) {
                loadingImage.setImageResource(R.drawable.anim_loading);
            }
            // The guard avoids restarting an animation that is already running, such as on a
            // repeated show().
            if (!((AnimationDrawable) loadingImage.getDrawable()).isRunning()) {//是否播放
                ((AnimationDrawable) loadingImage.getDrawable()).start();//开始
            }
        }
    }
}
