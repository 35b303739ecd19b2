/*
 * An RxModel subclass whose loadData does nothing and returns.
 */
package com.sina.ggt.newhome.model

import com.nortevio.mvp.framework.model.RxModel

class LZJPListModel : RxModel() {

    fun loadData() {
    }


}
