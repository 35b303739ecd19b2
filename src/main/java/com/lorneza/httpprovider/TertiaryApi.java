package com.lorneza.httpprovider;

/**
 * Held by ServiceFactory; no request of the app goes through it.
 */
public interface TertiaryApi {
}
