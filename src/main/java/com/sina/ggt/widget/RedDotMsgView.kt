/*
 * Shows a message icon with a red dot on top, and the dot's visibility follows sticky RedDotEvent
 * posts on EventBus. The view subscribes only while attached, so on each attach it gets the last
 * sticky event and sets the dot from it. A click posts a sticky hide event and then calls the
 * optional listener.
 */
package com.sina.ggt.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.sina.ggt.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RedDotMsgView : RelativeLayout {

    private lateinit var ivMsg: ImageView
    private lateinit var viewDot: View

    var listener: (() -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        val inflater = LayoutInflater.from(context)
        ivMsg = inflater.inflate(R.layout.layout_iv_msg, this, false) as ImageView
        addView(ivMsg)

        viewDot = inflater.inflate(R.layout.view_dot, this, false)
        val lp = viewDot.layoutParams as LayoutParams
        // These rules point at R.id.iv_msg, so the dot lines up with the icon's top-right corner
        // only if the inflated icon carries that id.
        lp.addRule(ALIGN_RIGHT, R.id.iv_msg)
        lp.addRule(ALIGN_TOP, R.id.iv_msg)
        addView(viewDot)

        viewDot.visibility = View.GONE

        setOnClickListener {
            // Posting a sticky false replaces any earlier sticky show, so views attached later
            // also start with the dot hidden.
            EventBus.getDefault().postSticky(RedDotEvent(false))
           listener?.invoke()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Because the subscription is sticky, registering in onAttachedToWindow delivers the last
     * RedDotEvent at once, and MAIN keeps the visibility change on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onRedDotEvent(event: RedDotEvent) {
        viewDot.visibility = if (event.show) View.VISIBLE else View.GONE
    }
}
