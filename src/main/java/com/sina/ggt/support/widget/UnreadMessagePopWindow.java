package com.sina.ggt.support.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.ggt.R;

@NBSInstrumented
public class UnreadMessagePopWindow extends PopupWindow implements View.OnClickListener {

    private final Context context;
    private FrameLayout popContainer;
    private TextView count;
    private OnItemClickListener listener;

    public UnreadMessagePopWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_unread_messages,null);
        setContentView(view);

        setOutsideTouchable(false);
        setFocusable(false);
        setTouchable(true);

        // Transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);
        initView();
    }

    private void initView() {
        popContainer = (FrameLayout) getContentView().findViewById(R.id.fl_pop_container);
        count = (TextView) getContentView().findViewById(R.id.tv_unread_message_count);
        popContainer.setOnClickListener(this);
    }

    public void setUnreadMessageCount(String unreadMessageCount) {
        // A null or empty count is ignored, and the previous text stays.
        if (Strings.isNullOrEmpty(unreadMessageCount) || count == null)
            return;
        String txt = String.format(context.getResources().getString(R.string.unread_message_tip), unreadMessageCount);
        String tip = context.getResources().getString(R.string.unread_message_tip_cursor);
        SpannableString spannableString = new SpannableString(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(
                context.getResources().getColor(R.color.unread_message_count_color));
        // Colors the text before the first occurrence of the cursor string. The formatted tip must
        // contain that string, because indexOf returns -1 otherwise and setSpan would reject the
        // range. If the string is at index 0, the span is empty.
        spannableString.setSpan(span, 0, txt.indexOf(tip), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        count.setText(spannableString);
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (listener != null) {
            listener.onItemClick();
        }
        this.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
