package com.nortevio.domain;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Looks up the URL of a key in the current environment. The URLs of a key type XType stand in
 * the class XConfig of the same package, whose static getDomain(boolean isTest) returns the map
 * of that environment.
 */
public class DomainConfig {
    /**
     * True in the test environment; kept by DomainEnvironment.setTest.
     */
    public static boolean flag = DomainEnvironment.isTest;

    public static String getDomain(DomainServerKey key) {
        return lookup(key, DomainEnvironment.isTest);
    }

    public static String getDomain(DomainServerKey key, boolean isTest) {
        return lookup(key, isTest);
    }

    static String lookup(Object key, boolean isTest) {
        String typeName = key.getClass().getName();
        if (key instanceof Enum) {
            typeName = ((Enum<?>) key).getDeclaringClass().getName();
        }
        try {
            Class<?> config = Class.forName(typeName.substring(0, typeName.length() - "Type".length()) + "Config");
            Method method = config.getDeclaredMethod("getDomain", boolean.class);
            method.setAccessible(true);
            Map<?, ?> domains = (Map<?, ?>) method.invoke(null, isTest);
            return (String) domains.get(key);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no domain config for " + typeName, e);
        }
    }
}
