package com.nortevio.appframework;

/**
 * Presenter of a BaseFragment (NBFragmentPresenter extends it).
 */
public class FragmentPresenter<M, V> extends BasePresenter<M, V> {
    public FragmentPresenter(V view) {
        super(view);
    }

    public FragmentPresenter(M model, V view) {
        super(model, view);
    }
}
