package com.nortevio.io.scheduler;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The packages dispatched and not yet sent or answered, by id.
 */
class IoPackageStore {
    private final ConcurrentHashMap<String, IoPackage> packages = new ConcurrentHashMap<>();

    IoPackageStore(IoDispatcher dispatcher) {
    }

    void add(IoPackage ioPackage) {
        packages.put(ioPackage.getId(), ioPackage);
    }

    void remove(IoPackage ioPackage) {
        packages.remove(ioPackage.getId());
    }

    void clear() {
        packages.clear();
    }
}
