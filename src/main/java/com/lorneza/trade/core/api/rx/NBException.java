package com.lorneza.trade.core.api.rx;

import com.sina.ggt.httpprovider.data.Result;

/**
 * A failed trade request: the server's Result (code and message) next to the original failure.
 */
public class NBException extends Throwable {
    public Result errorResult;

    public NBException(Throwable t, Result result) {
        super(t.getMessage(), t);
        errorResult = result;
    }

    public String getErrorMsg() {
        return errorResult != null ? errorResult.message : getMessage();
    }
}
