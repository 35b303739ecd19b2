/*
 * Static helpers that show CommonBigAlertDialog prompts during order placement: a no-order notice,
 * a confirmation with an agree toggle, a quantity check built from a Stock, and a stop-loss
 * warning with a scrollable body. Every text comes through getStringOrEmpty, which gives "" when
 * the context is null, though the methods that build views from the context still need a real one.
 * Button listeners are optional, and the custom-view dialogs wrap each one in a null check inside
 * an instrumented click handler.
 */
package com.lorneza.trade.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.lorneza.trade.R;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TradeDialogs {

    /**
     * 显示提示函数
     *
     * type 为 1 时使用 trade_place_dialog_no_placeorder_new 文案
     */
    public static void showNoPlaceOrderDialog(Context context, int type, CommonBigAlertDialog.OnButtonClickListener confirmListener) {
        // The first listener slot is null, so only the second button, in the slot where
        // showPlaceValidateDialog passes its confirm listener, runs caller code.
        CommonBigAlertDialog.showCommonDialog(context,
                getStringOrEmpty(context, R.string.trade_place_dialog_title),
                type == 1 ? getStringOrEmpty(context, R.string.trade_place_dialog_no_placeorder_new) : getStringOrEmpty(context, R.string.trade_place_dialog_no_placeorder),
                getStringOrEmpty(context, R.string.trade_place_dialog_cancel_stop),
                getStringOrEmpty(context, R.string.trade_close_cancel), null, confirmListener, true);
    }

    private static String getStringOrEmpty(Context context, int resId) {
        return context == null ? "" : context.getString(resId);
    }

    public static void showValidDialog(final Context context, String validContent, CommonBigAlertDialog.OnButtonClickListener leftClickListener,
                                       CommonBigAlertDialog.OnButtonClickListener rightListener, DialogInterface.OnDismissListener onDismissListener) {
        final CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context);
        // The validContent text becomes the dialog title; the body comes from
        // layout_dialog_trade_place_valid.
        dialog.setTitle(validContent);
        dialog.setContentView(R.layout.layout_dialog_trade_place_valid);

        // The agree image acts as a checkbox. Tapping the whole layout flips its selected state,
        // and that state is read again when the dialog is dismissed.
        final ImageView imageAgreen = (ImageView) dialog.findViewById(R.id.image_agreen);
        LinearLayout layoutAgreen = (LinearLayout) dialog.findViewById(R.id.layout_agreen);
        layoutAgreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                imageAgreen.setSelected(!imageAgreen.isSelected());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setLeftButtonInfo(getStringOrEmpty(context, R.string.stock_ipo_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setRightButtonInfo(getStringOrEmpty(context, R.string.user_confirm), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The caller's dismiss listener runs only when the agree image is selected at
                // dismissal; dismissing with it unselected calls nothing.
                if (onDismissListener != null  && imageAgreen.isSelected()) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        });
        dialog.show();
    }

    public static void showPlaceValidateDialog(Context context, Stock stock, String volume,
                                               CommonBigAlertDialog.OnButtonClickListener cancelClickListener,
                                               CommonBigAlertDialog.OnButtonClickListener confirmClickListener) {
        String title = getStringOrEmpty(context, R.string.trade_place_validate_title);
        // The resource is a format string filled with the stock name, display code, trading unit
        // and volume, then parsed as HTML. toString drops the styling, so only plain text reaches
        // the dialog, and stock must not be null.
        Spanned content = Html.fromHtml(String.format(getStringOrEmpty(context, R.string.trade_place_validate_qty),
                stock.name, stock.getDisplayCode(), stock.getTradingUnit() + "", volume));
        String cancelBtn = getStringOrEmpty(context, R.string.trade_place_validate_left);
        String confirmBtn = getStringOrEmpty(context, R.string.trade_place_validate_right);
        CommonBigAlertDialog.showCommonDialog(context, title, content.toString(), cancelBtn, confirmBtn, cancelClickListener, confirmClickListener, true);
    }

    //type 为 1 时内容高度自适应，否则固定高度
    public static void showStopLossUnlegalDialog(int type, Context context, Spanned content,
                                                 CommonBigAlertDialog.OnButtonClickListener cancelClickListener,
                                                 CommonBigAlertDialog.OnButtonClickListener confirmClickListener) {
        String title = getStringOrEmpty(context, R.string.trade_place_validate_title);
        String cancelBtn = getStringOrEmpty(context, R.string.trade_place_validate_left);
        String confirmBtn = getStringOrEmpty(context, R.string.trade_place_validate_right);
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(context);
        dialog.setTitle(title);
        // The layout is inflated with no parent, and its NestedScrollView's height is set before
        // the view goes into the dialog.
        View containerView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_stop_loss_unlegal, null);
        NestedScrollView nestedScrollView = (NestedScrollView) containerView.findViewById(R.id.container);
        if (type == 1) {
            nestedScrollView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            // 560 is in pixels, so the fixed height looks different across screen densities;
            // longer content scrolls inside it.
            nestedScrollView.getLayoutParams().height = 560;
        }
        TextView tv = (TextView) containerView.findViewById(R.id.content1);
        // The content stays a Spanned here, so its styling is kept, unlike in
        // showPlaceValidateDialog.
        tv.setText(content);
        dialog.setContentView(containerView);
        dialog.setLeftButtonInfo(cancelBtn, new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setRightButtonInfo(confirmBtn, new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }
}
