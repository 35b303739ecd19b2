/*
 * Makes the tail of the stock_hk_tips text clickable. Tapping it opens a CommonBigAlertDialog that
 * shows the contact_service_phone text with cancel and call buttons, and the call button opens the
 * phone dialer with that number filled in. setServicePhoneLink installs the span and the movement
 * method on the TextView, and ServicePhoneSpan handles the tap.
 */
package com.lorneza.trade.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class ServicePhoneLinker {

    public void setServicePhoneLink(TextView tv, Context context) {
        SpannableString sp = new SpannableString(tv.getContext().getString(R.string.stock_hk_tips));
        // The span runs from character 39 to the end, so the string must be at least 39 characters
        // long or setSpan throws. Wording that differs in another language shifts which words are
        // clickable.
        sp.setSpan(new ServicePhoneSpan(context), 39, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the highlight colour
        // shows while the link is pressed.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.parseColor("#3F76CB"));
        tv.setText(sp);
    }

    @NBSInstrumented
    class ServicePhoneSpan extends ClickableSpan {

        private Context context;

        public ServicePhoneSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            // The NBSActionInstrumentation enter and exit calls bracket each click handler for the
            // NBS instrumentation; the cancel button does nothing else.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            CommonBigAlertDialog.creatDialog(context)
                    .setMessage(context.getString(R.string.contact_service_phone))
                    .setLeftButtonInfo(context.getString(R.string.cancel), new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    })
                    .setRightButtonInfo(context.getString(R.string.call_phone), new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // ACTION_DIAL only pre-fills the dialer and needs no call permission.
                            // Newlines are removed from the resource text so that it forms a
                            // single tel: URI.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.contact_service_phone).trim().replaceAll("\n", "")));
                            context.startActivity(intent);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }).show();
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
