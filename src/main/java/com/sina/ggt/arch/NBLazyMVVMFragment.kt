/*
 * Lazy fragment base that resolves its view model by reflection during onCreate, so viewModel is
 * set from then on when a subclass names a concrete LifecycleViewModel type.
 */
package com.sina.ggt.arch

import android.os.Bundle
import com.nortevio.appframework.BasePresenter
import com.sina.ggt.NBLazyFragment
import java.lang.reflect.ParameterizedType

/**
 * fragment base 封装了 mvp & mvvm
 */
open class NBLazyMVVMFragment<T : LifecycleViewModel> : NBLazyFragment<BasePresenter<*, *>>() {

    var viewModel: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    /**
     * For class Foo : NBLazyMVVMFragment<BarVM>(), Foo's generic superclass yields BarVM, a Class
     * assignable to LifecycleViewModel, so a fragment-scoped BarVM is fetched and the loop stops.
     */
    private fun initViewModel() {
        var superClass: Class<*>? = this.javaClass
        while (viewModel == null && superClass != null) {
            val superType = superClass.genericSuperclass as ParameterizedType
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
