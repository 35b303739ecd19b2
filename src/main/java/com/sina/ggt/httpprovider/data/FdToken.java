/*
 * Wraps a single token string returned by a request.
 */
package com.sina.ggt.httpprovider.data;

public class FdToken {
    public String token;
}
