package com.nortevio.mvp.framework.view;

/**
 * The view of an MVP triple: what a presenter shows its results on.
 */
public interface MvpView {
}
