/*
 * show(url) displays the dialog, shows the loading view, hides the save button and asks Glide for
 * the url as a Bitmap. On success the bitmap is kept in picture and displayed, and the save button
 * appears; on failure the loading view is hidden and a toast reports it. The save button inserts
 * the kept bitmap into the media store and toasts the outcome; the close button dismisses the
 * dialog.
 */
package com.sina.ggt.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sina.ggt.R;
import com.sina.ggt.support.widget.LoadingView;
import com.sina.ggt.utils.ToastUtils;

/**
 * Full-screen picture viewer: loads one image url, shows a loading view meanwhile, and can save the
 * loaded picture to the gallery.
 */
public class PictureDialog extends Dialog {

    TextView saveVew;
    ImageView pictureView;
    ImageView closeView;
    LoadingView loadingView;
    private Bitmap picture;

    public PictureDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window rejects feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_picture);
        ButterKnife.bind(this);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveVew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });
    }

    public void show(String url) {
        // The first super.show() runs onCreate, so the content view and click listeners are in
        // place before the state views below are changed.
        super.show();
        loadingView.setVisibility(View.VISIBLE);
        saveVew.setVisibility(View.GONE);
        // Every show call starts a new load, and picture ends up holding whichever result arrives
        // last.
        Glide.with(getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                picture = resource;
                // The bitmap is kept before this check, so the check only stops the view updates
                // when the views are not there.
                if (pictureView == null) return;
                loadingView.setVisibility(View.GONE);
                pictureView.setImageBitmap(resource);
                saveVew.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (loadingView == null) return;
                loadingView.setVisibility(View.GONE);
                ToastUtils.show(getContext().getString(R.string.picture_load_failed));
            }
        });
    }

    private void savePicture() {
        // Nothing can be saved until a load has succeeded.
        if (picture == null) return;
        // insertImage returns the new entry's URI string, or null when the insert fails, and that
        // picks the toast; the current time in the title keeps names of repeated saves distinct.
        String uri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), picture,
                "picture_" + System.currentTimeMillis(), null);
        ToastUtils.show(getContext().getString(uri != null ? R.string.picture_saved : R.string.picture_save_failed));
    }
}
