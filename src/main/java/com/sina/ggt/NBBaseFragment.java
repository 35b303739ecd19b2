/*
 * Base fragment that connects a presenter-driven fragment to the app's skin system, an Rx
 * lifecycle helper and page-view tracking. onCreate binds an RxLifecycle to the fragment so that
 * subclasses can get transformers from bindUntil. onViewCreated attaches the fragment to
 * SkinManager and may recolour the status bar, and onDestroyView detaches it again. Every theme
 * resource getter first asks isSkinThemeEnable. When the hosting activity is an NBBaseActivity
 * with skinning on, the value comes from SkinManager; otherwise it comes from the given Context's
 * resources, or is null or 0 when that Context is null. onStart fires a screen-view event built by
 * buildTrackViewScreen.
 */
package com.sina.ggt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.nortevio.appframework.BaseFragment;
import com.sina.ggt.common.lifecycle.LifeEvent;
import com.sina.ggt.common.lifecycle.RxLifecycle;
import com.sina.ggt.common.lifecycle.RxLifecycleTransformer;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.skin.listener.ISkinUpdate;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.service.session.SessionService;

public abstract class NBBaseFragment<T extends NBFragmentPresenter> extends BaseFragment<T>
    implements IThemeResource, ISkinUpdate {
    /**
     * Each fragment instance has its own helper; it is bound in onCreate and supplies every
     * transformer that bindUntil returns.
     */
    private RxLifecycle rxLifecycle = new RxLifecycle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the helper to this fragment; bindUntil hands out transformers from this same
        // helper.
        rxLifecycle.bindLifecycle(this);
    }

    protected <T> RxLifecycleTransformer<T> bindUntil(LifeEvent event) {
        return rxLifecycle.bindUntil(event);
    }

    /**
     * Status bar colour, read through getThemeColor: from SkinManager when skinning is on,
     * otherwise from local resources, and 0 if the fragment has no Context. Subclasses override
     * this to use another colour.
     */
    protected int onStatusBarColor() {
        return getThemeColor(R.color.ggt_bg_title_bar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment attaches to SkinManager only when skinning is on. The status bar is
        // coloured only for a top-level, attached fragment whose activity reports
        // isSkinThemeStatusBarEnable as false.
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
        // Detach runs unconditionally, including for fragments that onViewCreated did not attach
        // because skinning was off at that point.
        SkinManager.getInstance().detach(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracking runs on every onStart, so a fragment that is stopped and started again reports
        // another screen view.
        trackViewScreen();
    }

    /**
     * Here the builder carries the $AppViewScreen event name; an override may return null, which
     * makes trackViewScreen skip the event.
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
     * 是否启用切肤
     */
    protected final boolean isSkinThemeEnable() {
        // True only when an activity is attached, that activity is an NBBaseActivity, and it
        // reports skinning on; a detached fragment or one hosted by another activity type uses
        // plain resources.
        final FragmentActivity activity = getActivity();
        boolean enable = activity != null && activity instanceof NBBaseActivity &&
            ((NBBaseActivity) activity).isSkinThemeEnable();
        return enable;
    }

    /**
     * 是否设置状态栏背景颜色
     */
    protected boolean isSkinThemeStatusBarEnable() {
        // Nested and detached fragments always get false. For a top-level fragment the result is
        // the negation of the activity's own flag: activity true gives false here, and activity
        // false gives true.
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = null;
        // With skinning on, the activity's inflater is used instead of the one the superclass
        // would build; getActivity is non-null here because isSkinThemeEnable already checked it.
        if (isSkinThemeEnable()) {
            inflater = getActivity().getLayoutInflater();
        } else {
            inflater = super.onGetLayoutInflater(savedInstanceState);
        }
        return inflater;
    }

    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        // Reapplies the status bar colour after a theme switch, under the same two checks as
        // onViewCreated, so onStatusBarColor reads the colour from the current skin.
        if (isSkinThemeEnable() && isSkinThemeStatusBarEnable()) {
            setStatusBarColor(onStatusBarColor());
        }
    }

    /**
     * The overloads without a Context pass getContext(), which is null when the fragment is not
     * attached; with skinning off this yields null or 0 from the fallback branch.
     */
    @Override
    public Drawable getThemeDrawable(int resId) {
        return getThemeDrawable(getContext(), resId);
    }

    @Override
    public Drawable getThemeDrawable(Context context, int resId) {
        if (isSkinThemeEnable()) {
            return SkinManager.getInstance().getDrawable(resId);
        } else {
            return context == null ? null : context.getResources().getDrawable(resId);
        }
    }

    @Override
    public Drawable getThemeMipmap(int resId) {
        return getThemeMipmap(getContext(), resId);
    }

    /**
     * Without skinning, a mipmap id is loaded with getDrawable, the same call used for drawables.
     */
    @Override
    public Drawable getThemeMipmap(Context context, int resId) {
        if (isSkinThemeEnable()) {
            return SkinManager.getInstance().getMipmap(resId);
        } else {
            return context == null ? null : context.getResources().getDrawable(resId);
        }
    }

    @Override
    public ColorStateList getThemeColorStateList(int resId) {
        return getThemeColorStateList(getContext(), resId);
    }

    @Override
    public ColorStateList getThemeColorStateList(Context context, int resId) {
        if (isSkinThemeEnable()) {
            return SkinManager.getInstance().getColorStateList(resId);
        } else {
            return context == null ? null : context.getResources().getColorStateList(resId);
        }
    }

    @Override
    public ColorStateList getThemeColorStateList(int resId, boolean isPressEnable) {
        return getThemeColorStateList(getContext(), resId, isPressEnable);
    }

    /**
     * isPressEnable reaches only SkinManager; the plain-resource branch ignores it and returns the
     * same list as the two-argument overload.
     */
    @Override
    public ColorStateList getThemeColorStateList(Context context, int resId,
        boolean isPressEnable) {
        if (isSkinThemeEnable()) {
            return SkinManager.getInstance().getColorStateList(resId, isPressEnable);
        } else {
            return context == null ? null : context.getResources().getColorStateList(resId);
        }
    }

    @Override
    public int getThemeColor(int resId) {
        return getThemeColor(getContext(), resId);
    }

    /**
     * With no Context the result is 0, which as an ARGB colour is fully transparent.
     */
    @Override
    public int getThemeColor(Context context, int resId) {
        if (isSkinThemeEnable()) {
            return SkinManager.getInstance().getColor(resId);
        } else {
            return context == null ? 0 : context.getResources().getColor(resId);
        }
    }

    @Override
    public String getThemeString(int resId, Object... args) {
        return getThemeString(getContext(), resId, args);
    }

    /**
     * args are passed as format arguments in both branches.
     */
    @Override
    public String getThemeString(Context context, int resId, Object... args) {
        if (isSkinThemeEnable()) {
            return SkinManager.getInstance().getString(resId, args);
        } else {
            return context == null ? null : context.getResources().getString(resId, args);
        }
    }

    /**
     * Resolves a theme attribute against the activity's theme, with resolveRefs true so references
     * are followed to the final value; with no activity it throws IllegalStateException rather
     * than returning null.
     */
    public TypedValue getAttrTypedValue(int attrResId) {
        if (getActivity() != null) {
            TypedValue tv = new TypedValue();
            getActivity().getTheme().resolveAttribute(attrResId, tv, true);
            return tv;
        } else {
            throw new IllegalStateException("getActivity is null");
        }
    }

    /**
     * Returns null when the application is not a CoreApplication.
     */
    public SessionService getSession() {
        if (getActivity().getApplication() instanceof CoreApplication) {
            return ((CoreApplication) getActivity().getApplication()).getSession();
        }
        return null;
    }
}
