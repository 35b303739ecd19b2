/*
 * Popup that shows a text tip below an anchor image. It spans the screen width minus a 12dp margin
 * on each side, with a triangle pointer shifted to sit under the anchor's center. Call setText
 * before show; show places the pointer and then opens the popup.
 */
package com.sina.ggt.quote.select.hotnugget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.support.core.utils.DensityUtil;
import com.sina.ggt.R;

public class QuestionPop extends PopupWindow {
    private final ImageView triangle;
    private TextView textView;

    private int popWidth;
    private int marginTop;
    private int screenWidth;

    public QuestionPop(Context context, int screenWidth) {
        super(context);
        this.screenWidth = screenWidth;

        View view = View.inflate(context, R.layout.layout_hot_nugget_question, null);
        triangle = (ImageView) view.findViewById(R.id.iv_triangle);
        textView = (TextView) view.findViewById(R.id.tv_text);
        setContentView(view);

        popWidth = screenWidth - DensityUtil.dip2px(context, 12) * 2;
        marginTop = DensityUtil.dip2px(context, 3);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(popWidth);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setTouchable(true);
    }

    public void setText(String text) {
        textView.setText(text);
    }


    public void show(ImageView data) {
        int[] location = new int[2];
        data.getLocationOnScreen(location);
        setUpTriAngle(location, data);
        // x is the 12dp side margin, and y places the popup 3dp below the anchor's bottom edge.
        showAtLocation(data, Gravity.NO_GRAVITY, (screenWidth - popWidth) / 2, location[1] + data.getMeasuredHeight() + marginTop);
    }

    private void setUpTriAngle(int[] location, ImageView data) {
        // The cast requires the triangle's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) triangle.getLayoutParams();
        // Anchor x, minus the popup's left edge, plus half of (anchor width minus 8dp) centers an
        // 8dp pointer. At 3 px/dp, with screen 1080 and an anchor at x 500 that is 60 px wide: 500
        // - 36 + (60 - 24) / 2 = 482.
        layoutParams.leftMargin = location[0] - (screenWidth - popWidth) / 2 + (data.getMeasuredWidth() - DensityUtil.dip2px(data.getContext(), 8)) / 2;
        triangle.setLayoutParams(layoutParams);
    }
}
