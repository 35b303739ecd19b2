/*
 * Supplies a two-page ViewPager of menu cells, choosing each cell's label, icon and click action
 * from the page index and the current pageType. instantiateItem inflates one page layout and fills
 * three parallel arrays of string ids, drawables and click listeners slot by slot. It then copies
 * every filled slot onto the matching TextView, and unfilled slots keep what the layout defines.
 * Every tap is routed to the single TradeMenuCallback stored through setListener. Because
 * getItemPosition returns POSITION_NONE, setting a new pageType and then notifying the pager of a
 * data change rebuilds both pages with the new button set.
 */
package com.lorneza.trade.fragment.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.skin.SkinManager;

public class TradeMenuAdapter extends android.support.v4.view.PagerAdapter {
    /**
     * Receives every cell tap. The click handlers call it with no null check, so setListener must
     * run before any page can be tapped.
     */
    private TradeMenuCallback listener;

    /**
     * One method per menu action. Which of them a page can reach depends on pageType and on the
     * page index.
     */
    public static interface TradeMenuCallback {
        public void onBuy();

        public void onSell();

        public void onCancel();

        public void onHistory();

        public void onFund();

        public void onCashIn();

        public void onCashOut();

        public void onIpo();

        public void onExchange();

        public void onAccount();
    }

    /**
     * Selects the button set. Values 2 and 3 have their own layouts on both pages. Value 1 is
     * named only on the second page and ends with the same cells as any other value, which gets
     * the default menus. The field starts at 0, so the default menus apply until setPageType is
     * called.
     */
    private int pageType;

