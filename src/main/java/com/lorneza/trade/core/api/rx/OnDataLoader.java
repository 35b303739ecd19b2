package com.lorneza.trade.core.api.rx;

/**
 * Callback of one request made through {@link RxApiRequest}. The type argument names the model the
 * payload is parsed into; the whole parsed envelope stays readable through getParserResult.
 */
public abstract class OnDataLoader<T> {
    private AbstractResult result;

    public abstract void onStart();

    public abstract void onSuccess(T data);

    public abstract void onFailure(String code, String message);

    /** A session or payment code (broadcast on RxBus), or the request was unsubscribed. */
    protected void onCancel(String code, String message) {
    }

    protected AbstractResult getParserResult() {
        return result;
    }

    protected void setParserResult(AbstractResult result) {
        this.result = result;
    }
}
