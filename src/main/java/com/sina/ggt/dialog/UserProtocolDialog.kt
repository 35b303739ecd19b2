/*
 * Shows a protocol dialog whose body text is built from string resources into one styled
 * SpannableStringBuilder, with tappable phrases that open a web page. onCreate inflates the layout
 * and calls initView, which looks up the views, fills the body text, wires both buttons to an
 * optional listener and starts a one-second RxJava countdown delivered on the main thread. Each
 * tick writes the remaining seconds onto the right button; once the count reaches zero the tick
 * enables the button and the countdown unsubscribes itself. Outside taps are ignored, and back key
 * events with a repeat count of zero are consumed.
 */
package com.sina.ggt.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.sina.ggt.R
import com.sina.ggt.support.webview.WebViewActivityUtil
import com.sina.ggt.utils.Constant

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * 用户协议弹窗，倒计时结束后才可同意
 */
class UserProtocolDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.BaseDialog) : Dialog(context, themeResId) {

    private var userProtocolDialogClickListener: UserProtocolDialogClickListener? = null
    /**
     * Holds the countdown started in initView; unsub releases it after the last tick.
     */
    private var subscribe: Subscription? = null
    private var userProtocolLeft: TextView? = null
    private var userProtocolRight: TextView? = null
    /**
     * The public title and content views have private setters and are only assigned in initView,
     * so they stay null until onCreate has run.
     */
    var tvTitle: TextView? = null
        private set
    var tvContent: TextView? = null
        private set

    /**
     * Seconds left before the right button is enabled; each countdown tick decreases it by one.
     */
    private var delayTime: Long = 5

    interface UserProtocolDialogClickListener {

        fun leftClick()

