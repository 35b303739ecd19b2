package com.sina.ggt.httpprovider;

/**
 * Built by HttpApiFactory; no request of the app goes through it.
 */
public interface GGTMessageApi {
}
