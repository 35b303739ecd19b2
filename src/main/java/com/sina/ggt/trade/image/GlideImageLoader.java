package com.sina.ggt.trade.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.e.a.h;
import com.bumptech.glide.e.f;
import com.bumptech.glide.e.g;
import com.bumptech.glide.load.a.o;
import com.bumptech.glide.load.a_2;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.b_2;

public class GlideImageLoader extends ImageLoader {

    private int mMaxWidth = 800;
    private int mMaxHeight = 1280;
    private Context mContext;

    @Override
    public void clear() {
        this.clearImageDiskCache(mContext);
        this.clearImageMemoryCache(mContext);
    }

    public void clearImageDiskCache(final Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Glide.a(context).g();
                    }
                }).start();

            } else {
                Glide.a(context).g();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearImageMemoryCache(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.a(context).f();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        Glide.a(mContext).f();
    }

    @Override
    public void displayImage(int resId, int loadingId, ImageView target) {
        Glide.b(mContext).a(resId).a(new g().a(loadingId)).a(target);
    }

    @Override
    public void displayImage(int resId, int loadingId, ImageView target, int radius) {
        Glide.b(mContext).a(resId).a(new g().a(loadingId).a(new b_2(radius, 0))).a(target);
    }

    @Override
    public void displayImage(int resId, ImageView target) {
        Glide.b(mContext).a(resId).a(target);
    }

    @Override
    public void displayImage(int resId, ImageView target, int radius) {
        Glide.b(mContext).a(resId).a(new g().a(new b_2(radius, 0))).a(target);
    }

    @Override
    public void displayImage(File file, int loadingId, ImageView target) {
        Glide.b(mContext).a(file).a(new g().a(loadingId)).a(target);
    }

    @Override
    public void displayImage(File file, int loadingId, ImageView target, int radius) {
        Glide.b(mContext).a(file).a(new g().a(loadingId).a(new b_2(radius, 0))).a(target);
    }

    @Override
    public void displayImage(File file, ImageView target) {
        Glide.b(mContext).a(file).a(target);
    }

    @Override
    public void displayImage(File file, ImageView target, int radius) {
        Glide.b(mContext).a(file).a(new g().a(new b_2(radius, 0))).a(target);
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
            Glide.b(mContext).a(uri).a(new g().a(loadingId)).a(target);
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
            this.displayImage(resId, loadingId, target, radius);
        } else {
            Glide.b(mContext).a(uri).a(new g().a(loadingId).a(new b_2(radius, 0))).a(target);
        }
    }

    @Override
    public void displayImage(String uri, int loadingId, ImageView target, int radius, final OnImageLoader onImageLoader) {
        if (onImageLoader != null) {
            onImageLoader.onStart();
        }
        Glide.b(mContext).a(uri).a(new g().a(loadingId).i().a(new b_2(radius, 0))).a(new f<Drawable>() {

            @Override
            public boolean onLoadFailed(o e, Object model, h<Drawable> target, boolean isFirstResource) {
                if (onImageLoader != null) {
                    onImageLoader.onFail();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, h<Drawable> target, a_2 dataSource, boolean isFirstResource) {
                if (onImageLoader != null) {
                    onImageLoader.onComplete();
                }
                return false;
            }
        }).a(target);
    }

    @Override
    public void displayImage(String uri, int loadingId, ImageView target, final OnImageLoader onImageLoader) {
        if (onImageLoader != null) {
            onImageLoader.onStart();
        }
        if (uri != null && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            int start;
            if (uri.contains("mipmap://")) {
                start = uri.indexOf("mipmap://") + 9;
            } else {
                start = uri.indexOf("drawable://") + 11;
            }
            int resId = Integer.parseInt(uri.substring(start));
            Glide.b(mContext).a(resId).a(new g().a(loadingId).i()).a(new f<Drawable>() {

                @Override
                public boolean onLoadFailed(o e, Object model, h<Drawable> target, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, h<Drawable> target, a_2 dataSource, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onComplete();
                    }
                    return false;
                }
            }).a(target);
        } else {
            Glide.b(mContext).a(uri).a(new g().a(loadingId).i()).a(new f<Drawable>() {

                @Override
                public boolean onLoadFailed(o e, Object model, h<Drawable> target, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, h<Drawable> target, a_2 dataSource, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onComplete();
                    }
                    return false;
                }
            }).a(target);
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
            Glide.b(mContext).a(uri).a(target);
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
            Glide.b(mContext).a(uri).a(new g().a(new b_2(radius, 0))).a(target);
        }
    }

    @Override
    public void displayImage(String uri, ImageView target, int radius, final OnImageLoader onImageLoader) {
        if (onImageLoader != null) {
            onImageLoader.onStart();
        }
        if (uri != null && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            int start;
            if (uri.contains("mipmap://")) {
                start = uri.indexOf("mipmap://") + 9;
            } else {
                start = uri.indexOf("drawable://") + 11;
            }
            int resId = Integer.parseInt(uri.substring(start));
            Glide.b(mContext).a(resId).a(new g().a(new b_2(radius, 0)).i()).a(new f<Drawable>() {

                @Override
                public boolean onLoadFailed(o e, Object model, h<Drawable> target, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, h<Drawable> target, a_2 dataSource, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onComplete();
                    }
                    return false;
                }

            }).a(target);
        } else {
            Glide.b(mContext).a(uri).a(new g().a(new b_2(radius, 0)).i()).a(new f<Drawable>() {

                @Override
                public boolean onLoadFailed(o e, Object model, h<Drawable> target, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, h<Drawable> target, a_2 dataSource, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onComplete();
                    }
                    return false;
                }

            }).a(target);
        }
    }

    @Override
    public void displayImage(String uri, ImageView target, final OnImageLoader onImageLoader) {
        if (onImageLoader != null) {
            onImageLoader.onStart();
        }
        if (uri != null && (uri.contains("mipmap://") || uri.contains("drawable://"))) {
            int start;
            if (uri.contains("mipmap://")) {
                start = uri.indexOf("mipmap://") + 9;
            } else {
                start = uri.indexOf("drawable://") + 11;
            }
            int resId = Integer.parseInt(uri.substring(start));
            Glide.b(mContext).a(resId).a(new g().i()).a(new f<Drawable>() {

                @Override
                public boolean onLoadFailed(o e, Object model, h<Drawable> target, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, h<Drawable> target, a_2 dataSource, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onComplete();
                    }
                    return false;
                }
            }).a(target);
        } else {
            Glide.b(mContext).a(uri).a(new g().i()).a(new f<Drawable>() {

                @Override
                public boolean onLoadFailed(o e, Object model, h<Drawable> target, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onFail();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, h<Drawable> target, a_2 dataSource, boolean isFirstResource) {
                    if (onImageLoader != null) {
                        onImageLoader.onComplete();
                    }
                    return false;
                }

            }).a(target);
        }
    }

    @Override
    public AbsListView.OnScrollListener getScrollListener(Object... objects) {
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
        mContext = context.getApplicationContext();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mMaxHeight = dm.heightPixels;
        mMaxWidth = dm.widthPixels;
    }

    @Override
    public Bitmap loadImage(String url) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.b(mContext).e().a(url).a(mMaxWidth, mMaxHeight).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void pause() {
        Glide.b(mContext).b();
    }

    @Override
    public void resume() {
        Glide.b(mContext).d();
    }

}
