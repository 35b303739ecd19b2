/*
 * Collects RequestHandles so they can be disposed in one call. Once disposeAll has run, later adds
 * are ignored rather than kept.
 */
package com.lorneza.socketprovider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RequestHandleGroup {

    private List<RequestHandle> handles;

    /**
     * 是否已经释放，如果释放了，再添加RequestHandle，则不会被管理。
     */
    private volatile boolean disposed;

    public RequestHandleGroup() {
        handles = new CopyOnWriteArrayList<>();
    }

    /**
     * Synchronized with disposeAll, so no handle slips into the list after the flag is set while
     * the loop runs.
     */
    public synchronized void add(RequestHandle handle) {
        if (!disposed) {
            handles.add(handle);
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    public synchronized void disposeAll() {
        if (!disposed) {
            disposed = true;
            for (RequestHandle handle : handles) {
                handle.dispose();
            }
        }
    }
}
