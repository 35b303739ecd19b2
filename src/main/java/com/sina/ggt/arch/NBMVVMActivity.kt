/*
 * Activity base that fills viewModel in onCreate by finding a LifecycleViewModel subclass among
 * the type arguments of its generic superclasses, scoped to this activity.
 */
package com.sina.ggt.arch

import android.os.Bundle
import com.sina.ggt.NBActivityPresenter
import com.sina.ggt.NBBaseActivity
import java.lang.reflect.ParameterizedType

abstract class NBMVVMActivity<T : LifecycleViewModel> : NBBaseActivity<NBActivityPresenter<*, *>>() {

    var viewModel: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    private fun initViewModel() {
        var superClass: Class<*>? = this.javaClass
        while (viewModel == null && superClass != null) {
            val superType = superClass.genericSuperclass as ParameterizedType
            // Type arguments that are type variables rather than classes are ignored, so the
            // search moves up to the next superclass until one names a concrete view model.
            for (type in superType.actualTypeArguments) {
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
