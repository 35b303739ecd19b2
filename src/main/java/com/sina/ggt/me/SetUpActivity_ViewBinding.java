/*
 * Binds the settings activity's title bar, switch and row layouts to its fields, and routes clicks
 * on the clear-cache row to onClearCache. The one-argument constructor searches the window's decor
 * view, so the activity's content must be set beforehand; any absent id or mismatched type throws.
 * unbind nulls the seven fields and detaches the single listener, and a second call throws.
 */
package com.sina.ggt.me;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.sina.ggt.R;
import com.sina.ggt.widget.SwitchButton;

public class SetUpActivity_ViewBinding implements Unbinder {
  private SetUpActivity target;

  /**
   * The clear-cache row is the only view given a listener here, so it is the only view this
   * binding keeps for unbind.
   */
  private View viewClearCache;

  public SetUpActivity_ViewBinding(SetUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view holding these ids, which lets a caller bind against a view other than
   * the window's decor view.
   */
  public SetUpActivity_ViewBinding(final SetUpActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleBar'", TitleBar.class);
    target.sb = Utils.findRequiredViewAsType(source, R.id.tradde_set_up, "field 'sb'", SwitchButton.class);
    target.switchContianer = Utils.findRequiredViewAsType(source, R.id.theme_switch_container, "field 'switchContianer'", RelativeLayout.class);
    // The agreement and permission rows are bound as fields only; this binding attaches no click
    // handlers to them.
    target.userServiceDeal = Utils.findRequiredViewAsType(source, R.id.rl_user_service_deal, "field 'userServiceDeal'", RelativeLayout.class);
    target.userPersonalDeal = Utils.findRequiredViewAsType(source, R.id.rl_user_personal_deal, "field 'userPersonalDeal'", RelativeLayout.class);
    target.userDisclaimer = Utils.findRequiredViewAsType(source, R.id.rl_user_disclaimer, "field 'userDisclaimer'", RelativeLayout.class);
    target.systemPermission = Utils.findRequiredViewAsType(source, R.id.rl_system_permission, "field 'systemPermission'", RelativeLayout.class);
    // The clear-cache row gets no field on the target; clicks reach onClearCache through the
    // debounced listener, so a rapid double tap calls it once.
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onClearCache'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearCache(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetUpActivity target = this.target;
    // Read into a local and then cleared, so the field nulling below still works on the activity
    // while the binding drops its own reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.sb = null;
    target.switchContianer = null;
    target.userServiceDeal = null;
    target.userPersonalDeal = null;
    target.userDisclaimer = null;
    target.systemPermission = null;

    // Detaching the listener removes the clear-cache view's reference to the activity held by the
    // captured target.
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
  }
}
