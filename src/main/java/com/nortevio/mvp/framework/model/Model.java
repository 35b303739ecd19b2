package com.nortevio.mvp.framework.model;

/**
 * The model of an MVP triple: where a presenter gets its data.
 */
public interface Model {
}
