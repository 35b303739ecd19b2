/*
 * View contract for the AH list that adds nothing to IListView.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.support.fragment.IListView

interface AhListView : IListView<MultiItemEntity> {
}
