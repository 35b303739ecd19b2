package com.sina.ggt.live.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sina.ggt.R;
import com.sina.ggt.support.widget.TouchLocationLinearLayout;

public class TextLiveFragment_ViewBinding implements Unbinder {
  private TextLiveFragment target;

  public TextLiveFragment_ViewBinding(TextLiveFragment target, View source) {
    this.target = target;

    target.comments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'comments'", RecyclerView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.ll_root_container, "field 'root'", TouchLocationLinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.liveKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.fl_live_keyboard_container, "field 'liveKeyboardContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TextLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comments = null;
    target.root = null;
    target.refreshLayout = null;
    target.liveKeyboardContainer = null;
  }
}
