package com.nortevio.mvp.framework.model;

/**
 * Model of the rx-based presenters (ActivityPresenter, FragmentPresenter).
 */
public interface Model2 extends Model {
}
