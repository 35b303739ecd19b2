package com.nortevio.domain;

/**
 * Whether the app talks to the test or the production environment.
 */
public class DomainEnvironment {
    public static boolean isTest;

    public static void setTest(boolean test) {
        isTest = test;
        DomainConfig.flag = test;
    }
}
