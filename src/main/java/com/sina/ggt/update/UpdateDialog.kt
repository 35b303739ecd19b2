/*
 * Shows an update prompt with a version line and release notes, sending button clicks to
 * caller-set listeners. onCreate builds the views and copies the stored code and content into
 * them, so setCode and setContent take effect only if called before the dialog is shown or
 * followed by setText.
 */
package com.sina.ggt.update

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.sina.ggt.R

class UpdateDialog(context: Context?, var force: Boolean, var updateByMeFragment: Boolean) : Dialog(context) {

    var updateVersionView: TextView? = null
    var updateVesionCode = ""
    var updateContentView: TextView? = null
    var updateContent = ""
    var leftBtn: TextView? = null
    var rightBtn: TextView? = null
    var onLeftBtnClick: OnLeftBtnClick? = null
    var onRightBtnClick: OnRightBtnClick? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        initViews()
    }

    private fun initViews() {
        updateVersionView = findViewById<TextView>(R.id.new_vesion)
        updateContentView = findViewById<TextView>(R.id.new_vesion_content)
        leftBtn = findViewById<TextView>(R.id.left_btn)
        // Both listeners must be set before any click, or the !! throws at click time.
        leftBtn?.setOnClickListener { onLeftBtnClick!!.letfBtnClick(it) }
        rightBtn = findViewById<TextView>(R.id.right_btn)
        rightBtn?.setOnClickListener { onRightBtnClick!!.rightBtnClick(it) }

        // A forced update hides the left button, leaving the right one as the only choice.
        if (force) {
            rightBtn?.text = "下载安装(含重要更新)"
            leftBtn?.visibility = View.GONE
        } else {
            leftBtn?.visibility = View.VISIBLE
        }
        setText()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back skips the default handling only when force is true and updateByMeFragment is false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return if (force) {
                if (updateByMeFragment) {
                    super.onKeyDown(keyCode, event)
                } else {
                    false
                }
            } else {
                super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    interface OnLeftBtnClick {
        fun letfBtnClick(view: View)
    }

    interface OnRightBtnClick {
        fun rightBtnClick(view: View)
    }


    /**
     * Before onCreate the views are null, so this does nothing until initViews calls it.
     */
    fun setText() {
        updateVersionView?.text = "最新版本：V$updateVesionCode"
        updateContentView?.text = updateContent
    }

    fun setCode(code: String) {
        updateVesionCode = code
    }

    fun setContent(content: String) {
        updateContent = content
    }


}