    /**
     * Only stores the value. Pages already built keep their cells until the pager re-instantiates
     * them, which getItemPosition permits on the next data-set change.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public int getCount() {
        // Always two pages: position 0 holds buy, sell and cancel plus two more cells, and
        // position 1 holds funds and history actions.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as its key object, so an identity
        // comparison matches a page to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the View that instantiateItem added, so removing it undoes exactly that
        // add.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_trade_menu_item, container, false);
        // The three arrays run parallel to the five TextViews: index i of each describes
        // textViews[i]. A zero id, a null drawable or a null listener leaves that part of the cell
        // as inflated.
        int[] texts = new int[5];
        Drawable[] drawables = new Drawable[5];
        View.OnClickListener[] listeners = new View.OnClickListener[5];
        // text1 to text5 in layout_trade_menu_item are cast to TextView, so those ids must be
        // TextViews in that layout.
        TextView[] textViews = new TextView[]{
                (TextView) view.findViewById(R.id.text1), (TextView) view.findViewById(R.id.text2), (TextView) view.findViewById(R.id.text3),
                (TextView) view.findViewById(R.id.text4), (TextView) view.findViewById(R.id.text5)
        };
        // Page 0 always puts buy, sell and cancel in slots 0 to 2; only slots 3 and 4 depend on
        // pageType.
        if (position == 0) {
            switch (pageType) {
                // pageType 2 fills slots 3 and 4 with account and exchange. Inside this case
                // pageType is 2, so each pageType == 2 test here takes the exchange branch for
                // label and icon.
                case 2: {
                    texts[0] = R.string.trade_menu_buy;
                    texts[1] = R.string.trade_menu_sell;
                    texts[2] = R.string.trade_menu_cancel;
                    texts[3] = R.string.trade_menu_account;
                    if (pageType == 2)
                        texts[4] = R.string.trade_menu_exchange;
                    else
                        texts[4] = R.string.trade_menu_cash_in;

                    drawables[0] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_buy_small);
                    drawables[1] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_sell_small);
                    drawables[2] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_cancel_small);
                    drawables[3] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_account_small);
                    if (pageType == 2) {
                        drawables[4] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_exchange_small);
                    } else {
                        drawables[4] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_cashin_small);
                    }

                    // Each handler wraps its single callback in the instrumentation enter and exit
                    // calls. The handlers are built anew for each instantiated page.
                    listeners[0] = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            listener.onBuy();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[1] = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            listener.onSell();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[2] = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            listener.onCancel();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[3] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onAccount();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    // pageType is read when the cell is tapped, not when the page was built, so
                    // the callback follows the value current at that moment.
                    listeners[4] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if (pageType == 2)
                                listener.onExchange();
                            else
                                listener.onCashIn();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    break;
                }
                // pageType 3 matches case 2 except for slot 4. Here pageType is 3, so each
                // pageType == 2 test takes the cash-in branch for label and icon.
                case 3: {
                    texts[0] = R.string.trade_menu_buy;
                    texts[1] = R.string.trade_menu_sell;
                    texts[2] = R.string.trade_menu_cancel;
                    texts[3] = R.string.trade_menu_account;
                    if (pageType == 2)
                        texts[4] = R.string.trade_menu_exchange;
                    else
                        texts[4] = R.string.trade_menu_cash_in;

                    drawables[0] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_buy_small);
                    drawables[1] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_sell_small);
                    drawables[2] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_cancel_small);
                    drawables[3] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_account_small);
                    if (pageType == 2) {
                        drawables[4] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_exchange_small);
                    } else {
                        drawables[4] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_cashin_small);
                    }

                    listeners[0] = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            listener.onBuy();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[1] = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            listener.onSell();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[2] = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            listener.onCancel();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[3] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onAccount();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    // As in case 2, pageType is read at tap time. With pageType still 3, a tap on
                    // slot 4 calls onCashIn.
                    listeners[4] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if (pageType == 2)
                                listener.onExchange();
                            else
                                listener.onCashIn();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    break;
                }
                // Any other pageType, 0 and 1 included, gets IPO and fund in slots 3 and 4.
                default: {
                    texts[0] = R.string.trade_menu_buy;
                    texts[1] = R.string.trade_menu_sell;
                    texts[2] = R.string.trade_menu_cancel;
                    texts[3] = R.string.trade_menu_ipo;
                    texts[4] = R.string.trade_menu_fund;

                    drawables[0] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_buy_small);
                    drawables[1] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_sell_small);
                    drawables[2] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_cancel_small);
                    drawables[3] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_ipo_small);
                    drawables[4] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_fund_small);

                    listeners[0] = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            listener.onBuy();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[1] = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            listener.onSell();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[2] = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            listener.onCancel();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[3] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onIpo();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[4] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onFund();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    break;
                }
            }
        } else {
            // Page 1 carries the funds and history actions, in an order and count that depend on
            // pageType.
            switch (pageType) {
                // pageType 2 gets four cells: cash in, cash out, fund and history. Slot 4 keeps
                // the layout's text, icon and click handling.
                case 2: {
                    texts[0] = R.string.trade_menu_cash_in;
                    texts[1] = R.string.trade_menu_cash_out;
                    texts[2] = R.string.trade_menu_fund;
                    texts[3] = R.string.trade_menu_history;
                    drawables[0] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_cashin_small);
                    drawables[1] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_cashout_small);
                    drawables[2] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_fund_small);
                    drawables[3] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_history_small);

                    listeners[0] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onCashIn();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[1] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onCashOut();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[2] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onFund();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[3] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onHistory();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    break;
                }
                // pageType 3 gets three cells: fund, history and cash out. Slots 3 and 4 are left
                // as inflated.
                case 3: {
                    texts[0] = R.string.trade_menu_fund;
                    texts[1] = R.string.trade_menu_history;
                    texts[2] = R.string.trade_menu_cash_out;

                    drawables[0] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_fund_small);
                    drawables[1] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_history_small);
                    drawables[2] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_cashout_small);

                    listeners[0] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onFund();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[1] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onHistory();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[2] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onCashOut();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    break;
                }
                // pageType 1 continues into the default block below, so its page ends with
                // history, cash in and cash out in slots 0 to 2, the same as the default page.
                case 1: {
                    texts[1] = R.string.trade_menu_cash_in;
                    texts[2] = R.string.trade_menu_cash_out;

                    drawables[1] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_cashin_small);
                    drawables[2] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_cashout_small);

                    listeners[1] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onCashIn();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[2] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onCashOut();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    // falls through to the default menu
                }
                // The default for page 1 puts history, cash in and cash out in slots 0 to 2; slots
                // 3 and 4 stay as inflated. Trace for pageType 0: texts ends as {history, cash in,
                // cash out, 0, 0}, so the loop below sets only the first three cells.
                default: {
                    texts[0] = R.string.trade_menu_history;
                    texts[1] = R.string.trade_menu_cash_in;
                    texts[2] = R.string.trade_menu_cash_out;

                    drawables[0] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_history_small);
                    drawables[1] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_cashin_small);
                    drawables[2] = SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_trade_cashout_small);

                    listeners[0] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onHistory();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[1] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onCashIn();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    listeners[2] = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            listener.onCashOut();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                }
            }
        }
        // Copies each filled slot onto its TextView. Resource ids are positive, so texts[i] > 0
        // separates set slots from the array's default of 0.
        for (int i = 0; i < textViews.length; i++) {
            TextView textView = textViews[i];
            if (texts[i] > 0) {
                textView.setText(texts[i]);
            }
            if (drawables[i] != null) {
                Logger.debug("TradeMenuAdapter", "drawable: " + drawables[i]);
                // Places the icon above the label, sized to its intrinsic bounds.
                textView.setCompoundDrawablesWithIntrinsicBounds(null, drawables[i], null, null);
            }
            if (listeners[i] != null) {
                textView.setOnClickListener(listeners[i]);
            }
        }
        // ViewPager expects instantiateItem to add the page to the container itself. The returned
        // View is the key that isViewFromObject and destroyItem receive.
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
        // destroys and re-instantiates both pages and a new pageType appears.
        return POSITION_NONE;
    }

    /**
     * The handlers read this field on each tap, so a replacement takes effect without rebuilding
     * the pages.
     */
    public void setListener(TradeMenuCallback listener) {
        this.listener = listener;
    }
}
