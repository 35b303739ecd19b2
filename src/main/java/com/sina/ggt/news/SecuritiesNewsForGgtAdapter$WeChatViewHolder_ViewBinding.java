/*
 * Binds the ImageView field ad of a WeChatViewHolder to the view with id R.id.iv_ad inside the
 * given source view, and clears that field again on unbind.
 */
package com.sina.ggt.news;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.ggt.R;

public class SecuritiesNewsForGgtAdapter$WeChatViewHolder_ViewBinding implements Unbinder {
    private SecuritiesNewsForGgtAdapter.WeChatViewHolder target;

    public SecuritiesNewsForGgtAdapter$WeChatViewHolder_ViewBinding(SecuritiesNewsForGgtAdapter.WeChatViewHolder target, View source) {
        this.target = target;

        target.ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ad'", ImageView.class);
    }

    @Override
    public void unbind() {
        SecuritiesNewsForGgtAdapter.WeChatViewHolder target = this.target;
        // A second unbind call fails here because the first one already cleared the target
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ad = null;
    }
}
