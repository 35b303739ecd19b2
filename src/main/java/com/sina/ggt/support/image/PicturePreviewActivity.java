/*
 * Starts this activity with the picture's address in its intent, and on create loads that address
 * through Glide as a bitmap into PicturePreviewTarget, which is handed the PhotoView; taps on the
 * view go to PicturePreviewTapListener.
 */
package com.sina.ggt.support.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.sina.ggt.R;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen preview of one picture (a web page's fullScreenImage action). The picture can be
 * zoomed; a tap closes the preview.
 */
public class PicturePreviewActivity extends Activity {
    private static final String KEY_IMAGE_URL = "image_url";

    public static void start(Context context, String imageUrl) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra(KEY_IMAGE_URL, imageUrl);
        // A context that is not an Activity has no task of its own to start into, so the new-task
        // flag is added or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        // The layout's PhotoView supplies the zoom.
        PhotoView photoView = findViewById(R.id.photoview);
        photoView.setOnViewTapListener(new PicturePreviewTapListener(this));
        String imageUrl = getIntent().getStringExtra(KEY_IMAGE_URL);
        Glide.with(this).asBitmap().load(imageUrl).into(new PicturePreviewTarget(this, photoView));
    }
}