        fun rightClick()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_protocol)
        initView()
    }

    private fun initView() {
        userProtocolLeft = findViewById<TextView>(R.id.user_protocol_left) as TextView
        userProtocolRight = findViewById<TextView>(R.id.user_protocol_right) as TextView
        tvTitle = findViewById(R.id.title) as TextView
        tvContent = findViewById(com.nortevio.ngt.player.R.id.content) as TextView

        dealTvContent()

        // The left button only forwards to the listener and does not dismiss the dialog itself;
        // with no listener set, the tap does nothing.
        userProtocolLeft!!.setOnClickListener { v ->
            if (userProtocolDialogClickListener != null) {
                userProtocolDialogClickListener!!.leftClick()
            }
        }

        // The right button calls rightClick and then dismisses, but only when a listener is set,
        // so without one the tap neither notifies nor closes the dialog.
        userProtocolRight!!.setOnClickListener { v ->
            if (userProtocolDialogClickListener != null) {
                userProtocolDialogClickListener!!.rightClick()
                dismiss()
            }
        }

        //不允许外部点击取消
        setCanceledOnTouchOutside(false)

        //倒计时
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<Long> {
                    // Trace with delayTime 5: ticks one to five show 5s down to 1s, the sixth tick
                    // sees 0, shows the plain label and enables the button, and the decrement to
                    // -1 then stops the countdown.
                    override fun call(aLong: Long?) {

                        if (delayTime > 0) {
                            userProtocolRight?.text = "我已阅读并同意($delayTime" + "s)"
                        } else {
                            userProtocolRight?.text = "我已阅读并同意"
                            userProtocolRight?.isEnabled = true
                        }


                        // Decrementing after the display keeps the count shown on each tick equal
                        // to the seconds still remaining.
                        delayTime--
                        if (delayTime < 0) {
                            //倒计时自动取消
                            unsub()
                        }
                    }
                })

        // Returning true consumes the event, so a back press whose repeat count is zero does not
        // reach the dialog's default back handling; repeated events return false and pass on.
        setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (event.repeatCount == 0)
                        true
                    else false
                }
                else -> false
            }
        })

    }


    /**
     * The null and isUnsubscribed checks make a repeated call harmless.
     */
    private fun unsub() {
        if (subscribe != null && !subscribe!!.isUnsubscribed()) {
            subscribe!!.unsubscribe()
        }
        subscribe?.isUnsubscribed()
    }


    /**
     * LinkMovementMethod is needed for the TextView to deliver taps to the ClickableSpans built in
     * setSpan.
     */
    private fun dealTvContent() {
        val spannableStringBuilder = spannableStringBuilder()
        tvContent!!.text = spannableStringBuilder
        tvContent!!.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Segments are appended in a fixed order, and each setSpan call styles only the text it
     * appends. The third, fifth and eleventh segments are appended without spans, and the tenth
     * segment is placed after the ninth, near the end.
     */
    private fun spannableStringBuilder(): SpannableStringBuilder {
        val contentFirst = context.resources.getString(R.string.user_protocol_text_first)
        val contentTenth = context.resources.getString(R.string.user_protocol_text_content_tenth)
        val contentSecond = context.resources.getString(R.string.user_protocol_text_content_second)
        val contentThird = context.resources.getString(R.string.user_protocol_text_content_third)
        val contentFourth = context.resources.getString(R.string.user_protocol_text_content_fourth)
        val contentFifth = context.resources.getString(R.string.user_protocol_text_content_fifth)
        val contentSixth = context.resources.getString(R.string.user_protocol_text_content_sixth)
        val contentSeventh = context.resources.getString(R.string.user_protocol_text_content_seventh)
        val contentSeventh_1 = context.resources.getString(R.string.user_protocol_text_content_seventh_1)
        val contentEighth = context.resources.getString(R.string.user_protocol_text_content_eighth)
        val contentNinth = context.resources.getString(R.string.user_protocol_text_content_ninth)
        val contentEleventh = context.resources.getString(R.string.user_protocol_text_eleventh)
        val builder = SpannableStringBuilder()
        setSpan(contentFirst, builder, "《隐私政策》", false, Constant.getUserPersonalUrl(), context.resources.getString(R.string.user_personal_deal))
        setSpan(contentSecond, builder, "《隐私政策》", true, Constant.getUserPersonalUrl(), context.resources.getString(R.string.user_personal_deal))
        builder.append(contentThird)
        setSpan(contentFourth, builder, "《权限开启说明》", true, Constant.getSystemPermissionUrl(), context.resources.getString(R.string.system_permission))
        builder.append(contentFifth)
        setSpan(contentSixth, builder, "", true, "", "")
        setSpan(contentSeventh, builder, "", true, "", "")
        setSpan(contentSeventh_1, builder, "《隐私政策》", false, Constant.getUserPersonalUrl(), context.resources.getString(R.string.user_personal_deal))
        setSpan(contentEighth, builder, "《权限开启说明》", false, Constant.getSystemPermissionUrl(), context.resources.getString(R.string.system_permission))
        setSpan(contentNinth, builder, "《隐私政策》", true, Constant.getUserPersonalUrl(), context.resources.getString(R.string.user_personal_deal))
        setSpan(contentTenth, builder, "《权限开启说明》", true, Constant.getSystemPermissionUrl(), context.resources.getString(R.string.system_permission))
        builder.append(contentEleventh)
        return builder
    }

    /**
     * Appends content and covers the first occurrence of linkText in it with a click span and a
     * colour span. When isBold is true, the whole appended segment is also made bold.
     */
    private fun setSpan(content: String, builder: SpannableStringBuilder, linkText: String, isBold: Boolean, url: String, title: String) {
        val start = builder.length
        // Offsets are computed before the append, so they are relative to the segment's place in
        // the builder. For example, with a builder length of 10 and linkText found at index 2 with
        // length 6, the link covers 12 up to 18.
        val spanStart =  builder.length + getSpanStart(content, linkText)
        val spanEnd = builder.length + getSpanEnd(content, linkText)
        builder.append(content)
        val clickSpan = object : ClickableSpan() {
            // Keeps the default link styling from super but removes the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                // Each span captures its own url and title, so every link opens its own page
                // through WebViewActivityUtil.
                context.startActivity(WebViewActivityUtil.buildIntent(context, url, title))
            }
        }
        builder.setSpan(clickSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF00A1FC"))
        val styleSpan = StyleSpan(Typeface.BOLD)
        if (isBold) {
            // The bold span runs from the segment start to the new builder end, covering the whole
            // appended content rather than only the link.
            builder.setSpan(styleSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        builder.setSpan(colorSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    }

    private fun getSpanStart(content: String, linkText: String): Int {
        return content.indexOf(linkText)
    }

    private fun getSpanEnd(content: String, linkText: String): Int {
        return content.indexOf(linkText) + linkText.length
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun show() {
        super.show()
    }


    /**
     * Each call replaces the previous listener. Until one is set, neither button reacts.
     */
    fun setUserProtocolDialogClickListener(userProtocolDialogClickListener: UserProtocolDialogClickListener) {
        this.userProtocolDialogClickListener = userProtocolDialogClickListener
    }
}
