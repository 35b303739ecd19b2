/*
 * Shows one hot-search row with a name, a bar sized by a ratio, and a count. It inflates its own
 * layout in the constructor and looks up the three child views.
 */
package com.sina.ggt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.ggt.R;

public class HotKeyView extends RelativeLayout {

    private TextView nameView;
    private LineView lineView;
    private TextView numView;

    public HotKeyView(Context context) {
        this(context, null);
    }

    public HotKeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the layout's children join this view, so the lookups below need
        // those ids in item_hot_key.
        LayoutInflater.from(context).inflate(R.layout.item_hot_key, this, true);
        nameView = (TextView) findViewById(R.id.tv_title);
        lineView = (LineView) findViewById(R.id.iv_line);
        numView = (TextView) findViewById(R.id.tv_num);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setKeyName(String name) {
        nameView.setText(name);
    }

    public void setNum(long num, long total) {
        // The ratio uses float division, so 30 of 120 gives 0.25. A total of zero gives Infinity,
        // or NaN when num is also zero, and that value reaches setWeight unchanged.
        lineView.setWeight(num / (total * 1.0F));
        numView.setText(String.valueOf(num));
    }
}
