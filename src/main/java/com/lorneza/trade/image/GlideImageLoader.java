package com.lorneza.trade.image;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Fields screenWidth and screenHeight keep the 800 x 1280 defaults until init replaces them with
 * the display size.
 */
public class GlideImageLoader extends ImageLoader {
    private Context appContext;
    private int screenWidth = 800;
    private int screenHeight = 1280;


    @Override
    public void init(Context context, File diskCacheDir, int diskCacheSize) {
        // Glide requests use the application context, so they are not bound to the lifetime of the
        // caller's Activity.
        appContext = context.getApplicationContext();
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    public void loadResource(int resId, ImageView imageView) {
        Glide.with(appContext).load(Integer.valueOf(resId)).into(imageView);
    }

    @Override
    public void load(String uri, ImageView imageView) {
        if (uri != null && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            String resIdStr;
            if (uri.contains("mipmap://")) {
                resIdStr = uri.substring(uri.indexOf("mipmap://") + "mipmap://".length());
            } else {
                resIdStr = uri.substring(uri.indexOf("drawable://") + "drawable://".length());
            }
            int resId = Integer.parseInt(resIdStr);
            loadResource(resId, imageView);
        } else {
            Glide.with(appContext).load(uri).into(imageView);
        }
    }
}
