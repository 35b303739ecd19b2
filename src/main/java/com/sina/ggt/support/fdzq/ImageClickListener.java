/*
 * Click handler for the trade splash screen. Each click shows the next image resource from the
 * shared iterator. Once the iterator is used up, it opens MainActivity on tab index 3 and finishes
 * the splash activity. The iterator is consumed in place, so its position is the only record of
 * progress between clicks.
 */
package com.sina.ggt.support.fdzq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.MainActivity;

import java.util.Iterator;

/**
 * Shows the next splash image on each click, then opens the trade tab.
 */
@NBSInstrumented
class ImageClickListener implements View.OnClickListener {

    final TradeSplashActivity activity;
    /**
     * Must yield Integer drawable resource ids, because each value is cast and passed straight to
     * setImageResource.
     */
    final Iterator iterator;
    final ImageView image;

    ImageClickListener(TradeSplashActivity activity, Iterator iterator, ImageView image) {
        this.activity = activity;
        this.iterator = iterator;
        this.image = image;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The click after the last image reaches the else branch, so with three images the fourth
        // click leaves the splash.
        if (iterator.hasNext()) {
            image.setImageResource((Integer) iterator.next());
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(MainActivity.KEY_SELECTED_TAB, 3);
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
