/*
 * Reapplies a ListView's divider from the current skin, choosing colour, drawable or mipmap by the
 * attribute's value type.
 */
package com.lorneza.trade.view.skin.attr;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.attrs.SkinAttr;

/**
 * divider: a ListView's divider, a colour or a drawable of the current skin; the divider keeps its
 * height.
 */
public class ListViewAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        if (!(view instanceof ListView)) {
            return;
        }
        ListView listView = (ListView) view;
        // setDivider replaces the divider height with the new drawable's intrinsic height (-1 for
        // a ColorDrawable), so the height is read first and restored afterwards.
        int height = listView.getDividerHeight();
        if (isColorValueType()) {
            listView.setDivider(new ColorDrawable(SkinManager.getInstance().getColor(attrValueRefId)));
        } else if (isDrawableValueType()) {
            listView.setDivider(SkinManager.getInstance().getDrawable(attrValueRefId));
        } else if (isMipmapValueType()) {
            listView.setDivider(SkinManager.getInstance().getMipmap(attrValueRefId));
        } else {
            return;
        }
        listView.setDividerHeight(height);
    }
}
