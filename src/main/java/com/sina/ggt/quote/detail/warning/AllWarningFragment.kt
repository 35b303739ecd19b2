/*
 * Hosts the list of all stock warnings: it sets up the adapter and RecyclerView, groups the
 * warnings the presenter delivers by stock, and handles deletion. A delete tap opens a reused
 * confirmation dialog whose confirm button asks the presenter to remove the whole group. On
 * success the fragment hides the loading dialog, shows a toast and requests the full list again.
 * An edit tap opens WarningActivity for that stock.
 */
package com.sina.ggt.quote.detail.warning

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortevio.mvp.framework.model.RxModel
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.dialog.LiveHintDialog
import com.sina.ggt.dialog.LoadingDialog
import com.sina.ggt.httpprovider.data.Warning
import com.sina.ggt.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_all_warning.*

class AllWarningFragment : NBLazyFragment<AllWarningPresenter>(), AllWarningView {

    var adapter: AllWarningAdapter? = null
    private var loadingDialog: LoadingDialog? = null
    private var deleteWarningDialog: LiveHintDialog? = null

    companion object {
        @JvmStatic
        fun buildFragment(): AllWarningFragment {
            return AllWarningFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_all_warning, container, false)
    }

    override fun createPresenter(): AllWarningPresenter {
        return AllWarningPresenter(RxModel(), this)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the progress state is shown here; showContent or showEmpty switch the panel once
        // the presenter reports.
        all_warning_pc.justShowProgress()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        adapter = AllWarningAdapter()
        adapter?.editListener = {
            activity.startActivity(WarningActivity.buildIntent(activity, it))
        }

        adapter?.deleteListener = {
            showDialog(it)
        }
        all_warning_rv.layoutManager = LinearLayoutManager(activity)
        all_warning_rv.adapter = adapter
    }

    // The dialog is built once, but the listener is set on every call so confirm deletes the group
    // tapped most recently, not the first one.
    private fun showDialog(warningList: List<Warning>) {
        if (deleteWarningDialog == null) {
            deleteWarningDialog = LiveHintDialog(activity as Context)
            deleteWarningDialog?.setTitleText("确认删除吗")
            deleteWarningDialog?.setContentText("")
            deleteWarningDialog?.setLeftText(getString(R.string.cancel))
            deleteWarningDialog?.setRightText(getString(R.string.confirm))
        }
        deleteWarningDialog?.setOnLiveHintListener(object : LiveHintDialog.OnLiveHintListener {
            override fun onLiveHintConfirm() {
                presenter.deleteWarning(warningList)
            }

            override fun onLiveHintCancel() {
            }
        })
        deleteWarningDialog?.show()
    }

    override fun showDeleteSuccess() {
        hideLoading()
        ToastUtils.show("删除成功")
        presenter.getAllWarning()
    }

    override fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity)
        }
        loadingDialog?.setCancelable(false)
        loadingDialog?.setCanceledOnTouchOutside(false)
        // The dialog is shown only if it is not already visible, so overlapping requests do not
        // stack dialogs; the !! cannot fail because the dialog was just created if it was absent.
        if (!loadingDialog?.isShowing!!) {
            loadingDialog?.show()
        }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    //  股票一致的告警合并为一组
    override fun showAllWarning(list: List<Warning>) {
        // The key is market plus instrument, and LinkedHashMap keeps first-seen order, so warnings
        // A(sh 600000), B(hk 00700), C(sh 600000) become rows [A, C] then [B]. Every group holds
        // at least one warning, which the adapter's index 0 read relies on.
        val map = LinkedHashMap<String, ArrayList<Warning>>()
        for (warning in list) {
            var key: String = warning.market + warning.instrument
            var value = map.get(key)
            if (value == null) {
                value = arrayListOf()
                map.put(key, value)
            }
            value.add(warning)
        }
        adapter?.setData(ArrayList(map.values))
    }

    override fun showEmpty() {
        all_warning_pc.showEmpty()
    }

    override fun showContent() {
        all_warning_pc.showContent()
    }
}
