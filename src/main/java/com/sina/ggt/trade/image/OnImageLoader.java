package com.sina.ggt.trade.image;

/**
 * Progress of one image load: onStart before it begins, then onComplete or onFail.
 */
public interface OnImageLoader {
    void onStart();

    void onComplete();

    void onFail();
}
