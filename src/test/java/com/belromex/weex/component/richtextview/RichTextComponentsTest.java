/*
 * Robolectric tests of two rich text components, run against a real Activity and a page whose
 * fireEvent is overridden so that events can be checked. The first test builds YtxRichText from a
 * JSON array of pieces and checks both the shown text and the event a tapped piece sends. The
 * second gives WXRichTextView a prepared layout and checks that a touch reaches a ClickableSpan.
 */
package com.belromex.weex.component.richtextview;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The rich text components a Weex page lays out: coloured pieces whose taps reach the page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RichTextComponentsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * Each fired event is recorded as its type followed by the params map's toString, e.g.
     * richClick{code=00700}.
     */
    private final WXSDKInstance page = new WXSDKInstance(activity) {
        @Override
        public void fireEvent(String ref, String type, Map<String, Object> params) {
            events.add(type + params);
        }
    };

    @Test
    public void ytxRichTextShowsThePiecesAndSendsTheTappedData() {
        RichTextDomObject dom = new RichTextDomObject();
        String text = "[{\"text\":\"腾讯\",\"color\":\"#FF0000\",\"data\":{\"code\":\"00700\"}},{\"text\":\"涨了\"}]";
        dom.getAttrs().put(YtxRichText.TEXT, text);
        YtxRichText component = new YtxRichText(page, dom, null);
        component.setText(text);
        TextView view = component.getHostView();
        assertEquals("腾讯涨了", view.getText().toString());
        // The first piece covers offsets 0 to 2, so the span found there belongs to it and carries
        // its data object.
        ClickableSpan[] links = ((Spanned) view.getText()).getSpans(0, 2, ClickableSpan.class);
        links[0].onClick(view);
        assertEquals("[richClick{code=00700}]", events.toString());
    }

    @Test
    public void wxRichTextViewPassesATapOnALinkToIt() {
        WXRichText component = new WXRichText(page, new RichTextDomObject(), null);
        WXRichTextView view = (WXRichTextView) component.getHostView();
        List<String> clicked = new ArrayList<>();
        SpannableString text = new SpannableString("点我看看");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicked.add("link");
            }
        }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A 500 pixel wide StaticLayout fits the whole text on the first line, so point (1,1) lies
        // on the first character, which the span covers.
        view.setTextLayout(new StaticLayout(text, new TextPaint(), 500, Layout.Alignment.ALIGN_NORMAL, 1, 0, false));
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, with no ACTION_DOWN before it.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("[link]", clicked.toString());
    }
}
