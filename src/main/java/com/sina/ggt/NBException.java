/*
 * Throwable that wraps a failed request's cause together with its server Result, and supplies a
 * message to show the user.
 */
package com.sina.ggt;

import com.sina.ggt.httpprovider.data.Result;

public class NBException extends Throwable {
    public Result errorResult;

    public NBException(Throwable t, Result result) {
        super(t.getMessage(), t);
        errorResult = result;
    }

    public String getErrorMsg() {
        return errorResult != null ? errorResult.message : NBApplication.from().getString(R.string.request_error);
    }
}
