/*
 * A frame layout that inflates item_foot into itself and switches between a pull container and a
 * release container. Each show method makes one container visible and the other INVISIBLE, which
 * keeps its layout space.
 */
package com.sina.ggt.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sina.ggt.R;

public class FootRefreshContainer extends FrameLayout{

    private LinearLayout releaseContainer;
    private LinearLayout pullContainer;

    public FootRefreshContainer(Context context) {
        this(context,null);
    }

    public FootRefreshContainer(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr.
        this(context, attrs, -1);
    }

    public FootRefreshContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_foot, this, true);
    }

    /**
     * The framework calls this when the view is inflated from XML, and showPull and showRelease
     * depend on the containers found here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pullContainer = findViewById(R.id.ll_pull_container);
        releaseContainer = findViewById(R.id.ll_release_container);
    }

    public void showPull(){
        pullContainer.setVisibility(VISIBLE);
        releaseContainer.setVisibility(INVISIBLE);
    }

    public void showRelease(){
        releaseContainer.setVisibility(VISIBLE);
        pullContainer.setVisibility(INVISIBLE);
    }
}
