/*
 * A centred vertical overlay that switches between a loading layout and a tips layout, hidden
 * until a show method runs. showLoading and showPrompt make it visible with one child shown and
 * the other gone. showContent hides everything and records that content has appeared. Prompt texts
 * get an icon above them, and taps on the tips text and the bottom link go to optional listeners.
 */
package com.lorneza.trade.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.ggt.skin.SkinManager;

public class PromptView extends LinearLayout {
    private View loadingLayout;
    private View tipsLayout;
    private TextView tipsText;
    private TextView loadingText;
    private TextView bottomJumpText;

    private boolean hasShowedContent;//是否已经显示过内容，可用来判断是否隐藏PromptView

    private OnPromptClickListener onPromptClickListener;
    private OnBottomClickListener onBottomClickListener;

    public PromptView(Context context) {
        super(context);
        init(context);
    }

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Both children are inflated with attachToRoot false and then added, so their own root
        // layout params apply inside this view; tips is added first, loading second.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setGravity(Gravity.CENTER);
        // Starts hidden; a show method makes it visible.
        setVisibility(View.GONE);
        setOrientation(VERTICAL);
        loadingLayout = inflater.inflate(R.layout.common_view_loading, this, false);
        tipsLayout = inflater.inflate(R.layout.common_view_tips, this, false);
        tipsText = (TextView) tipsLayout.findViewById(R.id.common_tips_text);
        bottomJumpText = (TextView) tipsLayout.findViewById(R.id.text_bottom_click_jump);
        loadingText = (TextView) loadingLayout.findViewById(R.id.common_loading_text);
        this.addView(tipsLayout);
        this.addView(loadingLayout);
        this.setGravity(Gravity.CENTER);
        initListeners();
    }

    /**
     * Taps do nothing until a listener is set, since each handler checks for null.
     */
    public void initListeners() {
        tipsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onPromptClickListener != null) {
                    onPromptClickListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        bottomJumpText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onBottomClickListener != null) {
                    onBottomClickListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setOnPromptClickListener(OnPromptClickListener listener) {
        this.onPromptClickListener = listener;
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        this.onBottomClickListener = listener;
    }

    /**
     * 是否已经显示过内容
     */
    public boolean hasShowedContent() {
        return hasShowedContent;
    }

    /**
     * The only place that sets hasShowedContent; nothing here clears it, so it stays true through
     * later loading or prompts.
     */
    public void showContent() {
        hasShowedContent = true;
        tipsLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    public void showLoading() {
        tipsLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Private; callers reach it through showPrompt, which also sets the text and icon.
     */
    private void showTips() {
        tipsLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading layout first, then sets its text.
     */
    public void showLoading(String text) {
        showLoading();
        loadingText.setText(text);
    }

    public void showBottomJump(boolean isShow) {
        if (isShow) {
            bottomJumpText.setVisibility(View.VISIBLE);
        } else {
            bottomJumpText.setVisibility(View.GONE);
        }
    }

    public void setBottomText(String text) {
        bottomJumpText.setText(text);
    }

    /**
     * Only changes the loading text; unlike showLoading(String) it leaves visibility as it is.
     */
    public void showLoading(int stringRes) {
        loadingText.setText(stringRes);
    }

    //显示提示
    public void showPrompt(String str) {
        // The one-argument overloads all use the empty-view image from SkinManager;
        // showPrompt(int, int) takes its icon resource instead.
        showPrompt(str, SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_view_empty));
    }

    public void showPrompt(Spanned str) {
        showPrompt(str, SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_view_empty));
    }

    public void showPrompt(int strRes) {
        showPrompt(getResources().getString(strRes), SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_view_empty));
    }

    public void showPrompt(int strRes, int iconRes) {
        showPrompt(getResources().getString(strRes), SkinManager.getInstance().getMipmap(iconRes));
    }

    public void showPrompt(String str, Drawable icon) {
        showTips();
        tipsText.setText(str);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first; the icon goes in the top slot, above the text.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        tipsText.setCompoundDrawables(null, icon, null, null);
    }

    /**
     * Same steps as the String version, keeping any spans in the text.
     */
    public void showPrompt(Spanned str, Drawable icon) {
        showTips();
        tipsText.setText(str);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        tipsText.setCompoundDrawables(null, icon, null, null);
    }

    /**
     * Receives taps on the tips text.
     */
    public interface OnPromptClickListener {
        void onClick(View v);
    }

    /**
     * Receives taps on the bottom link text.
     */
    public interface OnBottomClickListener {
        void onClick(View v);
    }
}
