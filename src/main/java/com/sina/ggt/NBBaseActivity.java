/*
 * Base activity that adds Rx lifecycle binding, skin switching, shared dialogs and socket
 * connection handling to each screen. onCreate binds the RxLifecycle, connects the quote socket,
 * installs a SkinInflaterFactory on the LayoutInflater and attaches to SkinManager. onDestroy
 * undoes the skin and AppManager registration. The theme getters read from SkinManager while
 * skinning is enabled and fall back to the context's own resources otherwise. Each dialog is
 * created on first use and reused for the life of the activity.
 */
package com.sina.ggt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.nortevio.appframework.BaseActivity;
import com.nortevio.ngt.quotation.socket.QuotationWebSocket;
import com.nortevio.sharesdk.ShareManager;
import com.nortevio.support.core.utils.AppStateUtils;
import com.nortevio.support.core.utils.ToastUtil;
import com.lorneza.socketprovider.SocketManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.common.lifecycle.RxLifecycle;
import com.sina.ggt.common.lifecycle.RxLifecycleTransformer;
import com.sina.ggt.dialog.CertifyDialog;
import com.sina.ggt.dialog.KickDialog;
import com.sina.ggt.dialog.LoadingDialog;
import com.sina.ggt.dialog.NoTradeDialog;
import com.sina.ggt.dialog.PayExpiredDialog;
import com.sina.ggt.dialog.TokenExpiredDialog;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.skin.SkinInflaterFactory;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.skin.attrs.DynamicAttr;
import com.sina.ggt.skin.listener.IDynamicNewView;
import com.sina.ggt.skin.listener.ISkinUpdate;
import com.sina.ggt.support.webview.WebViewActivityUtil;
import com.sina.ggt.widget.CopyWechatDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

