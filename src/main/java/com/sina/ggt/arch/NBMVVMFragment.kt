package com.sina.ggt.arch

import android.os.Bundle
import com.sina.ggt.NBBaseFragment
import com.sina.ggt.NBFragmentPresenter
import java.lang.reflect.ParameterizedType

open class NBMVVMFragment<T : LifecycleViewModel> : NBBaseFragment<NBFragmentPresenter<*, *>>() {

    var viewModel: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so viewModel is null before this point.
        initViewModel()
    }

    /**
     * Finds the view model class from the first generic superclass that names one concretely. The
     * loop stops once viewModel is non-null, and an unparameterized superclass met before a match
     * is skipped.
     */
    private fun initViewModel() {
        var superClass: Class<*>? = this.javaClass
        while (viewModel == null && superClass != null) {
            val superType = superClass.genericSuperclass as? ParameterizedType
            for (type in superType?.actualTypeArguments.orEmpty()) {
                if (type is Class<*>) {
                    if (LifecycleViewModel::class.java.isAssignableFrom(type)) {
                        viewModel = ViewModelProvider.getViewModel(this, type as Class<T>)
                    }
                }
            }
            superClass = superClass.superclass
        }
    }
}
