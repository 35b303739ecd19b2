package com.nortevio.domain;

/**
 * URL of a web page in the current environment.
 */
public class DomainUtil {

    public static String getDomain(d page) {
        return DomainConfig.lookup(page, DomainEnvironment.isTest);
    }

    public static String getPageDomain(d page) {
        return getDomain(page);
    }
}
