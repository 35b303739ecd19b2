/*
 * A vertical LinearLayout that covers a screen with either a loading block or a tips block, which
 * has an icon and an optional bottom jump link. It starts GONE. showLoading and showPrompt make it
 * visible with only their own block shown, and showContent hides everything. Click listeners are
 * stored in fields and looked up on each click, so they can be set before or after the view is
 * shown.
 */
package com.sina.fdzq.resource.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.fdzq.resource.R;

public class PromptView extends LinearLayout {

    public interface OnBottomClickListener {
        void onClick(View v);
    }

    public interface OnPromptClickListener {
        void onClick(View v);
    }

    private View loadingLayout;
    private View tipsLayout;
    private TextView bottmJumpText;
    private TextView tipsText;
    private TextView loadingText;
    private OnBottomClickListener onBottomClickListener;
    private OnPromptClickListener onPromptClickListener;

    public PromptView(Context context) {
        super(context);
        init(context);
    }

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setGravity(Gravity.CENTER);
        this.setVisibility(View.GONE);
        this.setOrientation(LinearLayout.VERTICAL);

        // Both blocks are inflated with attachToRoot false and then added explicitly, tips first,
        // so tips sits above loading in the vertical order.
        loadingLayout = inflater.inflate(R.layout.common_view_loading, this, false);
        tipsLayout = inflater.inflate(R.layout.common_view_tips, this, false);

        tipsText = (TextView) tipsLayout.findViewById(R.id.common_tips_text);
        bottmJumpText = (TextView) tipsLayout.findViewById(R.id.text_bottom_click_jump);

        loadingText = (TextView) loadingLayout.findViewById(R.id.common_loading_text);

        this.addView(tipsLayout);
        this.addView(loadingLayout);

        this.setGravity(Gravity.CENTER);

        initListeners();
    }

    private void showTips() {
        tipsLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Called once from init. Each handler checks its field for null at click time, so a click
     * before a listener is set does nothing.
     */
    public void initListeners() {
        tipsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (onPromptClickListener != null) {
                    onPromptClickListener.onClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        bottmJumpText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (onBottomClickListener != null) {
                    onBottomClickListener.onClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setBottomText(String text) {
        bottmJumpText.setText(text);
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.onBottomClickListener = onBottomClickListener;
    }

    public void setOnPromptClickListener(OnPromptClickListener onPromptClickListener) {
        this.onPromptClickListener = onPromptClickListener;
    }

    public void showBottomJump(boolean show) {
        if (show) {
            bottmJumpText.setVisibility(View.VISIBLE);
        } else {
            bottmJumpText.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both blocks and the view itself so the underlying content shows through.
     */
    public void showContent() {
        tipsLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        this.setVisibility(View.GONE);
    }

    public void showLoading() {

        tipsLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        this.setVisibility(View.VISIBLE);

    }

    /**
     * Only replaces the loading text; it does not switch to the loading state, so pair it with
     * showLoading() when the view may be hidden.
     */
    public void showLoading(int idRes) {
        loadingText.setText(idRes);
    }

    /**
     * Switches to the loading state before setting the text.
     */
    public void showLoading(String text) {
        showLoading();
        loadingText.setText(text);
    }


    /**
     * Falls back to the trade empty-state icon when no icon is given.
     */
    public void showPrompt(int idRes) {
        showPrompt(getResources().getString(idRes), getResources().getDrawable(R.mipmap.ic_view_empty_for_trade));
    }

    public void showPrompt(int idRes, int iconId) {
        showPrompt(getResources().getString(idRes), getResources().getDrawable(iconId));
    }

    public void showPrompt(Spanned spanned) {
        showPrompt(spanned, getResources().getDrawable(R.mipmap.ic_view_empty_for_trade));
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its intrinsic
     * size first. The icon goes in the top slot, above the text. A null icon throws at setBounds.
     */
    public void showPrompt(Spanned spanned, Drawable icon) {
        showTips();
        tipsText.setText(spanned);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        tipsText.setCompoundDrawables(null, icon, null, null);
    }


    public void showPrompt(String text) {
        showPrompt(text, getResources().getDrawable(R.mipmap.ic_view_empty_for_trade));
    }

    /**
     * Same steps as the Spanned form, for plain text.
     */
    public void showPrompt(String text, Drawable icon) {
        showTips();
        tipsText.setText(text);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        tipsText.setCompoundDrawables(null, icon, null, null);
    }
}
