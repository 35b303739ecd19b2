/*
 * Lazy-loading counterpart of NBBaseFragment, built on LazyFragment, with the same skin, Rx
 * lifecycle and screen-tracking hooks. The difference is in the theme resource getters: they use
 * SkinManager only when skinning is on and isThemeResourceEnable also returns true. A subclass can
 * therefore keep SkinManager attachment and status bar handling while reading every resource from
 * plain app resources. No method in this class calls trackViewScreen.
 */
package com.sina.ggt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.nortevio.appframework.LazyFragment;
import com.nortevio.appframework.BasePresenter;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.common.lifecycle.RxLifecycle;
import com.sina.ggt.common.lifecycle.RxLifecycleTransformer;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.skin.listener.ISkinUpdate;

public class NBLazyFragment<T extends BasePresenter> extends LazyFragment<T>
    implements IThemeResource, ISkinUpdate {
    /**
     * Each instance has its own helper, bound in onCreate.
     */
    private RxLifecycle rxLifecycle = new RxLifecycle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxLifecycle.bindLifecycle(this);
    }

    protected <T> RxLifecycleTransformer<T> bindUntil(LifeEvent event) {
        return rxLifecycle.bindUntil(event);
    }

    /**
     * An override that returns null makes trackViewScreen skip the event.
     */
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        return new SensorsDataHelper.SensorsDataBuilder("$AppViewScreen");
    }

    protected final void trackViewScreen() {
        SensorsDataHelper.SensorsDataBuilder builder = buildTrackViewScreen();
        if (builder != null) {
            builder.track();
        }
    }

    /**
     * 获取当前页面的页面title
     */
    public String getPageTitle() {
        return null;
    }

    /**
     * Read through getThemeColor, so a subclass whose isThemeResourceEnable returns false gets the
     * plain-resource colour even while skinning is on.
     */
    protected int onStatusBarColor() {
        return getThemeColor(R.color.ggt_bg_title_bar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attachment depends only on isSkinThemeEnable, not on isThemeResourceEnable, so fragments
        // that opt out of skinned resources still attach to SkinManager.
        if (isSkinThemeEnable()) {
            SkinManager.getInstance().attach(this);
            if (isSkinThemeStatusBarEnable()) {
                setStatusBarColor(onStatusBarColor());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detach runs even when onViewCreated skipped attach.
        SkinManager.getInstance().detach(this);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = null;
        if (isSkinThemeEnable()) {
            // getActivity is non-null here because isSkinThemeEnable checked it.
            inflater = getActivity().getLayoutInflater();
        } else {
            inflater = super.onGetLayoutInflater(savedInstanceState);
        }
        return inflater;
    }

    /**
     * 是否启用切肤
     */
    protected final boolean isSkinThemeEnable() {
        // True only for an attached NBBaseActivity host that reports skinning on.
        final FragmentActivity activity = getActivity();
        boolean enable = activity != null && activity instanceof NBBaseActivity &&
            ((NBBaseActivity) activity).isSkinThemeEnable();
        return enable;
    }

    /**
     * 是否设置状态栏背景颜色
     */
    protected boolean isSkinThemeStatusBarEnable() {
        // Nested and detached fragments always get false; otherwise the result negates the
        // activity's flag, so activity false gives true.
        if (getParentFragment() == null && !isDetached()) {
            final FragmentActivity activity = getActivity();
            boolean
                statusBarEnable = activity != null && activity instanceof NBBaseActivity && !((NBBaseActivity) activity).isSkinThemeStatusBarEnable();
            return statusBarEnable;
        } else {
            return false;
        }
    }

    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        // After a theme switch the colour is reread through onStatusBarColor, which respects
        // isThemeResourceEnable.
        if (isSkinThemeEnable() && isSkinThemeStatusBarEnable()) {
            setStatusBarColor(onStatusBarColor());
        }
    }

    @Override
    public Drawable getThemeDrawable(int resId) {
        // getContext() is null when the fragment is detached, giving null from the fallback
        // branch.
        return getThemeDrawable(getContext(), resId);
    }

    @Override
    public Drawable getThemeDrawable(Context context, int resId) {
        // Worked case: with skinning on and isThemeResourceEnable returning false, the drawable
        // comes from the Context's resources, exactly as if skinning were off.
        if (isSkinThemeEnable() && isThemeResourceEnable()) {
            return SkinManager.getInstance().getDrawable(resId);
        } else {
            return context == null ? null : context.getResources().getDrawable(resId);
        }
    }

    @Override
    public Drawable getThemeMipmap(int resId) {
        return getThemeMipmap(getContext(), resId);
    }

    @Override
    public Drawable getThemeMipmap(Context context, int resId) {
        if (isSkinThemeEnable() && isThemeResourceEnable()) {
            return SkinManager.getInstance().getMipmap(resId);
        } else {
            // Mipmap ids fall back to getDrawable, like drawables.
            return context == null ? null : context.getResources().getDrawable(resId);
        }
    }

    @Override
    public ColorStateList getThemeColorStateList(int resId) {
        return getThemeColorStateList(getContext(), resId);
    }

    @Override
    public ColorStateList getThemeColorStateList(Context context, int resId) {
        if (isSkinThemeEnable() && isThemeResourceEnable()) {
            return SkinManager.getInstance().getColorStateList(resId);
        } else {
            return context == null ? null : context.getResources().getColorStateList(resId);
        }
    }

    @Override
    public ColorStateList getThemeColorStateList(int resId, boolean isPressEnable) {
        return getThemeColorStateList(getContext(), resId, isPressEnable);
    }

    @Override
    public ColorStateList getThemeColorStateList(Context context, int resId,
        boolean isPressEnable) {
        // isPressEnable is passed only to SkinManager; the fallback ignores it.
        if (isSkinThemeEnable() && isThemeResourceEnable()) {
            return SkinManager.getInstance().getColorStateList(resId, isPressEnable);
        } else {
            return context == null ? null : context.getResources().getColorStateList(resId);
        }
    }

    @Override
    public int getThemeColor(int resId) {
        return getThemeColor(getContext(), resId);
    }

    @Override
    public int getThemeColor(Context context, int resId) {
        if (isSkinThemeEnable() && isThemeResourceEnable()) {
            return SkinManager.getInstance().getColor(resId);
        } else {
            // 0, a transparent ARGB colour, when there is no Context.
            return context == null ? 0 : context.getResources().getColor(resId);
        }
    }

    @Override
    public String getThemeString(int resId, Object... args) {
        return getThemeString(getContext(), resId, args);
    }

    @Override
    public String getThemeString(Context context, int resId, Object... args) {
        if (isSkinThemeEnable() && isThemeResourceEnable()) {
            return SkinManager.getInstance().getString(resId, args);
        } else {
            return context == null ? null : context.getResources().getString(resId, args);
        }
    }

    /**
     * 是否需要切换皮肤
     */
    protected boolean isThemeResourceEnable() {
        // The default true keeps the NBBaseFragment behaviour; an override returning false sends
        // every theme getter to local resources.
        return true;
    }
}
