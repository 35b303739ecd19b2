// Stand-in for com.contrarywind:Android-PickerView 4.1.3 (not served): a one-wheel option picker that slides over
// the bottom of the activity; "confirm" reports the wheel's item to the listener, "cancel" or a tap outside closes.
// Its views carry the library's ids (rv_topbar, btnCancel, btnSubmit, tvTitle, optionspicker, options1).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;
import com.sina.ggt.R;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final FrameLayout rootView;
    private final WheelView wheel;
    private final TextView title;
    private final Button btnCancel;
    private final Button btnSubmit;
    private int selectOption;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setClickable(true);
        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setId(R.id.rv_topbar);
        topBar.setBackgroundColor(0xFFF5F5F5);
        btnCancel = new Button(context);
        btnCancel.setId(R.id.btnCancel);
        // Button labels fall back to the platform's cancel and OK strings, not the library's own
        // string resources.
        btnCancel.setText(android.R.string.cancel);
        btnCancel.setBackgroundColor(Color.TRANSPARENT);
        btnSubmit = new Button(context);
        btnSubmit.setId(R.id.btnSubmit);
        btnSubmit.setText(android.R.string.ok);
        btnSubmit.setBackgroundColor(Color.TRANSPARENT);
        title = new TextView(context);
        title.setId(R.id.tvTitle);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topBar.addView(btnCancel, lp);
        lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        topBar.addView(title, lp);
        lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBar.addView(btnSubmit, lp);
        LinearLayout optionsPicker = new LinearLayout(context);
        optionsPicker.setId(R.id.optionspicker);
        optionsPicker.setBackgroundColor(Color.WHITE);
        wheel = new WheelView(context);
        wheel.setId(R.id.options1);
        optionsPicker.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
        content.addView(topBar, new LinearLayout.LayoutParams(-1, -2));
        content.addView(optionsPicker, new LinearLayout.LayoutParams(-1, -2));
        rootView.addView(content, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OptionsPickerView.this.listener != null) {
                    // Only one wheel exists, so options2 and options3 are always 0, where the
                    // library reports the second and third wheels' positions.
                    OptionsPickerView.this.listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
                }
                dismiss();
            }
        });
    }

    public void setTexts(String titleText, String cancelText, String submitText) {
        if (titleText != null) {
            title.setText(titleText);
        }
        if (cancelText != null) {
            btnCancel.setText(cancelText);
        }
        if (submitText != null) {
            btnSubmit.setText(submitText);
        }
    }

    public void setCyclic(boolean cyclic) {
        wheel.setCyclic(cyclic);
    }

    public void setPicker(List<T> optionsItems) {
        wheel.setAdapter(new ArrayWheelAdapter<>(optionsItems));
        wheel.setCurrentItem(selectOption);
    }

    public void setSelectOptions(int option1) {
        selectOption = option1;
        wheel.setCurrentItem(option1);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    private Activity activity() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * The picker appears at once with no slide-in animation, and dismiss removes it at once, while
     * the library animates both.
     */
    public void show() {
        Activity activity = activity();
        if (activity == null || isShowing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        decor.addView(rootView, new FrameLayout.LayoutParams(-1, -1));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
