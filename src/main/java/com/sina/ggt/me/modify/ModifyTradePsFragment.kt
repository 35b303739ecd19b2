/*
 * Drives the trade-password change screen. The presenter picks one of three input states: a
 * 15-character limit, or one of two 8-character limits with different hints. The confirm button
 * sends the trimmed old, new and confirm values to the presenter, which reports back through
 * showSuccess or showHint. A customer-service line is shown and made dialable only when online
 * config supplies a hotline number.
 */
package com.sina.ggt.me.modify

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sina.ggt.NBBaseFragment
import com.sina.ggt.R
import com.sina.ggt.utils.OnlineConfigUtils
import com.sina.ggt.utils.SpannableUtils

import kotlinx.android.synthetic.main.fragment_modify_trade_ps.*

class ModifyTradePsFragment : NBBaseFragment<ModifyTradePresenter>(), ModifyTradePsView {

    // Caps all three fields at 15 characters, matching the 8–15 range in the hint. Only the
    // new-password field gets a hint.
    override fun showFDHKViewState() {
        et_ori_ps.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        et_new_ps.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        et_confirm_ps.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        et_new_ps.hint = "请输入8～15位字母/数字"
    }

    // Caps each field at 8 characters. A length filter limits count only, so the digits-only rule
    // in the hint is not enforced here.
    override fun showIBOrSaxoViewState() {
        et_ori_ps.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        et_new_ps.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        et_confirm_ps.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        et_new_ps.hint = "请输入8位数字"
    }

    // Uses the same 8-character cap as the IB/Saxo state and differs only in the hint text.
    override fun showFDGJState() {
        et_ori_ps.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        et_new_ps.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        et_confirm_ps.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        et_new_ps.hint = "设置8位交易密码"
    }

    // Finishes the hosting activity only if it is still attached, which closes the screen after
    // the toast.
    override fun showSuccess() {
        com.sina.ggt.utils.ToastUtils.show("修改成功")
        activity?.finish()
    }

    override fun showHint(s: String) {
        com.sina.ggt.utils.ToastUtils.show(s)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passes false for attachToRoot because the fragment manager attaches the returned view
        // itself.
        return inflater?.inflate(R.layout.fragment_modify_trade_ps, container, false)
    }

    override fun createPresenter(): ModifyTradePresenter {
        return ModifyTradePresenter(ModifyTradePsModel(), this)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No validation is done in the fragment; matching and length checks are left to
        // presenter.confirm.
        tv_confirm_modify.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The old, new and confirm values are all trimmed.
                presenter.confirm(activity,
                        et_ori_ps.editableText.toString().trim(),
                        et_new_ps.editableText.toString().trim(),
                        et_confirm_ps.editableText.toString().trim())
            }
        })
        val builder = SpannableStringBuilder()
        builder.append(activity.resources.getString(R.string.text_call_cus_service))
        // Records the prefix length so only the appended number is coloured. For example, a
        // 5-character prefix plus an 8-digit number colours the range 5 to 13.
        val length = builder.length
        // If config returns null, tv_call_service keeps its layout text and gets no click
        // listener.
        OnlineConfigUtils.getKeyCustomerServiceHotline(activity)?.let {
            builder.append(it)
            SpannableUtils.setTextForeground(builder, length, builder.length, Color.parseColor("#4c97ff"))
            tv_call_service.text = builder
            tv_call_service.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Re-reads the hotline at click time. ACTION_DIAL only opens the dialer with
                    // the number filled in, so no call is placed directly.
                    OnlineConfigUtils.getKeyCustomerServiceHotline(activity)?.let {
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + it)))
                    }
                }
            })
        }
    }
}
