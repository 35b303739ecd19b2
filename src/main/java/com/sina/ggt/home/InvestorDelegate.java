/*
 * A home-screen section that fetches a professor list and a course list in one combined request
 * and shows each list in its own RecyclerView. Each container is hidden when its part came back
 * failed or empty. ButterKnife binds the views in onCreateView, and the adapters are created in
 * onViewCreated. Data loads only once the presenter is bound and the visibility flag is set, so
 * whichever of onBinded or onUserVisible completes that pair calls loadData. The pending request
 * is kept in one field, so a new load or an unbind cancels it. A ProgressContent widget switches
 * the whole section among content, empty and error states.
 */
package com.sina.ggt.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.mvp.framework.lifecycle.LifecyclePresenter;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.CombineCourseInfoAndProfessor;
import com.sina.ggt.httpprovider.data.CourseInfo;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.utils.ToastUtils;
import com.sina.ggt.widget.ProgressContent;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class InvestorDelegate extends LifecyclePresenter {
    @BindView(R.id.rc_professor)
    RecyclerView professorRecyclerView;
    @BindView(R.id.rc_investor)
    RecyclerView investorRecyclerView;
    @BindView(R.id.ll_investor)
    LinearLayout investorContainer;
    @BindView(R.id.ll_professor)
    LinearLayout professorContainer;
    /**
     * Holds the pending zipped request; loadData replaces it and onUnBinded cancels it.
     */
    private Subscription combineSubscription;

    private ProfessorAdapter professorAdapter;
    private InvestorAdapter investorAdapter;
    /**
     * Written only by onUserVisible, so it stays false until that is first called and onBinded
     * alone loads nothing.
     */
    private boolean isVivible;
    @BindView(R.id.pc)
    ProgressContent pc;

    public boolean isVivible() {
        return isVivible;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container supplies layout parameters but the view is not added
        // to it here.
        View view = inflater.inflate(R.layout.layout_investor_delegate, container, false);
        // Fills the @BindView fields and the click handler through InvestorDelegate_ViewBinding;
        // it has to run before onViewCreated's init methods read those fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProfessorRecyclerView();
        initInvestorRecyclerView();
    }

    private void initProfessorRecyclerView() {
        // If the view is missing, professorAdapter stays null and showProfessor silently drops the
        // data.
        if (professorRecyclerView != null) {
            professorAdapter = new ProfessorAdapter();
            // Each professor tap opens a web view built for that mentor.
            professorAdapter.setItemClick(professor -> {
                getContext().startActivity((WebViewActivityUtil.buildMentorIntent(getContext(), professor)));
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // Professors scroll sideways; the course list below keeps the manager's default
            // vertical orientation.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            professorRecyclerView.setLayoutManager(layoutManager);
            professorRecyclerView.setAdapter(professorAdapter);
        }
    }

    private void initInvestorRecyclerView() {
        if (investorRecyclerView != null) {
            investorAdapter = new InvestorAdapter();
            investorAdapter.setItemClick((courseInfo, isPromotion, hasContent) -> {
                // Only a promotion item without content shows a toast instead of opening anything;
                // for example, isPromotion true with hasContent true still opens the
                // series-courses web view.
                if (isPromotion && !hasContent) {
                    ToastUtils.show("应该展示营销页面");
                } else {
                    getContext().startActivity((WebViewActivityUtil.buildSeriesCoursesIntent(getContext(), courseInfo)));
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            investorRecyclerView.setLayoutManager(layoutManager);
            investorRecyclerView.setAdapter(investorAdapter);
        }
    }

    @Override
    protected void onBinded(View view, Bundle savedInstanceState) {
        super.onBinded(view, savedInstanceState);
        // Loads here only if already visible; otherwise a later onUserVisible(true) does it.
        if (isVivible()) {
            loadData();
        }
    }

    @Override
    protected void onUnBinded() {
        super.onUnBinded();
        // Cancelling stops a late response from updating the section after it is unbound.
        unSubscribe(combineSubscription);
    }

    private void unSubscribe(Subscription subscription) {
        // Null means nothing was ever loaded, and a finished subscription needs no cancelling.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void onUserVisible(boolean isVisible) {
        // The flag is stored even when not bound, so a later onBinded can still load.
        this.isVivible = isVisible;
        if (isVisible && isBinded()) {
            loadData();
        }
    }

    @OnClick(R.id.fl_more_course)
    public void moreCourseClick() {
        getContext().startActivity(WebViewActivityUtil.buildCourseIntent(getContext()));
    }

    /**
     * 一起从后台拉取课程信息以及导师信息
     */
    public void loadData() {
        // Drops any earlier request so two responses cannot arrive out of order and overwrite each
        // other.
        unSubscribe(combineSubscription);
        // zip waits for both requests and pairs them into one CombineCourseInfoAndProfessor; if
        // either request errors, onError runs and neither list is shown.
        combineSubscription = Observable.zip(
                HttpApiFactory.getLiveApi().fetAllProfessors(),
                HttpApiFactory.getLiveApi().fetchChoicenessCourses(UserHelper.getInstance().getUserId(), null, 2, null),
                CombineCourseInfoAndProfessor::new
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<CombineCourseInfoAndProfessor>() {
                    @Override
                    public void onNext(CombineCourseInfoAndProfessor combineCourseInfoAndProfessor) {
                        boolean courseRequesState = checkCourseInfoResultState(combineCourseInfoAndProfessor.courseInfos);
                        boolean professorResultState = checkProfessorInfoResultState(combineCourseInfoAndProfessor.professors);
                        // Both parts invalid gives the empty state; otherwise content shows and
                        // each container is toggled on its own. For example, three courses with a
                        // failed professor call shows the course container and hides the professor
                        // one.
                        if (!courseRequesState && !professorResultState) {
                            //不展示该部分内容
                            showEmpty();
                        } else {
                            showContent();
                            if (courseRequesState) {
                                showCourseContainer();
                                showCourse(combineCourseInfoAndProfessor.courseInfos.data);
                            } else {
                                hideCourseContainer();
                            }
                            if (professorResultState) {
                                showProfessorContainer();
                                showProfessor(combineCourseInfoAndProfessor.professors.data);
                            } else {
                                hideProfessorContainer();
                            }
                        }
                    }

                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                        // The error state covers the whole section, and nothing here retries.
                        showError();
                    }
                });
    }

    private void showCourse(ArrayList<CourseInfo> data) {
        if (investorAdapter != null) {
            investorAdapter.resetInvestorDatas(data);
        }
    }

    private void showProfessor(ArrayList<Professor> data) {
        if (professorAdapter != null) {
            professorAdapter.resetProssorList(data);
        }
    }

    private void hideCourseContainer() {
        if (investorContainer != null) {
            investorContainer.setVisibility(View.GONE);
        }
    }

    private void showCourseContainer() {
        if (investorContainer != null) {
            investorContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideProfessorContainer() {
        if (professorContainer != null) {
            professorContainer.setVisibility(View.GONE);
        }
    }

    private void showProfessorContainer() {
        if (professorContainer != null) {
            professorContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A result counts as valid only when it is non-null, successful and holds a non-null,
     * non-empty list; an empty list therefore hides the container just like a failure.
     */
    private boolean checkProfessorInfoResultState(Result<ArrayList<Professor>> result) {
        return (result != null
                && result.isSuccess()
                && result.data != null
                && result.data.size() != 0);
    }

    /**
     * Same checks as for professors, applied to the course result.
     */
    private boolean checkCourseInfoResultState(Result<ArrayList<CourseInfo>> result) {
        return (result != null
                && result.isSuccess()
                && result.data != null
                && result.data.size() != 0
        );
    }

    //错误
    private void showError() {
        // pc is cleared when the bindings are released, so a late call does nothing.
        if (pc != null)
            pc.showError();
    }

    //空白
    private void showEmpty() {
        if (pc != null)
            pc.showEmpty();
    }

    //正常
    private void showContent() {
        if (pc != null)
            pc.showContent();
    }

}
