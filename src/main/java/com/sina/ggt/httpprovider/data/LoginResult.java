package com.sina.ggt.httpprovider.data;

/**
 * Response model of an endpoint whose fields no screen reads.
 */
public class LoginResult {
}