public abstract class NBBaseActivity<T extends NBActivityPresenter> extends BaseActivity<T> implements
        CertifyDialog.OnClickCertificateListener, IThemeResource, IDynamicNewView, ISkinUpdate {

  // 皮肤切换支持

  private LoadingDialog loadingDialog;
  /**
   * Dialog fields start null and are filled lazily by their show methods; the same instance is
   * shown again on later calls.
   */
  private KickDialog kickDialog;
  private TokenExpiredDialog tokenExpiredDialog;
  private PayExpiredDialog payExpiredDialog;
  private CopyWechatDialog copyWechatDialog;
  private NoTradeDialog noTradeDialog;

  /**
   * Stays null when skinning is disabled or the reflection step fails, and every skin helper below
   * then does nothing.
   */
  private SkinInflaterFactory mSkinInflaterFactory;

  /**
   * 是否允许全局修改
   */
  private boolean isResponseOnSkinChanging = true;

  /**
   * Created in onCreate, so bindUntil must not be called before that.
   */
  private RxLifecycle rxLifecycle;   //rxJava 生命周期管理
  /**
   * Defaults to false, so the background toast in onStop is opt-in through the setter.
   */
  private boolean shouldShowBackgroundTip;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    rxLifecycle = new RxLifecycle();
    rxLifecycle.bindLifecycle(this);
    QuotationWebSocket.getInstance().connect();
    // 设置换肤用的LayoutInflater factory
    // 不支持换肤的页面可重写isSkinThemeEnable返回false
    if (isSkinThemeEnable()) {
      try {
        // LayoutInflater.setFactory throws if a factory is already set, and resetting the private
        // mFactorySet flag to false lets the skin factory be installed anyway. If the field cannot
        // be found or written, the exception is printed and mSkinInflaterFactory stays null.
        Field mFieldMFactorySet = LayoutInflater.class.getDeclaredField("mFactorySet");
        mFieldMFactorySet.setAccessible(true);
        mFieldMFactorySet.setBoolean(getLayoutInflater(), false);
        mSkinInflaterFactory = new SkinInflaterFactory();
        getLayoutInflater().setFactory(mSkinInflaterFactory);
      } catch (NoSuchFieldException e) {
        ThrowableExtension.printStackTrace(e);
      } catch (IllegalArgumentException e) {
        ThrowableExtension.printStackTrace(e);
      } catch (IllegalAccessException e) {
        ThrowableExtension.printStackTrace(e);
      }
      // Status bar coloring sits inside the skin check, so pages that disable skinning keep the
      // default status bar.
      if (isSkinThemeStatusBarEnable()) {
        setStatusBarColor(onStatusBarColor());
      }
      // Attached even when the factory is null; onThemeUpdate then returns without applying
      // anything.
      SkinManager.getInstance().attach(this);
    }

    // Registered with AppManager here and removed in onDestroy.
    AppManager.getAppManager().addActivity(this);
  }

  /**
   * 绑定生命周期，直到指定事件发生
   */
  protected <E> RxLifecycleTransformer<E> bindUntil(LifeEvent event) {
    return rxLifecycle.bindUntil(event);
  }

  /**
   * 设置状态栏颜色
   * 由{@link #isSkinThemeEnable()}  和  {@link #getThemeColor(int)} 方法内部
   * 实现皮肤变换 故子类中不需要手动调用 皮肤变换逻辑
   *
   * @return color 对应的皮肤颜色
   */
  protected int onStatusBarColor() {
    // Subclasses override this to change the color; with skinning on, the value comes from the
    // current skin.
    return getThemeColor(R.color.ggt_bg_title_bar);
  }

  /**
   * 不需要换肤的页面可重写此方法,返回false
   */
  protected boolean isSkinThemeEnable() {
    return true;
  }

  /**
   * 控制状态栏颜色是否支持换肤
   *
   * @return true 支持换肤  false 不支持换肤
   */
  protected boolean isSkinThemeStatusBarEnable() {
    return true;
  }


  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Written directly on the application rather than through bindCurrentActivity; onPause sets it
    // back to null.
    NBApplication.from().activityRef = new WeakReference<Activity>(this);
    // Both sockets are opened on every resume, not only after the app-level background disconnect.
    QuotationWebSocket.getInstance().connect();
    SocketManager.getInstance().openConnection();
    ShareManager.getInstance().stop();
  }

  @Override
  protected void onPause() {
    super.onPause();
    NBApplication.from().activityRef = null;
    ShareManager.getInstance().release();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The toast only appears when the whole app, not just this activity, has left the foreground
    // and the flag is set.
    if (!AppStateUtils.isAppForeground(getApplicationContext()) && shouldShowBackgroundTip) {
      ToastUtil.show(getApplicationContext(), R.string.app_is_background);
    }
  }

  protected void setShouldShowBackgroundTip(boolean shouldShowBackgroundTip) {
    this.shouldShowBackgroundTip = shouldShowBackgroundTip;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Undoes the skin attach and AppManager registration from onCreate, then calls clean on the
    // factory if one was created.
    SkinManager.getInstance().detach(this);
    AppManager.getAppManager().finishActivity(this);
    if (mSkinInflaterFactory != null) {
      mSkinInflaterFactory.clean();
    }
  }

  /** True once the activity is destroyed, when its views must no longer be touched. */
  public boolean isDestroy() {
    return isDestroyed();
  }

  public void showLogin() {
    // Delegates with request code 0. The code only goes into the login intent, since startActivity
    // is used rather than startActivityForResult.
    showLogin(0);
  }

  public void showLogin(int requestCode) {
    startActivity(LoginActivity.buildIntent(this, requestCode));
  }

  public void showLogin(int requestCode, String from) {
    startActivity(LoginActivity.buildIntent(this, requestCode, from));
  }

  public void showKickDialog() {
    if (kickDialog == null) {
      kickDialog = new KickDialog(this);
    }
    // Shown on every call, with no check for an already visible dialog, unlike showLoading.
    kickDialog.show();
  }

  public void showTokenExpiredDialog() {
    if (tokenExpiredDialog == null) {
      tokenExpiredDialog = new TokenExpiredDialog(this);
    }
    tokenExpiredDialog.show();
  }

  public void showPayExpiredDialog() {
    if (payExpiredDialog == null) {
      payExpiredDialog = new PayExpiredDialog(this);
    }
    payExpiredDialog.show();
  }

  @Override
  public void clickCertificate() {
    startActivity(WebViewActivityUtil.buildIntentOfCertificate(this));
  }

  public void showLoading() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this);
    }
    // Skips show if already visible, so repeated calls before hideLoading do not show it again.
    if (!loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  public void hideLoading() {
    // Any Exception from dismiss is caught and dropped; a null dialog means nothing was ever
    // shown.
    try {
      if (loadingDialog != null) {
        loadingDialog.dismiss();
      }
    } catch (Exception e) {

    }
  }

  public void showCopyWechatDialog(String wechat, String wechStr, String wechTitle) {
    if (copyWechatDialog == null) {
      copyWechatDialog = new CopyWechatDialog(this);
    }

    // The setters run before the showing check, so a call while the dialog is visible still passes
    // the new values but does not call show again.
    copyWechatDialog.setWechat(wechat);
    copyWechatDialog.setSource(wechStr);
    copyWechatDialog.setDialogTitleStr(wechTitle);

    if (!copyWechatDialog.isShowing()) {
      copyWechatDialog.show();
    }
  }

  protected void dynamicAddSkinEnableView(View view, String attrName, int attrValueResId) {
    // No-op when the factory was not created.
    if (mSkinInflaterFactory != null) {
      mSkinInflaterFactory.dynamicAddSkinEnableView(this, view, attrName, attrValueResId);
    }
  }


  protected void dynamicAddSkinEnableView(View v, List<DynamicAttr> pDAttrs) {
    if (mSkinInflaterFactory != null) {
      mSkinInflaterFactory.dynamicAddSkinEnableView(this, v, pDAttrs);
    }
  }

  /**
   * 设置是否允许全局皮肤设置
   * true 允许
   * false 不允许
   */
  protected final void enableResponseOnSkinChanging(boolean enable) {
    this.isResponseOnSkinChanging = enable;
  }

  @Override
  public void onThemeUpdate(SkinTheme skinTheme) {
    // Reacts only when global skin changes are allowed through enableResponseOnSkinChanging and
    // the factory exists. The status bar is recolored first, then applySkin updates the views.
    if (isResponseOnSkinChanging && mSkinInflaterFactory != null) {
      if (isSkinThemeStatusBarEnable()) {
        setStatusBarColor(onStatusBarColor());
      }
      mSkinInflaterFactory.applySkin();
    }
  }

  @Override
  public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
    if (mSkinInflaterFactory != null) {
      mSkinInflaterFactory.dynamicAddSkinEnableView(this, view, pDAttrs);
    }
  }

  @Override
  public Drawable getThemeDrawable(int id) {
    // Getters without a context pass the application context, so fallback resources come from the
    // application.
    return getThemeDrawable(getApplicationContext(), id);
  }

  @Override
  public Drawable getThemeDrawable(Context ctx, int id) {
    // With skinning on, SkinManager resolves the id and ctx is ignored. With it off, the context's
    // resources are used, and a null ctx gives null.
    return isSkinThemeEnable() ? SkinManager.getInstance().getDrawable(id) : ctx == null ? null
            : ctx.getResources().getDrawable(id);
  }


  @Override
  public Drawable getThemeMipmap(int id) {
    return getThemeMipmap(getApplicationContext(), id);
  }

  @Override
  public Drawable getThemeMipmap(Context ctx, int id) {
    // Same pattern as getThemeDrawable; the fallback path also loads the id with getDrawable.
    return isSkinThemeEnable() ? SkinManager.getInstance().getMipmap(id) : ctx == null ? null
            : ctx.getResources().getDrawable(id);
  }

  @Override
  public ColorStateList getThemeColorStateList(int id) {
    return getThemeColorStateList(getApplicationContext(), id);
  }

  @Override
  public ColorStateList getThemeColorStateList(Context ctx, int id) {
    return isSkinThemeEnable() ? SkinManager.getInstance().getColorStateList(id) : ctx == null ?
            null : ctx.getResources().getColorStateList(id);
  }

  @Override
  public ColorStateList getThemeColorStateList(int id, boolean alpha) {
    return getThemeColorStateList(getApplicationContext(), id, alpha);
  }

  @Override
  public ColorStateList getThemeColorStateList(Context ctx, int id, boolean alpha) {
    // The alpha flag only reaches SkinManager; the fallback ignores it and returns the plain color
    // state list.
    return isSkinThemeEnable() ? SkinManager.getInstance().getColorStateList(id, alpha) : ctx == null ?
            null : ctx.getResources().getColorStateList(id);
  }

  @Override
  public int getThemeColor(int id) {
    return getThemeColor(getApplicationContext(), id);
  }

  @Override
  public int getThemeColor(Context ctx, int id) {
    // Example: with skinning off and ctx null this returns 0, the same int as fully transparent
    // black.
    return isSkinThemeEnable() ? SkinManager.getInstance().getColor(id) : ctx == null ? 0 : ctx
            .getResources().getColor(id);
  }

  @Override
  public String getThemeString(int id, Object... pObjects) {
    return getThemeString(getApplicationContext(), id, pObjects);
  }

  @Override
  public String getThemeString(Context ctx, int id, Object... pObjects) {
    // Format arguments are applied by SkinManager or by Resources.getString depending on the skin
    // setting; a null ctx with skinning off gives null.
    return isSkinThemeEnable() ? SkinManager.getInstance().getString(id, pObjects) : ctx == null ?
            null : ctx.getResources().getString(id, pObjects);
  }

  public void showNoTradeDialog() {
    if (noTradeDialog == null) {
      noTradeDialog = new NoTradeDialog(this);
    }
    // Same lazy create-and-show pattern as the other dialogs; shown on every call.
    noTradeDialog.show();
  }


}
