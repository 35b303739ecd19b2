/*
 * Declares one loader API over three image sources: resource id, File and uri string. Each source
 * has variants with an optional loading placeholder and a corner radius, and the string variants
 * can also take an OnImageLoader for progress. Lifecycle calls (clear, destroy, pause, resume), a
 * list scroll listener and a direct Bitmap load complete the API. getInstance hands every caller
 * the same lazily made object.
 */
package com.sina.ggt.trade.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads images into views for the trade screens; the one instance is a GlideImageLoader, which
 * init must prepare with a context before any display call.
 */
public abstract class ImageLoader {
    /**
     * Once made, it is kept for the rest of the process; getInstance never replaces it.
     */
    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        // Made on the first call, so code that never asks for an image creates no loader.
        if (instance == null) {
            instance = new GlideImageLoader();
        }
        return instance;
    }

    public abstract void clear();

    public abstract void destroy();

    public abstract void displayImage(int resId, int loadingId, ImageView target);

    public abstract void displayImage(int resId, int loadingId, ImageView target, int radius);

    public abstract void displayImage(int resId, ImageView target);

    public abstract void displayImage(int resId, ImageView target, int radius);

    public abstract void displayImage(File file, int loadingId, ImageView target);

    public abstract void displayImage(File file, int loadingId, ImageView target, int radius);

    public abstract void displayImage(File file, ImageView target);

    public abstract void displayImage(File file, ImageView target, int radius);

    public abstract void displayImage(String uri, int loadingId, ImageView target);

    public abstract void displayImage(String uri, int loadingId, ImageView target, int radius);

    /**
     * The most general string variant: placeholder, radius and a listener told of start,
     * completion or failure.
     */
    public abstract void displayImage(String uri, int loadingId, ImageView target, int radius, OnImageLoader onImageLoader);

    public abstract void displayImage(String uri, int loadingId, ImageView target, OnImageLoader onImageLoader);

    public abstract void displayImage(String uri, ImageView target);

    public abstract void displayImage(String uri, ImageView target, int radius);

    public abstract void displayImage(String uri, ImageView target, int radius, OnImageLoader onImageLoader);

    public abstract void displayImage(String uri, ImageView target, OnImageLoader onImageLoader);

    /**
     * A scroll listener for an AbsListView, built by the implementation from whatever objects are
     * passed.
     */
    public abstract AbsListView.OnScrollListener getScrollListener(Object... objects);

    public abstract void init(Context context, File cacheDir, int cacheSize);

    /**
     * Returns the image as a Bitmap instead of putting it into a view.
     */
    public abstract Bitmap loadImage(String url);

    /**
     * pause and resume form a pair that the implementation acts on.
     */
    public abstract void pause();

    public abstract void resume();
}
