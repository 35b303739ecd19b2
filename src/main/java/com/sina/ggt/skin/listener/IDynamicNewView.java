package com.sina.ggt.skin.listener;

import android.view.View;

import com.sina.ggt.skin.attrs.DynamicAttr;

import java.util.List;

/**
 * A skin-aware host (NBBaseActivity) that takes views created in code into skin changes.
 */
public interface IDynamicNewView {
    void dynamicAddView(View view, List<DynamicAttr> pDAttrs);
}
