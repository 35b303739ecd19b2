package com.lorneza.trade.core.api.rx;

/**
 * Envelope of the CRM (account) API: {"code": 0, "msg": "...", "data": ...}; same payload rules as
 * {@link ApiResult}, the status under "code" and the text under "msg".
 */
public class CrmApiResult<T> extends ApiResult<T> {
    @Override
    protected String statusKey() {
        return CODE;
    }

    @Override
    protected String messageKey() {
        return "msg";
    }
}
