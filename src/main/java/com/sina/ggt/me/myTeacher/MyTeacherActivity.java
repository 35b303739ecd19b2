/*
 * Shows the user's advisers through a presenter-driven view. MyTeacherActivityPresenter calls the
 * IMyTeacherView methods, which switch ProgressContent between progress, content, empty and error
 * and hand the list to MyTeacherAdapter. The activity sends subscribe taps and error-view retries
 * back to the presenter; onCreate itself starts no load.
 */
package com.sina.ggt.me.myTeacher;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

/**
 * "My teacher" from the Me tab: the user's advisers, each with a subscribe button. The list
 * reloads every time the screen starts (MyTeacherActivityPresenter).
 */
public class MyTeacherActivity extends NBBaseActivity implements IMyTeacherView {
    private ProgressContent progressContent;
    private MyTeacherAdapter adapter;
    private MyTeacherActivityPresenter teacherPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teacher);
        progressContent = (ProgressContent) findViewById(R.id.progress_content);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyTeacherAdapter(this);
        recyclerView.setAdapter(adapter);
        // The presenter gets this activity as its view; the two listeners below call it later, on
        // user action only.
        teacherPresenter = new MyTeacherActivityPresenter(this);
        adapter.setOnbindTeacherListener(new MyTeacherAdapter.OnBindTeacherListener() {
            @Override
            public void onBindTeacherClicked(Professor professor) {
                // A subscribe tap passes the tapped Professor straight to the presenter.
                teacherPresenter.bindTeacher(professor);
            }
        });
        progressContent.setProgressItemClickListener(new ProgressContent.OnProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                // Tapping the error state retries the whole load.
                teacherPresenter.loadData();
            }
        });
    }

    @Override
    public void showProgress() {
        progressContent.showProgress();
    }

    @Override
    public void hideProgress() {
        // Hiding the progress means switching to the content view, the same state updateData ends
        // in.
        progressContent.showContent();
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    @Override
    public void updateData(List<? extends Professor> data) {
        // The content view is switched on here as well, so the presenter does not need to call
        // hideProgress before updating.
        progressContent.showContent();
        // The list is copied into a new ArrayList<Professor>, which both accepts the wildcard list
        // and gives the adapter its own list, unaffected by later changes to the caller's.
        adapter.setNewData(new ArrayList<Professor>(data));
    }
}
