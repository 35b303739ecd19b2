/*
 * For views that opt in, the factory creates the view itself and stores in skinItems a SkinAttr
 * copy for every supported attribute whose value is a resource reference. addItem applies these at
 * once when a named skin is active, so a newly inflated view already matches it. applySkin later
 * reapplies every entry from SkinManager's current skin. Returning null hands creation back to the
 * inflater's default path.
 */
package com.sina.ggt.skin;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import com.sina.ggt.skin.attrs.DynamicAttr;
import com.sina.ggt.skin.attrs.SkinAttr;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * LayoutInflater factory of a skin-aware activity: it creates the views whose tag has
 * skin:enable="true", records their skinnable attributes (AttrFactory) that point at resources,
 * and re-applies them from the current skin on applySkin(). Views made in code join through
 * dynamicAddSkinEnableView.
 */
public class SkinInflaterFactory implements LayoutInflater.Factory {
    /**
     * These packages are tried in turn for an unqualified tag. For example, SurfaceView fails as
     * android.widget.SurfaceView and then loads as android.view.SurfaceView.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    /**
     * The map is keyed by the View itself and keeps insertion order, so it holds every recorded
     * view until clean() is called.
     */
    private final Map<View, List<SkinAttr>> skinItems = new LinkedHashMap<>();

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (!attrs.getAttributeBooleanValue(SkinConfig.NAMESPACE, SkinConfig.ATTR_SKIN_ENABLE, false)) {
            return null;
        }
        View view = createView(name, context, attrs);
        if (view != null) {
            List<SkinAttr> skinAttrs = new ArrayList<>();
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String attrName = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);
                // Only "@" followed by a decimal id is used; for "@123", substring(1) gives 123.
                // "#ffffff" fails the startsWith check, and a value like "@color/x" fails parseInt
                // and is caught below.
                if (AttrFactory.isSupportedAttr(attrName) && value != null && value.startsWith("@")) {
                    try {
                        SkinAttr attr = newAttr(context, attrName, Integer.parseInt(value.substring(1)));
                        if (attr != null) {
                            skinAttrs.add(attr);
                        }
                    } catch (NumberFormatException | Resources.NotFoundException e) {
                        // not a resource reference: not skinnable
                    }
                }
            }
            // addItem ignores an empty list, so a skin-enabled view without referenced attributes
            // is never recorded.
            addItem(view, skinAttrs);
        }
        return view;
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            if (name.indexOf('.') != -1) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        } catch (ClassNotFoundException | InflateException e) {
            // A failure here makes onCreateView return null, so the inflater creates the view
            // normally and it is not recorded.
            return null;
        }
        return null;
    }

    private SkinAttr newAttr(Context context, String attrName, int resId) {
        Resources res = context.getResources();
        // The type name, for example "color", later decides how each SkinAttr applies itself.
        return AttrFactory.get(attrName, resId, res.getResourceEntryName(resId), res.getResourceTypeName(resId));
    }

    private void addItem(View view, List<SkinAttr> attrs) {
        if (attrs.isEmpty()) {
            return;
        }
        List<SkinAttr> list = skinItems.get(view);
        if (list == null) {
            skinItems.put(view, new ArrayList<>(attrs));
        } else {
            // Registering the same view again appends, so one attribute name can appear twice in
            // its list.
            list.addAll(attrs);
        }
        // Under the system theme the inflated values already match, so only a named skin needs its
        // substitute resources applied at once.
        if (SkinManager.getInstance().isExternalSkin()) {
            for (SkinAttr attr : attrs) {
                attr.apply(view);
            }
        }
    }

    public void dynamicAddSkinEnableView(Context context, View view, String attrName, int attrValueResId) {
        List<DynamicAttr> attrs = new ArrayList<>();
        attrs.add(new DynamicAttr(attrName, attrValueResId));
        dynamicAddSkinEnableView(context, view, attrs);
    }

    public void dynamicAddSkinEnableView(Context context, View view, List<DynamicAttr> pDAttrs) {
        List<SkinAttr> attrs = new ArrayList<>();
        for (DynamicAttr dynamicAttr : pDAttrs) {
            // Unsupported names give null and are dropped; unlike the inflation path, a
            // Resources.NotFoundException here reaches the caller.
            SkinAttr attr = newAttr(context, dynamicAttr.attrName, dynamicAttr.refResId);
            if (attr != null) {
                attrs.add(attr);
            }
        }
        addItem(view, attrs);
    }

    /**
     * Sets every recorded attribute again from the current skin.
     */
    public void applySkin() {
        for (Map.Entry<View, List<SkinAttr>> item : skinItems.entrySet()) {
            for (SkinAttr attr : item.getValue()) {
                attr.apply(item.getKey());
            }
        }
    }

    public void clean() {
        skinItems.clear();
    }
}
