/*
 * Supplies a two-page pager menu. Page 0 inflates one layout and wires its buy, sell, cancel, IPO
 * and fund buttons. Page 1 inflates another layout and wires cash-in, cash-out and history. Each
 * click is bracketed by NBSEventTraceEngine enter and exit calls and forwarded to the registered
 * OnActionClickListener, if there is one. The pages are the inflated views themselves, added to
 * the container on instantiation and removed by identity on destroy.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.trade.R;

public class TradeMenuAdapter extends PagerAdapter {
    private Context context;
    /**
     * May be null, in which case clicks are ignored. Handlers read this field when clicked, so it
     * can be set before or after the pages are created.
     */
    private OnActionClickListener onActionClickListener;

    /**
     * Each button wired in instantiateItem calls exactly one of these callbacks. None of them
     * takes an argument, so the receiver must know its own context.
     */
    public interface OnActionClickListener {
        void onBuy();

        void onCancel();

        void onCashIn();

        void onCashOut();

        void onFund();

        void onHistory();

        void onIpo();

        void onSell();
    }

    public TradeMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * object is the view that instantiateItem returned for this page, so it can be removed
     * directly.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        // The page count is fixed. It must stay in step with the position checks in
        // instantiateItem, which only handle 0 and everything else.
        return 2;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Position 0 gets the first menu layout; any other position, which in practice is only 1,
        // gets the second.
        if (position == 0) {
            // Inflating with a null root means the root's layout_ attributes are not resolved
            // against the container; the view is attached explicitly just below.
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_trade_menu0, null, false);
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_trade_menu1, null, false);
        }
        // The pager expects instantiateItem to add the page to the container itself before
        // returning its key.
        container.addView(view);
        // Lookups are grouped by position so each button id is searched only in the page layout
        // expected to hold it. findViewById returns null for an absent id, and the
        // setOnClickListener call would then throw.
        if (position == 0) {
            view.findViewById(R.id.text_trade_menu_buy).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Enter and exit bracket the callback for click tracing, so the callback runs
                    // between them.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (TradeMenuAdapter.this.onActionClickListener != null) {
                        TradeMenuAdapter.this.onActionClickListener.onBuy();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (position == 0) {
            view.findViewById(R.id.text_trade_menu_sell).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (TradeMenuAdapter.this.onActionClickListener != null) {
                        TradeMenuAdapter.this.onActionClickListener.onSell();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (position == 0) {
            view.findViewById(R.id.text_trade_menu_cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (TradeMenuAdapter.this.onActionClickListener != null) {
                        TradeMenuAdapter.this.onActionClickListener.onCancel();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (position == 0) {
            view.findViewById(R.id.text_trade_menu_ipo).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (TradeMenuAdapter.this.onActionClickListener != null) {
                        TradeMenuAdapter.this.onActionClickListener.onIpo();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (position == 0) {
            view.findViewById(R.id.text_trade_menu_fund).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (TradeMenuAdapter.this.onActionClickListener != null) {
                        TradeMenuAdapter.this.onActionClickListener.onFund();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // Page 1 wires only the cash and history buttons.
        if (position == 1) {
            view.findViewById(R.id.text_trade_menu_cash_in).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (TradeMenuAdapter.this.onActionClickListener != null) {
                        TradeMenuAdapter.this.onActionClickListener.onCashIn();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (position == 1) {
            view.findViewById(R.id.text_trade_menu_cash_out).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (TradeMenuAdapter.this.onActionClickListener != null) {
                        TradeMenuAdapter.this.onActionClickListener.onCashOut();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (position == 1) {
            view.findViewById(R.id.text_trade_menu_history).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (TradeMenuAdapter.this.onActionClickListener != null) {
                        TradeMenuAdapter.this.onActionClickListener.onHistory();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // The returned view itself serves as the page key that isViewFromObject compares against.
        return view;
    }

    public boolean isViewFromObject(View view, Object object) {
        // The comparison is by identity, which works because the key object is the page view.
        return view == object;
    }

    /**
     * Passing null turns off every callback without touching the pages already created.
     */
    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }
}
