/*
 * Rotates a home-screen strip through a set of quotations, showing one per child view and
 * advancing every 2.5 seconds from start() until stop(). setQuotations supplies the map and
 * rebuilds the code list that fixes rotation order. position indexes that list, and getItem turns
 * a position into a Quotation. showNext tags the incoming view with its quote before drawing it.
 * showData only paints a view whose tag matches the quote, so updateQuotation can refresh data in
 * place, and clicks report the tagged quote to the listener.
 */
package com.sina.ggt.support.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.sina.ggt.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomeQuoteViewSwitcher extends ViewSwitcher {
    /**
     * Milliseconds between automatic advances, and also the delay before the first advance after
     * start().
     */
    private static final int DELAY_TIME = 2500;

    /**
     * Quotes keyed by market code. getItem looks entries up with codes taken from each quote's
     * getMarketCode(), so keys must equal those codes.
     */
    private LinkedHashMap<String, Quotation> quotationsMap = new LinkedHashMap<>();

    /**
     * Market codes in the map's iteration (insertion) order, rebuilt by setQuotations; index i
     * here is rotation slot i.
     */
    private List<String> marektCodes = new ArrayList<>();

    /**
     * Index of the quote on the current view; showNext keeps it within 0..size-1.
     */
    private int position;
    private boolean isStart;
    private Handler handler = new Handler();

    /**
     * Self-rescheduling tick: it advances one view, then posts itself again only while isStart is
     * set, so stop() ends the loop.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showNext();
            if (isStart()) {
                handler.postDelayed(runnable, DELAY_TIME);
            }
        }
    };

    private OnHomeQuoteItemClickListener onHomeQuoteItemClickListener;

    public void setOnHomeQuoteItemClickListener(OnHomeQuoteItemClickListener onHomeQuoteItemClickListener) {
        this.onHomeQuoteItemClickListener = onHomeQuoteItemClickListener;
    }


    public HomeQuoteViewSwitcher(Context context) {
        this(context, null);
    }

    public HomeQuoteViewSwitcher(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewSwitcher calls this factory for each of its two children. Each child is inflated
        // without attaching and gets its own click listener.
        setFactory(() -> {
            final View view = LayoutInflater.from(context).inflate(R.layout.switcher_home_quote, HomeQuoteViewSwitcher.this, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHomeQuoteItemClickListener != null) {
                        // Reads the tag at click time, so the click reports whichever quote
                        // showNext or setQuotations last set on this view; an untagged view
                        // reports nothing.
                        Quotation quotation = (Quotation) view.getTag();
                        if (quotation != null) {
                            onHomeQuoteItemClickListener.onQuoteItemClick(quotation);
                        }
                    }
                }
            });

            return view;
        });
        setInAnimation(context, R.anim.switcher_push_in);
        setOutAnimation(context, R.anim.switcher_push_out);
    }

    public void setQuotations(LinkedHashMap<String, Quotation> quotations) {
        // Keeps the caller's map instance, not a copy, so getItem sees later changes to that map.
        this.quotationsMap = quotations;
        marektCodes.clear();
        if (quotations != null) {
            for (Quotation quotation : quotations.values()) {
                marektCodes.add(quotation.getMarketCode());
            }
        }
        // Redraws the visible view for the current position without animating. With a null or
        // empty map, getItem returns null and showData draws nothing.
        View view = getCurrentView();
        Quotation current = getItem(position);
        if (view != null) {
            view.setTag(current);
        }
        showData(view, current);
    }

    /**
     * quotation must be non-null. When the map holds a different object under the same code, its
     * fields are copied into the stored object, so the instance already tagged on a view stays
     * current.
     */
    public void updateQuotation(Quotation quotation) {
        Quotation q = quotationsMap != null ? quotationsMap.get(quotation.getMarketCode()) : null;
        if (q != null) {
            if (q != quotation) {
                //需要更新一下数据
                q.copy(quotation);
            }
        }

        final View view = getCurrentView();
        if (view != null) {
            // Posts the redraw to the view's queue so it runs on the thread that owns the view.
            view.post(new Runnable() {
                @Override
                public void run() {
                    showData(view, getItem(position));
                }
            });
        }
    }

    /**
     * 获得真实的position位置
     */
    private int getRelPosition(int position) {
        // Wraps position into the map size: 7 with 3 quotes gives 1, and a null or empty map gives
        // 0.
        return quotationsMap != null && !quotationsMap.isEmpty() ? position % quotationsMap.size() : 0;
    }

    public Quotation getItem(int position) {
        int relPosition = getRelPosition(position);
        // Returns null for a null or empty map; otherwise returns the quote whose code sits at the
        // wrapped index in marektCodes.
        return (quotationsMap != null && quotationsMap.size() > relPosition) ? quotationsMap.get(marektCodes.get(relPosition)) : null;
    }

    @Override
    public void showNext() {
        View view = getNextView();
        position++;
        // Wraps to the first quote after the last one: with 3 quotes, position 2 becomes 3 and
        // resets to 0. A null map also resets to 0.
        if (quotationsMap == null || position >= quotationsMap.size()) {
            position = 0;
        }
        Quotation quotation = getItem(position);
        view.setTag(quotation);
        showData(view, quotation);
        super.showNext();
    }

    private void showData(View view, Quotation quotation) {
        if (view == null || quotation == null) {
            return;
        }
        Quotation tagQuotation = (Quotation) view.getTag();
        // Paints only when the view has no tag, holds this same object, or holds a quote with the
        // same market code, so an update never overwrites a view showing another quote.
        if (tagQuotation == null || quotation == tagQuotation || tagQuotation.getMarketCode().equals(quotation.getMarketCode())) {
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvNow = (TextView) view.findViewById(R.id.tv_now);
            TextView tvUp = (TextView) view.findViewById(R.id.tv_up);
            TextView tvUpPercent = (TextView) view.findViewById(R.id.tv_up_percent);
            int upDownColor = QuotationFormatter.colorOfValue(view.getContext(), quotation.upDown);
            tvName.setText(quotation.name);
            tvNow.setText(QuotationFormatter.formatNumber(quotation.now, false, 2));
            tvNow.setTextColor(upDownColor);
            tvUp.setText(QuotationFormatter.formatUpDown(quotation));
            tvUp.setTextColor(upDownColor);
            tvUpPercent.setText(QuotationFormatter.formatUpDownPercent(quotation));
            tvUpPercent.setTextColor(upDownColor);
        }
    }

    public boolean isStart() {
        return isStart;
    }

    public void start() {
        // The guard keeps repeated start() calls from posting a second runnable, which would
        // double the advance rate.
        if (!isStart) {
            isStart = true;
            handler.postDelayed(runnable, DELAY_TIME);
        }
    }

    public void stop() {
        // Clears the flag and removes the pending post; a tick that is already running sees
        // isStart as false and does not repost.
        isStart = false;
        handler.removeCallbacks(runnable);
    }

    public interface OnHomeQuoteItemClickListener {
        void onQuoteItemClick(Quotation quotation);
    }

}
