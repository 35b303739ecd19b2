/*
 * Builds focusable PopupWindow instances with a fixed width: one lists adapter items and reports
 * the tapped position, the other wraps a caller's view and dims the host Activity while it is
 * open. Neither method shows the popup; the caller positions and shows the returned window.
 */
package com.lorneza.trade.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorneza.trade.R;
import com.lorneza.trade.view.listview.BaseAdapter;

public class CommonPopupWindow {

    public static PopupWindow buildUpTrianglePopupWindow(final Context context, int dstWidth, BaseAdapter baseAdapter, final OnActionListener onActionListener) {
        final View contentView = ViewGroup.inflate(context, R.layout.layout_pop_up_triangle_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.pop_listView);

        listView.setAdapter(baseAdapter);

        final PopupWindow popupWindow = new PopupWindow(
                contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The empty background drawable lets touches outside the popup and the back key dismiss
        // it; the MATCH_PARENT width given to the constructor is replaced by dstWidth right after.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setWidth(dstWidth);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the position before the popup closes.
                if (onActionListener != null) {
                    onActionListener.onClick(position);
                }
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Dims the Activity window to alpha as soon as the popup is built, not when it is shown, so it
     * should be shown right away; the dismiss listener restores full opacity. context has to be an
     * Activity.
     */
    public static PopupWindow build(final Context context, int dstWidth, final View contentView, float alpha) {

        final PopupWindow popupWindow = new PopupWindow(
                contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setWidth(dstWidth);

        backgroundAlpha((Activity) context, alpha);

        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
        return popupWindow;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private static void backgroundAlpha(Activity activity, float bgAlpha) {
        // 0.0-1.0
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Writing the attributes back through setAttributes is what makes the window apply the new
        // alpha; 1f restores full opacity.
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public interface OnActionListener {
        void onClick(int position);
    }
}
