/*
 * Binds the views of an OptionalStockListFragment layout to that fragment's fields and connects
 * its click handlers to fragment methods, using ButterKnife's Utils helpers. The constructor looks
 * up each view under source and casts it to the field's type. A required view that is missing or
 * of the wrong type makes the constructor throw. Views that get a click listener are also kept in
 * this object's own fields, so that unbind can detach those listeners later. unbind clears the
 * fragment's fields and these listeners, and can run only once per binding.
 */
package com.sina.ggt.quote.optional;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.loop.viewpager.LoopViewPager;
import com.sina.ggt.R;
import com.sina.ggt.widget.FixedIndicatorTabLayout;

public class OptionalStockListFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind nulls it; a null value is how a second unbind call is detected.
   */
  private OptionalStockListFragment target;
  /**
   * Each view* field keeps one clickable view only so unbind can reach it and remove its listener.
   */
  private View view2131296841;
  private View view2131296842;
  private View view2131296867;
  private View view2131296864;
  private View view2131297690;
  private View view2131297398;
  private View view2131297404;
  private View view2131296862;

  public OptionalStockListFragment_ViewBinding(OptionalStockListFragment target, View source) {
    this.target = target;

    // Each description string such as "field 'tabLayout'" is used only in the exception message
    // when the view is missing or has the wrong type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.new_optional_tab, "field 'tabLayout'", FixedIndicatorTabLayout.class);
    // This id comes from com.lorneza.trade.R, not this app's R. The layout must hold the title bar
    // under that package's id.
    target.titleBar = Utils.findRequiredViewAsType(source, com.lorneza.trade.R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.new_optional_view_pager, "field 'viewPager'", ViewPager.class);
    // This one local is reused for every clickable lookup, so each result is copied into its own
    // field before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.head_stock_container_1, "field 'headStockContainer1' and method 'goToStock'");
    target.headStockContainer1 = Utils.castView(view, R.id.head_stock_container_1, "field 'headStockContainer1'", LinearLayout.class);
    view2131296841 = view;
    // ButterKnife's debouncing listener drops a click that comes in right after another handled
    // click, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both head containers call goToStock with the tapped view, so the fragment can tell which
        // of the two was clicked.
        target.goToStock(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_stock_container_2, "field 'headStockContainer2' and method 'goToStock'");
    target.headStockContainer2 = Utils.castView(view, R.id.head_stock_container_2, "field 'headStockContainer2'", LinearLayout.class);
    view2131296842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToStock(p0);
      }
    });
    // Views bound without a listener only need their target field nulled in unbind.
    target.bottomViewPager = Utils.findRequiredViewAsType(source, R.id.optional_bottom_viewpager, "field 'bottomViewPager'", LoopViewPager.class);
    target.headContainer = Utils.findRequiredViewAsType(source, R.id.optioanal_head_container, "field 'headContainer'", RelativeLayout.class);
    target.hotStockName = Utils.findRequiredViewAsType(source, R.id.hot_stock_name, "field 'hotStockName'", TextView.class);
    // This lookup both fills a field and attaches a listener; the field comes from castView, which
    // checks the type after the view is found.
    view = Utils.findRequiredView(source, R.id.hot_stock_up_layout, "field 'hotStockUpLayout' and method 'showAndHideHotStock'");
    target.hotStockUpLayout = Utils.castView(view, R.id.hot_stock_up_layout, "field 'hotStockUpLayout'", LinearLayout.class);
    view2131296867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAndHideHotStock();
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_stock_add_layout, "field 'hotStockAddLayout' and method 'addOption'");
    target.hotStockAddLayout = Utils.castView(view, R.id.hot_stock_add_layout, "field 'hotStockAddLayout'", LinearLayout.class);
    view2131296864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOption();
      }
    });
    target.hotStockAddAllLayout = Utils.findRequiredViewAsType(source, R.id.hot_stock_add_all_layout, "field 'hotStockAddAllLayout'", LinearLayout.class);
    target.hotStockUp = Utils.findRequiredViewAsType(source, R.id.hot_stock_up, "field 'hotStockUp'", ImageView.class);
    target.leftIconImage = Utils.findRequiredViewAsType(source, R.id.left_icon_image, "field 'leftIconImage'", ImageView.class);
    target.leftIconText = Utils.findRequiredViewAsType(source, R.id.left_icon_text, "field 'leftIconText'", TextView.class);
    // Bound only for its click method; no field on the fragment receives this view.
    view = Utils.findRequiredView(source, R.id.show_wind_layout, "method 'showWindow'");
    view2131297690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWindow();
      }
    });
    view = Utils.findRequiredView(source, R.id.optional_ai_layout, "method 'goToAI'");
    view2131297398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAI();
      }
    });
    view = Utils.findRequiredView(source, R.id.optional_daka_layout, "method 'goToDAKA'");
    view2131297404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToDAKA();
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_stock_add_all, "method 'addAll'");
    view2131296862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAll();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before anything else, so a repeated
    // call fails at the check below.
    OptionalStockListFragment target = this.target;
    // A second unbind on the same binding throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.titleBar = null;
    target.viewPager = null;
    target.headStockContainer1 = null;
    target.headStockContainer2 = null;
    target.bottomViewPager = null;
    target.headContainer = null;
    target.hotStockName = null;
    target.hotStockUpLayout = null;
    target.hotStockAddLayout = null;
    target.hotStockAddAllLayout = null;
    target.hotStockUp = null;
    target.leftIconImage = null;
    target.leftIconText = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment.
    view2131296841.setOnClickListener(null);
    view2131296841 = null;
    view2131296842.setOnClickListener(null);
    view2131296842 = null;
    view2131296867.setOnClickListener(null);
    view2131296867 = null;
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
    view2131297690.setOnClickListener(null);
    view2131297690 = null;
    view2131297398.setOnClickListener(null);
    view2131297398 = null;
    view2131297404.setOnClickListener(null);
    view2131297404 = null;
    view2131296862.setOnClickListener(null);
    view2131296862 = null;
  }
}
