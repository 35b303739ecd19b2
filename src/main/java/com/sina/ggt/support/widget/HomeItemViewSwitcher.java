/*
 * A ViewSwitcher that cycles through live text items every DELAY_TIME milliseconds. Before each
 * switch it fills the incoming view with the next item's content, author name and formatted time.
 * setNewLiveTexts starts or stops the cycle. A Handler runnable calls showNext and reposts itself
 * while isStart is true. position only grows and is wrapped modulo the list size when an item is
 * read.
 */
package com.sina.ggt.support.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.NewLiveText;
import com.sina.ggt.utils.DateUtils;

import java.util.List;

public class HomeItemViewSwitcher extends ViewSwitcher {
    private boolean isStart;
    private List<NewLiveText> newLiveTexts;
    /**
     * Not reset when the list is replaced, so a new list continues from the old count modulo its
     * own size.
     */
    private int position;
    private static final int DELAY_TIME = 2500;
    private Handler handler = new Handler();

    /**
     * isStart is checked after each switch, so a stop between posts prevents any further repost.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showNext();
            if(isStart()){
                handler.postDelayed(runnable,DELAY_TIME);
            }
        }
    };


    /**
     * The first item appears only after the first DELAY_TIME. If the switcher is already running,
     * start does nothing.
     */
    public void setNewLiveTexts(List<NewLiveText> newLiveTexts) {
        this.newLiveTexts = newLiveTexts;
        if(newLiveTexts == null || newLiveTexts.isEmpty()){
            stop();
        }else {
            start();
        }
    }

    public HomeItemViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory supplies the switcher's child views, inflated without a parent.
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                return LayoutInflater.from(context).inflate(R.layout.switcher_home_text_live, null);
            }
        });
    }


    public HomeItemViewSwitcher(Context context) {
        this(context, null);
    }

    /**
     * Example: with 3 items, position 7 maps to index 1. An empty or null list maps to 0.
     */
    private int getRelPosition(int position) {
        if (newLiveTexts != null && !newLiveTexts.isEmpty()) {
            return position % newLiveTexts.size();
        }
        return 0;
    }

    public NewLiveText getItem(int position) {
        position = getRelPosition(position);
        if (newLiveTexts != null && newLiveTexts.size() > position) {
            return newLiveTexts.get(position);
        }
        return null;
    }

    /**
     * The next view is filled before super swaps it in. When no item is available the switch still
     * happens with stale content and position still advances. item.professor must be non-null.
     */
    @Override
    public void showNext() {
        View nextView = getNextView();
        NewLiveText item = getItem(position);
        if (item != null) {
            PatternTextView tvLiveText = nextView.findViewById(R.id.tv_live_text);
            tvLiveText.setContentText(item.content);
            TextView tvNick = nextView.findViewById(R.id.tv_nick);
            tvNick.setText(item.professor.name);
            TextView tvTime = nextView.findViewById(R.id.tv_live_time);
            String gmtTimeFromUTC = DateUtils.getGMTTimeFromUTC(item.createdAt);
            tvTime.setText(gmtTimeFromUTC);
        }
        position += 1;
        super.showNext();
    }

    /**
     * The guard prevents posting the runnable twice, which would make items switch faster.
     */
    public void start() {
        if (!isStart) {
            isStart = true;
            handler.postDelayed(runnable, DELAY_TIME);
        }
    }

    public boolean isStart() {
        return isStart;
    }

    public void stop() {
        isStart = false;
        handler.removeCallbacks(runnable);
    }

}
