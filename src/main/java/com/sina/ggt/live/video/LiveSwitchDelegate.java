/*
 * Shows three filter tabs in one container and keeps exactly one highlighted. Each click handler
 * calls switchTab with index 0, 1 or 2, which restyles every child and notifies the listener on a
 * change. getCurrentIndex exposes the choice. Clicks also send a tracking event carrying the tab's
 * label.
 */
package com.sina.ggt.live.video;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.mvp.framework.lifecycle.LifecyclePresenter;
import com.sina.ggt.R;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

public class LiveSwitchDelegate extends LifecyclePresenter {
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    private int unselectedColor;
    /**
     * Stays -1 until the first switchTab, so the initial switchTab(0) always passes the change
     * check.
     */
    private int currentIndex = -1;

    /**
     * The number of leading children of llContainer that switchTab restyles. Each of them must be
     * a TextView.
     */
    private int tabCount = 3;
    private switchListener switchListener;
    /**
     * True only until onViewCreated finishes its initial selection; after that every click on the
     * first tab is tracked.
     */
    private boolean defaultSwitch = true;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delegate_live_switch, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unselectedColor = getContext().getResources().getColor(R.color.ggt_optional_setting_title);
        // The initial selection runs here and calls onSwitch once with index 0, so
        // setSwitchListener must be called before the view is created.
        switchTab(0);
        defaultSwitch = false;
    }

    public void setSwitchListener(LiveSwitchDelegate.switchListener switchListener) {
        this.switchListener = switchListener;
    }

    @OnClick(R.id.tv_all)
    public void onClickAll() {
        switchTab(0);
        if (!defaultSwitch) {
            track("全部");
        }
    }

    @OnClick(R.id.tv_a)
    public void onClickA() {
        switchTab(1);
        track("A股");
    }

    @OnClick(R.id.tv_h)
    public void onClickH() {
        switchTab(2);
        track("H股");
    }

    private void track(String selectPoint) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle("直播室")
                .withElementContent("点击观点筛选按钮")
                .withParam("selectPoint", selectPoint)
                .track();
    }

    private void switchTab(int pos) {
        // Choosing the current tab again is a no-op, so clicking tab 1 twice calls onSwitch once,
        // although each click is still tracked.
        if (currentIndex != pos) {
            for (int i = 0; i < tabCount; i++) {
                TextView tv = (TextView) llContainer.getChildAt(i);
                if (pos == i) {
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundResource(R.drawable.bg_live_tab_selected);
                } else {
                    tv.setTextColor(unselectedColor);
                    tv.setBackgroundResource(R.drawable.bg_live_tab_unselected);
                }
            }
            currentIndex = pos;
            switchListener.onSwitch();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public interface switchListener {
        void onSwitch();
    }
}
