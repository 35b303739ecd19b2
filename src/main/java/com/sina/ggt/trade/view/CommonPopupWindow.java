package com.sina.ggt.trade.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list of choices under a header cell of the FD trade screens: a tap reports the
 * position to the listener and closes the window; the caller shows it (showAsDropDown).
 */
public class CommonPopupWindow extends PopupWindow {

    public interface OnActionListener {
        void onClick(int position);
    }

    private CommonPopupWindow(View contentView, int width) {
        super(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets outside touches and the back key close the focusable window.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public static CommonPopupWindow build(Context context, int width, BaseAdapter adapter, final OnActionListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        final CommonPopupWindow popupWindow = new CommonPopupWindow(listView, width);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(position);
                }
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }
}
