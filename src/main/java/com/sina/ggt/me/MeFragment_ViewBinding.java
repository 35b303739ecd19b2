/*
 * Connects the fragment's layout to it: the constructor looks up each view by resource id in the
 * supplied root, stores the typed view in a field of the target, and wires click handlers. Views
 * with a click handler are also kept in this binding's own fields, so that unbind can later detach
 * exactly those listeners. The constructor must run first, and unbind may run once: it empties the
 * target's view fields and removes every listener it set. A second unbind, or a layout missing any
 * id looked up here, ends in an IllegalStateException.
 */
package com.sina.ggt.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.ggt.R;
import com.sina.ggt.widget.RedDotMsgView;
import com.sina.ggt.widget.SwitchButton;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * Each of the view* fields below keeps a view that received a click listener in the constructor,
   * including views with no matching field on the target; unbind needs these references to clear
   * the listeners.
   */
  private View viewName;

  private View viewHeadPortrait;

  private View viewLogOut;

  private View viewBindPhone;

  private View viewResetTradePs;

  private View viewModifyTradePs;

  private View viewAllWarning;

  private View viewMyTeacher;

  private View viewMode;

  private View viewOpenAccountGuide;

  private View viewUnboundWechatAccount;

  private View viewUnboundPhone;

  private View viewOnlineReference;

  private View viewFeedback;

  private View viewClearCache;

  private View viewAboutUs;

  private View viewMessage;

  private View viewHead;

  /**
   * The caller supplies the root view to search, since only the ids inside source are looked up;
   * every lookup is required, so the constructor stops at the first absent id or mismatched type.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click handler, so the cast view and the
    // listener refer to the same object.
    View view;
    // findRequiredViewAsType finds the id under source and casts it in one call; the quoted text
    // only names the field in the exception message when the view is absent or of another class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ImageView.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.circle_page_indicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
    // For a view bound to both a field and a method, the untyped view is fetched once, then cast
    // for the field, saved for unbind, and given its listener.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'name' and method 'name'");
    target.name = Utils.castView(view, R.id.tv_name, "field 'name'", TextView.class);
    viewName = view;
    // The debouncing listener forwards to doClick only while clicks are enabled, and a click
    // disables further debounced clicks until they are re-enabled on the main thread, so a quick
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the final target, which is why unbind must remove it
        // from the view.
        target.name(v);
      }
    });
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'phoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.civ_head_portrait, "field 'circleImageView' and method 'onHeadPortraitClick'");
    target.circleImageView = Utils.castView(view, R.id.civ_head_portrait, "field 'circleImageView'", CircleImageView.class);
    viewHeadPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadPortraitClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_log_out, "field 'tvLogOut' and method 'logOutClick'");
    target.tvLogOut = Utils.castView(view, R.id.tv_log_out, "field 'tvLogOut'", TextView.class);
    viewLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logOutClick(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.servicePhoneText = Utils.findRequiredViewAsType(source, R.id.tv_service_phone, "field 'servicePhoneText'", TextView.class);
    target.mSelectTradeAcountText = Utils.findRequiredViewAsType(source, R.id.select_trade_acount_tv, "field 'mSelectTradeAcountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_phone, "field 'bindPhone' and method 'bindPhone'");
    target.bindPhone = Utils.castView(view, R.id.bind_phone, "field 'bindPhone'", TextView.class);
    viewBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindPhone(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reset_trade_ps, "field 'resetTradePsLayout' and method 'onClickResetTradePs'");
    target.resetTradePsLayout = Utils.castView(view, R.id.rl_reset_trade_ps, "field 'resetTradePsLayout'", RelativeLayout.class);
    viewResetTradePs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickResetTradePs(v);
      }
    });
    target.selectTradeAccountContainer = Utils.findRequiredViewAsType(source, R.id.rl_select_trade_account, "field 'selectTradeAccountContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_modify_trade_ps, "field 'modifyTradePsLayout' and method 'onClickModifyTradePs'");
    target.modifyTradePsLayout = Utils.castView(view, R.id.rl_modify_trade_ps, "field 'modifyTradePsLayout'", RelativeLayout.class);
    viewModifyTradePs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickModifyTradePs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_warning_rl, "field 'allWarningLayout' and method 'onAllWarningClick'");
    target.allWarningLayout = Utils.castView(view, R.id.all_warning_rl, "field 'allWarningLayout'", RelativeLayout.class);
    viewAllWarning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllWarningClick(v);
      }
    });
    // myTeacherView is stored as a plain View with no cast, so any view class under this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.my_teacher, "field 'myTeacherView' and method 'onClickMyTeacher'");
    target.myTeacherView = view;
    viewMyTeacher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMyTeacher(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stock_background_iv, "field 'mode' and method 'onThemeModeIconClick'");
    target.mode = Utils.castView(view, R.id.stock_background_iv, "field 'mode'", ImageView.class);
    viewMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThemeModeIconClick(v);
      }
    });
    target.themeSwitch = Utils.findRequiredViewAsType(source, R.id.sb_theme, "field 'themeSwitch'", SwitchButton.class);
    target.redDotMsgView = Utils.findRequiredViewAsType(source, R.id.red_dot, "field 'redDotMsgView'", RedDotMsgView.class);
    view = Utils.findRequiredView(source, R.id.rl_open_account_guide, "field 'openAccountGuide' and method 'openGuideClick'");
    target.openAccountGuide = Utils.castView(view, R.id.rl_open_account_guide, "field 'openAccountGuide'", RelativeLayout.class);
    viewOpenAccountGuide = view;
    // openGuideClick takes no argument, so the clicked view v is dropped here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openGuideClick();
      }
    });
    target.hasNewUpdate = Utils.findRequiredViewAsType(source, R.id.has_new_update, "field 'hasNewUpdate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_unbound_wechat_account, "field 'unboundWechatAccount' and method 'onClickUnboundWechatAccount'");
    target.unboundWechatAccount = Utils.castView(view, R.id.rl_unbound_wechat_account, "field 'unboundWechatAccount'", RelativeLayout.class);
    viewUnboundWechatAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUnboundWechatAccount(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_unbound_phone, "field 'unboundPhone' and method 'onClickUnboundPhone'");
    target.unboundPhone = Utils.castView(view, R.id.rl_unbound_phone, "field 'unboundPhone'", RelativeLayout.class);
    viewUnboundPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUnboundPhone(v);
      }
    });
    // The views from here on are bound only for clicks: the target gets no field for them, and the
    // binding's own field is their sole reference for unbind.
    view = Utils.findRequiredView(source, R.id.rl_online_reference, "method 'onLineReference'");
    viewOnlineReference = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLineReference(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onFeedback'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedback(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onClearCache'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearCache(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onAboutUs'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutUs(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onMessageClick'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessageClick(v);
      }
    });
    // omHeaderClicked is called without the view, like openGuideClick.
    view = Utils.findRequiredView(source, R.id.iv_head, "method 'omHeaderClicked'");
    viewHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.omHeaderClicked();
      }
    });
  }

  /**
   * Releases what the constructor set: first the target's view fields, then each listener, so the
   * fragment's views no longer point back to it through the captured target.
   */
  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A null target means unbind has already run, so a repeat call fails instead of touching
    // listener fields that are now null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so this binding holds no reference to the fragment
    // afterwards.
    this.target = null;

    // Only fields set in the constructor are nulled here; click-only views never had a field on
    // the target.
    target.viewPager = null;
    target.circlePageIndicator = null;
    target.name = null;
    target.phoneNum = null;
    target.circleImageView = null;
    target.tvLogOut = null;
    target.scrollView = null;
    target.servicePhoneText = null;
    target.mSelectTradeAcountText = null;
    target.bindPhone = null;
    target.resetTradePsLayout = null;
    target.selectTradeAccountContainer = null;
    target.modifyTradePsLayout = null;
    target.allWarningLayout = null;
    target.myTeacherView = null;
    target.mode = null;
    target.themeSwitch = null;
    target.redDotMsgView = null;
    target.openAccountGuide = null;
    target.hasNewUpdate = null;
    target.unboundWechatAccount = null;
    target.unboundPhone = null;

    // Removing the listener drops the view's reference to the anonymous class and, through it, to
    // the fragment; the binding field is then nulled too.
    viewName.setOnClickListener(null);
    viewName = null;
    viewHeadPortrait.setOnClickListener(null);
    viewHeadPortrait = null;
    viewLogOut.setOnClickListener(null);
    viewLogOut = null;
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
    viewResetTradePs.setOnClickListener(null);
    viewResetTradePs = null;
    viewModifyTradePs.setOnClickListener(null);
    viewModifyTradePs = null;
    viewAllWarning.setOnClickListener(null);
    viewAllWarning = null;
    viewMyTeacher.setOnClickListener(null);
    viewMyTeacher = null;
    viewMode.setOnClickListener(null);
    viewMode = null;
    viewOpenAccountGuide.setOnClickListener(null);
    viewOpenAccountGuide = null;
    viewUnboundWechatAccount.setOnClickListener(null);
    viewUnboundWechatAccount = null;
    viewUnboundPhone.setOnClickListener(null);
    viewUnboundPhone = null;
    viewOnlineReference.setOnClickListener(null);
    viewOnlineReference = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
  }
}
