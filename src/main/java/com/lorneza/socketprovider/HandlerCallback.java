/*
 * Receives typed quote results from the base quote handler and funnels each one into a single
 * onSuccess(T), with onError for error messages. Every override first lets the base handler run.
 * It then either calls onSuccess directly on the calling thread or posts it to the given Android
 * Handler, so it runs on that Handler's thread. The overrides are final, so a subclass only
 * chooses T and implements onSuccess. T must match the data type of the request the callback is
 * passed to, because each hand-off is an unchecked cast.
 */
package com.lorneza.socketprovider;

import android.os.Handler;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.lorneza.socketprovider.handler.BaseQuoteHandler;

import java.util.List;

/**
 * 请求回调，设置了Handler时在该Handler上分发结果
 */
public abstract class HandlerCallback<T> extends BaseQuoteHandler {

    /**
     * Null means results are delivered on whatever thread calls the on* methods; it is set only
     * through the constructor.
     */
    private Handler handler = null;

    public HandlerCallback() {
    }

    public HandlerCallback(android.os.Handler handler) {
        this.handler = handler;
    }

    /**
     * Called for each delivered result, already on the Handler's thread when one was given.
     */
    protected abstract void onSuccess(T data);

    /**
     * The default does nothing, so a callback that ignores failures need not override it.
     */
    protected void onError() {
    }

    @Override
    protected final void onInstrumentList(Stock stock, final List<String> data) {
        super.onInstrumentList(stock, data);
        if (this.handler != null) {
            // Posting defers onSuccess until the Handler's looper runs it; data is final so the
            // Runnable can capture it.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) data);
                }
            });
        } else {
            onSuccess((T) data);
        }
    }

    @Override
    protected final void onInstrumentStatus(Stock stock, final int data) {
        super.onInstrumentStatus(stock, data);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) (Integer) data);
                }
            });
        } else {
            onSuccess((T) (Integer) data);
        }
    }

    @Override
    protected final void onStatic(Stock stock, final Stock.Static data) {
        super.onStatic(stock, data);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) data);
                }
            });
        } else {
            onSuccess((T) data);
        }
    }

    @Override
    protected final void onStatistics(Stock stock, final Stock.Statistics data) {
        super.onStatistics(stock, data);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) data);
                }
            });
        } else {
            onSuccess((T) data);
        }
    }

    @Override
    protected final void onDyna(Stock stock, final DynaQuotation data) {
        super.onDyna(stock, data);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) data);
                }
            });
        } else {
            onSuccess((T) data);
        }
    }

    @Override
    protected final void onDynaPre(Stock stock, final DynaQuotation.PreData data) {
        super.onDynaPre(stock, data);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) data);
                }
            });
        } else {
            onSuccess((T) data);
        }
    }

    @Override
    protected final void onDynaPost(Stock stock, final DynaQuotation.PostData data) {
        super.onDynaPost(stock, data);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) data);
                }
            });
        } else {
            onSuccess((T) data);
        }
    }

    @Override
    protected final void onTick(Stock stock, final List<Tick> data) {
        super.onTick(stock, data);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) data);
                }
            });
        } else {
            onSuccess((T) data);
        }
    }

    @Override
    protected final void onMmp(Stock stock, final Mmp data) {
        super.onMmp(stock, data);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) data);
                }
            });
        } else {
            onSuccess((T) data);
        }
    }

    @Override
    protected final void onLevel2(Stock stock, final Mmp data) {
        super.onLevel2(stock, data);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) data);
                }
            });
        } else {
            onSuccess((T) data);
        }
    }

    @Override
    protected final void onBrokerRow(Stock stock, final Broker data) {
        super.onBrokerRow(stock, data);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) data);
                }
            });
        } else {
            onSuccess((T) data);
        }
    }

    @Override
    protected final void onKlineDatas(Stock stock, Service.PeriodType period, final List<FdzqQuotation> data) {
        super.onKlineDatas(stock, period, data);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) data);
                }
            });
        } else {
            onSuccess((T) data);
        }
    }

    @Override
    protected final void onMinDatas(Stock stock, final List<FdzqQuotation> data) {
        super.onMinDatas(stock, data);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess((T) data);
                }
            });
        } else {
            onSuccess((T) data);
        }
    }


    @Override
    public final void onErrorMessage(MessageFactory request, BaseProto.BaseMsg baseMsg) {
        super.onErrorMessage(request, baseMsg);

        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    onError();
                }
            });
        } else {
            onError();
        }
    }
}
