package com.nortevio.io.scheduler;

/**
 * A service the dispatcher binds in service mode.
 */
public interface IoService {
    void attach(IoDispatcher dispatcher);

    void bind();

    void unbind();
}
