/*
 * Shows the address the reset email went to, taken from the user's email field. A confirm button
 * closes the host activity. A customer-service line appends the configured hotline in a highlight
 * colour and makes it tappable. The fragment is built in two steps: the layout is inflated first,
 * then the views are filled once the view exists.
 */
package com.sina.ggt.me.reset.email

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sina.ggt.NBBaseFragment
import com.sina.ggt.NBFragmentPresenter
import com.sina.ggt.R
import com.sina.ggt.me.UserHelper
import com.sina.ggt.me.reset.ResetTradePassWordActivity
import com.sina.ggt.utils.OnlineConfigUtils
import com.sina.ggt.utils.SpannableUtils

class SendEmailSuccessFragment : NBBaseFragment<NBFragmentPresenter<*, *>>() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null inflater yields a null view.
        val view = inflater?.inflate(R.layout.fragment_send_email_success, container, false)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // view!! relies on running from onViewCreated, after the view exists.
        val email = view!!.findViewById<TextView>(R.id.tv_op_email)
        val user = UserHelper.getInstance().fdUser
        email.text = user.email


        // Confirm finishes the whole host activity rather than just this fragment.
        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener { view -> activity?.finish() }
        val spantableString = SpannableStringBuilder()
        spantableString.append(activity!!.resources.getString(R.string.text_call_cus_service))
        // start marks where the hotline begins, so only the number is coloured. For example, a
        // 6-character prefix plus an 11-digit number colours characters 6 to 17.
        var start = spantableString.length
        var phoneText = OnlineConfigUtils.getKeyCustomerServiceHotline(activity)
        // With no configured hotline, the call-service text and its click are left as the layout
        // has them.
        if (phoneText != null) {
            spantableString.append(phoneText)
            SpannableUtils.setTextForeground(spantableString, start, spantableString.length, Color.parseColor("#4c97ff"))

            val textView = view!!.findViewById<TextView>(R.id.tv_call_service)
            textView.text = spantableString
            // The tap does something only when the host is ResetTradePassWordActivity.
            view!!.findViewById<TextView>(R.id.tv_call_service).setOnClickListener { view ->
                (activity as? ResetTradePassWordActivity)?.callCustomerService()
            }
        }
    }

}
