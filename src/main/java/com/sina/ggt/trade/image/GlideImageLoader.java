package com.sina.ggt.trade.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageLoader extends ImageLoader {

    /**
     * The 800x1280 defaults hold only until init replaces them with the display's pixel size; they
     * bound the decode size in loadImage.
     */
    private int mMaxWidth = 800;
    private int mMaxHeight = 1280;
    /**
     * Null until init runs; every Glide call in this class passes it, so init must come before any
     * other method.
     */
    private Context mContext;

    @Override
    public void clear() {
        // Disk clearing goes first and may continue on a background thread while the memory cache
        // is cleared.
        this.clearImageDiskCache(mContext);
        this.clearImageMemoryCache(mContext);
    }

    public void clearImageDiskCache(final Context context) {
        try {
            // Glide requires clearDiskCache to run off the main thread, so a main-thread caller
            // gets a new thread and any other caller clears inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();

            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so callers never learn whether the clear
            // succeeded.
            e.printStackTrace();
        }
    }

    public void clearImageMemoryCache(Context context) {
        try {
            // Glide requires clearMemory on the main thread, so a call from any other thread does
            // nothing here.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // Unlike clearImageMemoryCache, this call has no main-thread check and no catch around it.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void displayImage(int resId, int loadingId, ImageView target) {
        // The placeholder resource is shown until the requested resource is ready.
        Glide.with(mContext).load(resId).apply(new RequestOptions().placeholder(loadingId)).into(target);
    }

    @Override
    public void displayImage(int resId, int loadingId, ImageView target, int radius) {
        // RoundedCornersTransformation takes the corner radius in pixels and a margin of 0.
        Glide.with(mContext).load(resId).apply(new RequestOptions().placeholder(loadingId).transform(new RoundedCornersTransformation(radius, 0))).into(target);
    }

    @Override
    public void displayImage(int resId, ImageView target) {
        Glide.with(mContext).load(resId).into(target);
    }

    @Override
    public void displayImage(int resId, ImageView target, int radius) {
        Glide.with(mContext).load(resId).apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, 0))).into(target);
    }

    @Override
    public void displayImage(File file, int loadingId, ImageView target) {
        Glide.with(mContext).load(file).apply(new RequestOptions().placeholder(loadingId)).into(target);
    }

    @Override
    public void displayImage(File file, int loadingId, ImageView target, int radius) {
        Glide.with(mContext).load(file).apply(new RequestOptions().placeholder(loadingId).transform(new RoundedCornersTransformation(radius, 0))).into(target);
    }

    @Override
    public void displayImage(File file, ImageView target) {
        Glide.with(mContext).load(file).into(target);
    }

    @Override
    public void displayImage(File file, ImageView target, int radius) {
        Glide.with(mContext).load(file).apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, 0))).into(target);
    }

    @Override
    public void displayImage(String uri, int loadingId, ImageView target) {
        if (uri != null && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            int start;
            if (uri.contains("mipmap://")) {
                start = uri.indexOf("mipmap://") + 9;
            } else {
                start = uri.indexOf("drawable://") + 11;
            }
            int resId = Integer.parseInt(uri.substring(start));
            this.displayImage(resId, loadingId, target);
        } else {
            // URLs, paths and null all reach Glide as the raw string.
            Glide.with(mContext).load(uri).apply(new RequestOptions().placeholder(loadingId)).into(target);
        }
    }

    @Override
    public void displayImage(String uri, int loadingId, ImageView target, int radius) {
        if (uri != null && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            int start;
            if (uri.contains("mipmap://")) {
                start = uri.indexOf("mipmap://") + 9;
            } else {
                start = uri.indexOf("drawable://") + 11;
            }
            int resId = Integer.parseInt(uri.substring(start));
            // Delegates, so the placeholder and corner rules of the int overload apply.
            this.displayImage(resId, loadingId, target, radius);
        } else {
            Glide.with(mContext).load(uri).apply(new RequestOptions().placeholder(loadingId).transform(new RoundedCornersTransformation(radius, 0))).into(target);
        }
    }

    @Override
    public void displayImage(String uri, int loadingId, ImageView target, int radius, final OnImageLoader onImageLoader) {
        if (onImageLoader != null) {
            // onStart fires synchronously before the request is built; onFail or onComplete
            // follows later from the listener.
            onImageLoader.onStart();
        }
        // Typed as Object so that one request chain serves both the raw string and the parsed
        // resource id, which is autoboxed to Integer.
        Object model = uri;
        if (uri != null && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            int start;
            if (uri.contains("mipmap://")) {
                start = uri.indexOf("mipmap://") + 9;
            } else {
                start = uri.indexOf("drawable://") + 11;
            }
            model = Integer.parseInt(uri.substring(start));
        }
        // dontAnimate drops Glide's default transition, so the result replaces the placeholder
        // immediately.
        Glide.with(mContext).load(model).apply(new RequestOptions().placeholder(loadingId).dontAnimate().transform(new RoundedCornersTransformation(radius, 0))).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (onImageLoader != null) {
                    onImageLoader.onFail();
                }
                // Returning false in both listener methods leaves Glide's normal handling in
                // place, so the error or loaded drawable still reaches the target after the
                // callback.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (onImageLoader != null) {
                    onImageLoader.onComplete();
                }
                return false;
            }
        }).into(target);
    }

    @Override
    public void displayImage(String uri, int loadingId, ImageView target, final OnImageLoader onImageLoader) {
        if (onImageLoader != null) {
            onImageLoader.onStart();
        }
        // Same parsing as above; the two branches differ only in whether an Integer or a String
        // reaches Glide, and both attach identical listeners.
        if (uri != null && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            int start;
            if (uri.contains("mipmap://")) {
                start = uri.indexOf("mipmap://") + 9;
            } else {
                start = uri.indexOf("drawable://") + 11;
            }
            int resId = Integer.parseInt(uri.substring(start));
            Glide.with(mContext).load(resId).apply(new RequestOptions().placeholder(loadingId).dontAnimate()).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onComplete();
                    }
                    return false;
                }
            }).into(target);
        } else {
            Glide.with(mContext).load(uri).apply(new RequestOptions().placeholder(loadingId).dontAnimate()).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onComplete();
                    }
                    return false;
                }
            }).into(target);
        }
    }

    @Override
    public void displayImage(String uri, ImageView target) {
        if (uri != null && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            int start;
            if (uri.contains("mipmap://")) {
                start = uri.indexOf("mipmap://") + 9;
            } else {
                start = uri.indexOf("drawable://") + 11;
            }
            int resId = Integer.parseInt(uri.substring(start));
            this.displayImage(resId, target);
        } else {
            Glide.with(mContext).load(uri).into(target);
        }
    }

    @Override
    public void displayImage(String uri, ImageView target, int radius) {
        if (uri != null && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            int start;
            if (uri.contains("mipmap://")) {
                start = uri.indexOf("mipmap://") + 9;
            } else {
                start = uri.indexOf("drawable://") + 11;
            }
            int resId = Integer.parseInt(uri.substring(start));
            this.displayImage(resId, target, radius);
        } else {
            Glide.with(mContext).load(uri).apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, 0))).into(target);
        }
    }

    @Override
    public void displayImage(String uri, ImageView target, int radius, final OnImageLoader onImageLoader) {
        if (onImageLoader != null) {
            onImageLoader.onStart();
        }
        // This overload sets no placeholder; the rounded-corner transform and dontAnimate apply to
        // both branches.
        if (uri != null && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            int start;
            if (uri.contains("mipmap://")) {
                start = uri.indexOf("mipmap://") + 9;
            } else {
                start = uri.indexOf("drawable://") + 11;
            }
            int resId = Integer.parseInt(uri.substring(start));
            Glide.with(mContext).load(resId).apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, 0)).dontAnimate()).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onComplete();
                    }
                    return false;
                }

            }).into(target);
        } else {
            Glide.with(mContext).load(uri).apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, 0)).dontAnimate()).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onComplete();
                    }
                    return false;
                }

            }).into(target);
        }
    }

    @Override
    public void displayImage(String uri, ImageView target, final OnImageLoader onImageLoader) {
        if (onImageLoader != null) {
            onImageLoader.onStart();
        }
        // Callback variant without placeholder or corners; both branches only disable the
        // transition.
        if (uri != null && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            int start;
            if (uri.contains("mipmap://")) {
                start = uri.indexOf("mipmap://") + 9;
            } else {
                start = uri.indexOf("drawable://") + 11;
            }
            int resId = Integer.parseInt(uri.substring(start));
            Glide.with(mContext).load(resId).apply(new RequestOptions().dontAnimate()).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onComplete();
                    }
                    return false;
                }
            }).into(target);
        } else {
            Glide.with(mContext).load(uri).apply(new RequestOptions().dontAnimate()).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onComplete();
                    }
                    return false;
                }

            }).into(target);
        }
    }

    @Override
    public AbsListView.OnScrollListener getScrollListener(Object... objects) {
        // Both methods are empty, so list scrolling never pauses or resumes requests through this
        // listener; pause() and resume() must be called directly for that.
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public void init(Context context, File CacheDir, int gmCount) {
        // The application context binds requests to the application's lifecycle rather than an
        // activity's, so they are not cancelled when an activity stops.
        mContext = context.getApplicationContext();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The screen's pixel size becomes the decode bound, for example 1080 wide and 1920 high on
        // such a display.
        mMaxHeight = dm.heightPixels;
        mMaxWidth = dm.widthPixels;
    }

    @Override
    public Bitmap loadImage(String url) {
        Bitmap bitmap = null;
        try {
            // get() blocks until the bitmap is decoded, and Glide rejects it on the main thread.
            // An interruption or a failed load returns null.
            bitmap = Glide.with(mContext).asBitmap().load(url).submit(mMaxWidth, mMaxHeight).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void pause() {
        // Pauses only the requests of the application-context RequestManager that every display
        // call in this class uses; resume() restarts them.
        Glide.with(mContext).pauseRequests();
    }

    @Override
    public void resume() {
        Glide.with(mContext).resumeRequests();
    }

}
