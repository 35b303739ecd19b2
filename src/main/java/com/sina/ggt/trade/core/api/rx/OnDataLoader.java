/*
 * Callback for one load: onStart, then onSuccess with the data or onFailure with code and message;
 * it can also carry the parsed result for subclasses.
 */
package com.sina.ggt.trade.core.api.rx;

public abstract class OnDataLoader<T> {
    private AbstractResult result;

    protected AbstractResult getParserResult() {
        return result;
    }

    public abstract void onFailure(final String code, final String message);

    public abstract void onStart();

    public abstract void onSuccess(final T data);

    protected void setParserResult(AbstractResult result) {
        this.result = result;
    }
}
