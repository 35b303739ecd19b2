/*
 * Shows the email step of the trade password reset. If the logged-in user has a non-blank email,
 * it shows that email and a send button that asks the presenter to send the reset mail. Otherwise
 * it shows the customer service hotline, and the send button calls customer service instead. The
 * presenter reports back through showHint, which shows a toast, and showSuccess. Calls to the host
 * are skipped when the host is not a ResetTradePassWordActivity.
 */
package com.sina.ggt.me.reset.email

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sina.ggt.NBBaseFragment
import com.sina.ggt.R
import com.sina.ggt.me.UserHelper
import com.sina.ggt.me.reset.ResetTradePassWordActivity
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.utils.OnlineConfigUtils
import com.sina.ggt.utils.SpannableUtils
import com.sina.ggt.utils.ToastUtils

class SendEmailFragment : NBBaseFragment<SendEmailPresenter>(), SendEmailView {

    override fun showHint(messgae: String) {
        ToastUtils.show(messgae)
    }

    /**
     * After the toast, the host activity is told to show its success state. This is skipped
     * silently when the host is another activity.
     */
    override fun showSuccess() {
        ToastUtils.show("已发送")
        (activity as? ResetTradePassWordActivity)?.showSendSuccess()
    }

    /**
     * Each presenter gets a new SendEmailModel and this fragment as its view.
     */
    override fun createPresenter(): SendEmailPresenter {
        return SendEmailPresenter(SendEmailModel(), this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_send_email
    }

    /**
     * The super call must run first so the view exists. The hotline listener is set before
     * checkEmailIsNull, which may then hide that view or change its text.
     */
    override fun onViewCreated(view: View?, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initViews()
        checkEmailIsNull()
    }

    private fun initViews() {
        //拨打客服电话
        view!!.findViewById<TextView>(R.id.tv_call_service)
                .setOnClickListener { callPhone() }
    }

    /**
     * All three checks must pass. For example, an email of "   " counts as missing, and so does a
     * null fdUser.
     */
    private fun checkEmailIsNull() {
        if (UserHelper.getInstance().fdUser != null &&
                UserHelper.getInstance().fdUser.email != null &&
                //isBlank函数判断一个字符串是否为空或是空格字符串
                UserHelper.getInstance().fdUser.email.isNotBlank()) {
            showHasEmailUi()
        } else {
            showNoEmailUi()
        }
    }

    private fun showHasEmailUi() {
        view!!.findViewById<ImageView>(R.id.iv_email).setImageDrawable(getThemeMipmap(R.mipmap.ggt_ic_email))
        view!!.findViewById<TextView>(R.id.tv_op_email).text = UserHelper.getInstance().fdUser.email
        view!!.findViewById<TextView>(R.id.tv_send).text = requireActivity().resources.getString(R.string.text_send_reset_email)
        // The label comes first, and its length marks where the coloured hotline span starts. For
        // example, a 6-character label plus an 11-digit hotline colours the range 6 to 17.
        val sbPhoneText = SpannableStringBuilder()
        sbPhoneText.append(requireActivity().resources.getString(R.string.text_call_cus_service))
        val tvPhoneFirstLength = sbPhoneText.length
        val ridePhone = OnlineConfigUtils.getKeyCustomerServiceHotline(activity)
        // With no configured hotline, the phone text is left unset.
        if (ridePhone != null) {
            sbPhoneText.append(ridePhone)
            SpannableUtils.setTextForeground(sbPhoneText, tvPhoneFirstLength, sbPhoneText.length,
                    SkinManager.getInstance().getColor(R.color.reset_password_phone_color))
            view!!.findViewById<TextView>(R.id.tv_call_service).text = sbPhoneText
        }
        // The send button forwards the host activity to the presenter. The result comes back
        // through showHint or showSuccess.
        view!!.findViewById<TextView>(R.id.tv_send).setOnClickListener { presenter.sendResetEmail(
                requireActivity()
        ) }
    }

    /**
     * This reuses the email fields to show the hotline. The send button is turned into a call
     * button, and the separate call link is hidden but keeps its space in the layout.
     */
    private fun showNoEmailUi() {
        view!!.findViewById<ImageView>(R.id.iv_email).setImageResource(R.mipmap.ic_email_null)
        view!!.findViewById<TextView>(R.id.tv_op_email_hint).text = "您未设置开户邮箱，请联系客服"
        view!!.findViewById<TextView>(R.id.tv_op_email).text = OnlineConfigUtils.getKeyCustomerServiceHotline(activity)
        view!!.findViewById<TextView>(R.id.tv_call_service).visibility = View.INVISIBLE
        view!!.findViewById<TextView>(R.id.tv_send).text = "拨打客服电话"
        view!!.findViewById<TextView>(R.id.tv_send).setOnClickListener { callPhone() }
    }

    /**
     * This does nothing when the host is not a ResetTradePassWordActivity.
     */
    private fun callPhone() {
        (activity as? ResetTradePassWordActivity)?.callCustomerService()
    }
}
