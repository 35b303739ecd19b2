/*
 * Adds nothing beyond passing the model and view into the base presenter.
 */
package com.sina.ggt.live.video;

import com.sina.ggt.NBFragmentPresenter;

/**
 * Presenter of the recorded-room page.
 */
public class CoursePresenter extends NBFragmentPresenter<CourseModel, CourseView> {

    public CoursePresenter(CourseModel model, CourseView view) {
        super(model, view);
    }
}
