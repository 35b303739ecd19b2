/*
 * Defines the list view contract that TeachAreaNewsPresenter drives with wrapped StockNews items.
 */
package com.sina.ggt.newhome.activity.teacharea

import com.sina.ggt.httpprovider.data.StockNews
import com.sina.ggt.support.adapterHeler.MultiEntityWrapper
import com.sina.ggt.support.fragment.IListView

interface TeachAreaNewsListView : IListView<MultiEntityWrapper<StockNews>>
