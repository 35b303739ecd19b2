/*
 * Abstract image-loading contract with a lazily created shared instance: the first getInstance
 * call builds a GlideImageLoader, and later calls return that same object.
 */
package com.lorneza.trade.image;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public abstract class ImageLoader {
    private static ImageLoader instance;

    protected ImageLoader() {
    }

    public abstract void init(Context context, File diskCacheDir, int diskCacheSize);

    public abstract void load(String uri, ImageView imageView);

    public static ImageLoader getInstance() {
        if (instance == null)
            instance = new GlideImageLoader();
        return instance;
    }


}
