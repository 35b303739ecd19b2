/*
 * Fetches a view model scoped to an activity or support fragment through ViewModelProviders, so
 * repeated requests from the same owner share one instance.
 */
package com.sina.ggt.arch

import android.arch.lifecycle.ViewModel
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

class ViewModelProvider {

    companion object {

        @JvmStatic
        fun <T : ViewModel?> getViewModel(context: Any, tClass: Class<T>): T? {
            if (context is FragmentActivity) {
                return android.arch.lifecycle.ViewModelProviders.of(context).get(tClass)
            } else if (context is Fragment) {
                return android.arch.lifecycle.ViewModelProviders.of(context).get(tClass)
            }
            // Any other kind of context gets null.
            return null
        }
    }

}
