/*
 * Binds MainActivity's content container, tab bar, guide stub, bottom shadow and five tab text
 * views. Each tab gets a click handler that calls its own MainActivity method. Each tab view is
 * also kept so unbind can detach that handler. The one-argument constructor searches the window's
 * decor view, so the activity's content must already be set. unbind nulls every field and removes
 * the listeners, and a second call throws.
 */
package com.sina.ggt;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These hold the same views as the activity's tab fields, so unbind can still reach them after
   * it has nulled those fields.
   */
  private View tradeView;
  private View homeView;
  private View optionalView;
  private View quoteView;
  private View meView;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's top view, so every id in the activity's layout can be found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mainContainer'", FrameLayout.class);
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.ll_tab_container, "field 'tabContainer'", LinearLayout.class);
    target.guideStub = Utils.findRequiredViewAsType(source, R.id.vb_guide, "field 'guideStub'", ViewStub.class);
    // The view is looked up once and then used twice, cast into the field and given the listener.
    // The message names both the field and the method, so the error says what needs the missing
    // view.
    View view = Utils.findRequiredView(source, R.id.tv_trade, "field 'trade' and method 'onTradeStock'");
    target.trade = Utils.castView(view, R.id.tv_trade, "field 'trade'", TextView.class);
    tradeView = view;
    // The debouncing listener ignores a click that arrives while an earlier click on any bound
    // view is still pending. A quick double tap therefore runs the tab handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTradeStock();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'home' and method 'onClickHome'");
    target.home = Utils.castView(view, R.id.tv_home, "field 'home'", TextView.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_optional, "field 'optional' and method 'onClickOptional'");
    target.optional = Utils.castView(view, R.id.tv_optional, "field 'optional'", TextView.class);
    optionalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickOptional();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quote, "field 'quote' and method 'onClickSelectStock'");
    target.quote = Utils.castView(view, R.id.tv_quote, "field 'quote'", TextView.class);
    quoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSelectStock();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_me, "field 'me' and method 'onClickMe'");
    target.me = Utils.castView(view, R.id.tv_me, "field 'me'", TextView.class);
    meView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMe();
      }
    });
    // This id comes from the com.lorneza.trade R class rather than this package's R.
    target.bottomShadow = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.bottom_shadow, "field 'bottomShadow'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else, so a repeat call throws instead of touching views
    // that are already cleared.
    this.target = null;

    target.mainContainer = null;
    target.tabContainer = null;
    target.guideStub = null;
    target.trade = null;
    target.home = null;
    target.optional = null;
    target.quote = null;
    target.me = null;
    target.bottomShadow = null;

    // Each anonymous handler captured the activity at construction, so removing the handlers stops
    // the views from keeping it reachable.
    tradeView.setOnClickListener(null);
    tradeView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    optionalView.setOnClickListener(null);
    optionalView = null;
    quoteView.setOnClickListener(null);
    quoteView = null;
    meView.setOnClickListener(null);
    meView = null;
  }
}
