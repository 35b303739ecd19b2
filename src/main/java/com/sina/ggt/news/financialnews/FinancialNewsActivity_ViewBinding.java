/*
 * Assigns FinancialNewsActivity's magicIndicator and viewPager from views found by id, and clears
 * both on unbind. The one-argument constructor searches the window's decor view, so the activity's
 * content view must already be set. unbind can run only once, since a second call finds target
 * null and throws.
 */
package com.sina.ggt.news.financialnews;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FinancialNewsActivity_ViewBinding implements Unbinder {
    private FinancialNewsActivity target;

    public FinancialNewsActivity_ViewBinding(FinancialNewsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FinancialNewsActivity_ViewBinding(FinancialNewsActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not of the requested class.
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        FinancialNewsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;
    }
}
