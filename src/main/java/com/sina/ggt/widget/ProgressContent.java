/*
 * Keeps three state views (a ProgressBar, an error text and an empty text) as extra children after
 * the inflated ones. addStateViews adds them once, after inflation or on the first show call, and
 * starts them hidden. Each show variant walks all children: a state view is visible only if it is
 * the one asked for, and every other child follows the content flag. justShowProgress changes only
 * the state views, so the content keeps its current visibility. Error clicks reach the listener
 * only when one is set.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sina.ggt.R;

/**
 * Wraps a content view (its XML children) and switches it with a loading, an error or an empty
 * state. A click on the error state goes to the OnProgressItemClickListener.
 */
public class ProgressContent extends FrameLayout {

    private final ProgressBar progressView;
    private final TextView errorView;
    private final TextView emptyView;
    private OnProgressItemClickListener progressItemClickListener;

    public ProgressContent(Context context) {
        this(context, null);
    }

    public ProgressContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressView = new ProgressBar(context);
        errorView = new TextView(context);
        errorView.setText(R.string.progress_content_error);
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressItemClickListener != null) {
                    progressItemClickListener.onErrorClick();
                }
            }
        });
        emptyView = new TextView(context);
        emptyView.setText(R.string.progress_content_empty);
        emptyView.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addStateViews();
    }

    private void addStateViews() {
        // The progress view's parent marks that all three views are already added, so repeat calls
        // do nothing; adding them again would throw because each already has a parent.
        if (progressView.getParent() != null) return;
        // The progress bar sits centred at its own size, while the error and empty texts fill the
        // frame and centre their text by gravity.
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(progressView, center);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    public void setProgressItemClickListener(OnProgressItemClickListener listener) {
        this.progressItemClickListener = listener;
    }

    public void setEmptyImgRes(int resId) {
        // Puts the drawable above the empty text in the top slot; resId 0 removes it.
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void showProgress() {
        show(progressView, false);
    }

    /** Shows the loading state over the content, which stays as it is. */
    public void justShowProgress() {
        // This path bypasses show, so it must make sure the state views exist itself.
        addStateViews();
        progressView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    public void showError() {
        show(errorView, false);
    }

    public void showEmpty() {
        show(emptyView, false);
    }

    /** Shows the empty state; with content true the content stays visible beside it. */
    public void showEmpty(boolean content) {
        show(emptyView, content);
    }

    public void showContent() {
        show(null, true);
    }

    private void show(View state, boolean content) {
        addStateViews();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean stateView = child == progressView || child == errorView || child == emptyView;
            // Example: showEmpty(true) shows emptyView, hides progress and error, and makes every
            // content child visible, including one set GONE in XML; showContent passes null, so no
            // state view matches and all three are hidden.
            child.setVisibility(stateView ? (child == state ? VISIBLE : GONE) : (content ? VISIBLE : GONE));
        }
    }

    public interface OnProgressItemClickListener {
        void onErrorClick();
    }
}
