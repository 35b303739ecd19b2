package com.nortevio.ngt.quotation.data;

/**
 * Index codes (sh000..., sz399...) against individual stocks; their quote messages differ.
 */
public enum QuotationType {
    INDEX,
    INDIVIDUAL
}
