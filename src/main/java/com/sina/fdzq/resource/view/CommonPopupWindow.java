/*
 * Builds focusable PopupWindows, either around a given view or around a ListView fed by an
 * adapter, and dims the host Activity while one exists. Every overload lowers the window alpha as
 * soon as it builds the popup and registers a dismiss listener that restores alpha 1. The dimming
 * therefore starts at build time, not when the popup is shown. The Context must be an Activity, or
 * the cast throws ClassCastException.
 */
package com.sina.fdzq.resource.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.fdzq.resource.R;
import com.sina.fdzq.resource.adapter.BaseAdapter;

public class CommonPopupWindow {

    /**
     * Writes the alpha back through setAttributes, which is what makes the window apply it; 0.6
     * dims the screen behind a popup and 1 undoes it.
     */
    private static void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }


    public static PopupWindow build(final Context context, int bgId, int width, View contentView) {
        // The popup is created at MATCH_PARENT width with focusable true, then narrowed by
        // setWidth, so the width argument decides the final width.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(bgId));
        popupWindow.setWidth(width);
        backgroundAlpha((Activity) context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
        return popupWindow;
    }


    public static PopupWindow build(final Context context, int bg, int width, final BaseAdapter baseAdapter,
                                    final OnActionListener actionListener) {
        View list = ViewGroup.inflate(context, R.layout.layout_pop_list, null);
        ListView listView = (ListView) list.findViewById(R.id.pop_listView);
        listView.setAdapter(baseAdapter);
        final PopupWindow popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(bg));
        popupWindow.setWidth(width);
        // A row tap reports its position to the optional listener, then dismisses the popup.
        // Dismissing in turn restores the Activity alpha through the dismiss listener. The trace
        // engine enter and exit calls bracket the handler and stay paired.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (actionListener != null) {
                    actionListener.onClick(position);
                }
                popupWindow.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        backgroundAlpha((Activity) context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
        return popupWindow;
    }

    /**
     * Takes an empty BitmapDrawable as background instead of a resource; otherwise it dims and
     * restores the window the same way as the first overload.
     */
    public static PopupWindow build(final Context context, int width, View contentView) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(width);
        backgroundAlpha((Activity) context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
        return popupWindow;
    }

    /**
     * Same as the three-argument form, but the dim level is the caller's alpha, e.g. 0.3 for a
     * darker backdrop; dismissal still resets it to 1.
     */
    public static PopupWindow build(final Context context, int width, View contentView, float alpha) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(width);
        backgroundAlpha((Activity) context, alpha);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
        return popupWindow;
    }

    /**
     * List variant without a background resource: the int named bg is what setWidth receives, and
     * the background is an empty BitmapDrawable.
     */
    public static PopupWindow build(final Context context, int bg, final BaseAdapter baseAdapter,
                                    final OnActionListener actionListener) {
        View list = ViewGroup.inflate(context, R.layout.layout_pop_list, null);
        ListView listView = (ListView) list.findViewById(R.id.pop_listView);
        listView.setAdapter(baseAdapter);
        final PopupWindow popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(bg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (actionListener != null) {
                    actionListener.onClick(position);
                }
                popupWindow.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        backgroundAlpha((Activity) context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
        return popupWindow;
    }

    /**
     * Receives the tapped row's position from the list overloads.
     */
    public interface OnActionListener {
        void onClick(int action);
    }
}
