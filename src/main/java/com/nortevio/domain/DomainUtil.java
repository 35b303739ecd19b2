package com.nortevio.domain;

/**
 * URL of a web page in the current environment.
 */
public class DomainUtil {

    public static String getDomain(DomainPageKey page) {
        return DomainConfig.lookup(page, DomainEnvironment.isTest);
    }

    public static String getPageDomain(DomainPageKey page) {
        return getDomain(page);
    }
}
