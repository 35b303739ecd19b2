/*
 * Screen where the user types an ID number to prove they own the account. Tapping the verify
 * button passes the typed text to ValidIdCardPresenter, which answers through showHint or
 * showSuccess. On success the fragment toasts, hides the keyboard and tells
 * ResetTradePassWordActivity to move on. The screen also shows a customer-service line with the
 * hotline coloured from the current skin and tappable.
 */
package com.sina.ggt.me.reset.validId

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sina.ggt.NBBaseFragment
import com.sina.ggt.R
import com.sina.ggt.me.reset.ResetTradePassWordActivity
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.utils.OnlineConfigUtils
import com.sina.ggt.utils.SpannableUtils
import com.sina.ggt.utils.ToastUtils
import com.sina.ggt.widget.ClearableEditText

class ValidIdCardFragment : NBBaseFragment<ValidIdCardPresenter>(), ValidIdCardView {
    /**
     * Every hint from the presenter, local or server, is shown as a toast.
     */
    override fun showHint(hint: String) {
        ToastUtils.show(hint)
    }

    override fun showSuccess() {
        ToastUtils.show("验证成功")
        // The keyboard is hidden before the host advances. A host of any other type gets only the
        // toast.
        hideSoftKeyboard()
        (activity as? ResetTradePassWordActivity)?.validIdCardSuccess()
    }

    override fun createPresenter(): ValidIdCardPresenter {
        // Each presenter gets a fresh model and this fragment as its view.
        return ValidIdCardPresenter(ValidIdCardModel(), this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.fragment_valid_id_card, container, false)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        view!!.findViewById<TextView>(R.id.tv_valid).setOnClickListener({
            // The field is read at tap time, so whatever it holds then is checked. activity!!
            // assumes the fragment is still attached.
            presenter.validId(activity!!,view!!.findViewById<ClearableEditText>(R.id.et_id).editableText.toString())
        })
        val spantableString = SpannableStringBuilder()
        spantableString.append(activity!!.resources.getString(R.string.text_call_cus_service))
        // The hotline colour comes from SkinManager, so it follows the active theme.
        var start = spantableString.length
        var phoneText = OnlineConfigUtils.getKeyCustomerServiceHotline(activity)
        // Without a configured hotline, the line keeps its layout default and gets no click
        // handler.
        if (phoneText != null) {
            spantableString.append(phoneText)
            SpannableUtils.setTextForeground(spantableString, start, spantableString.length, SkinManager.getInstance().getColor(R.color.reset_password_phone_color))

            val textView = view!!.findViewById<TextView>(R.id.tv_call_service)
            textView.text = spantableString
            view!!.findViewById<TextView>(R.id.tv_call_service).setOnClickListener { view ->
                (activity as? ResetTradePassWordActivity)?.callCustomerService()
            }
        }
    }
}
