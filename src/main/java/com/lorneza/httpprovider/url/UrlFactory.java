package com.lorneza.httpprovider.url;

import com.nortevio.domain.DomainConfig;

/**
 * Base URL of a HostUrl from ServerConfig, in the test or the production environment.
 */
public class UrlFactory {
    /**
     * Set by the environment switch; ServiceFactory.resetServices() makes the APIs pick it up.
     */
    public static boolean isTest;

    public static String getBaseUrl(HostUrl hostUrl) {
        String domain = DomainConfig.getDomain(hostUrl.serverType, isTest).trim();
        if (hostUrl.path.isEmpty()) {
            return domain;
        }
        return (domain.endsWith("/") ? domain : domain + "/") + hostUrl.path;
    }
}
