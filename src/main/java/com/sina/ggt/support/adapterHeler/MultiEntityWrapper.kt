/*
 * Base for multi-type list rows that carry one wrapped data value.
 */
package com.sina.ggt.support.adapterHeler

import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class MultiEntityWrapper<T>(var data: T) : MultiItemEntity {
}
