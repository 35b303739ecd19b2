/*
 * Base dialog fragment whose content follows the app's skin: once its view exists it registers
 * with the SkinManager singleton, and it unregisters on destroy. Each theme getter has a
 * context-less form that forwards getContext() and a context form that does the lookup. When
 * useSkin() is true, the lookup goes through SkinManager; otherwise it reads the given context's
 * resources. useSkin() also decides whether layouts inflate through the hosting activity's
 * inflater.
 */
package com.lorneza.trade.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.sina.ggt.common.lifecycle.RxLifecycle;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;
import com.sina.ggt.skin.listener.ISkinUpdate;

import mobi.brisatia.mobile.base.BaseDialogFragment;

public abstract class BaseTradeDialogFragment extends BaseDialogFragment implements IThemeResource ,ISkinUpdate{

    private RxLifecycle lifecycle = new RxLifecycle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the lifecycle helper to this fragment once the base onCreate has run, so streams
        // tied to it can follow the dialog's lifecycle events.
        lifecycle.bindLifecycle(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (useSkin()) {
            // Registration waits until a view exists; skin changes then arrive through
            // onThemeUpdate, which does nothing here unless a subclass overrides it.
            SkinManager.getInstance().attach(this);
        }
    }

    /**
     * Subclasses override this to return false, which skips skin registration, keeps the framework
     * inflater and reads every themed value from plain context resources.
     */
    protected boolean useSkin() {
        return true;
    }

    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach runs even when useSkin() returned false and no attach happened.
        SkinManager.getInstance().detach(this);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        if (useSkin()) {
            super.getLayoutInflater(savedInstanceState);
            // With skinning on, layouts inflate through the activity's inflater instead of the
            // dialog's own, so getActivity() must be non-null here.
            return getActivity().getLayoutInflater();
        } else {
            return super.onGetLayoutInflater(savedInstanceState);
        }
    }

    @Override
    public Drawable getThemeDrawable(int resId) {
        return getThemeDrawable(getContext(), resId);
    }

    @Override
    public Drawable getThemeDrawable(Context cont, int resId) {
        // Example: with useSkin() false and a detached dialog, getContext() is null and the
        // drawable comes back null instead of throwing.
        return useSkin() ? SkinManager.getInstance().getDrawable(resId) : cont == null ? null : cont.getResources().getDrawable(resId);
    }

    @Override
    public Drawable getThemeMipmap(int resId) {
        return getThemeMipmap(getContext(), resId);
    }

    @Override
    public Drawable getThemeMipmap(Context context, int resId) {
        return useSkin() ? SkinManager.getInstance().getMipmap(resId) : context == null ? null : context.getResources().getDrawable(resId);
    }


    @Override
    public ColorStateList getThemeColorStateList(int resId) {
        return getThemeColorStateList(getContext(), resId);
    }

    @Override
    public ColorStateList getThemeColorStateList(Context context, int resId) {
        return useSkin() ? SkinManager.getInstance().getColorStateList(resId) : context == null ? null : context.getResources().getColorStateList(resId);
    }

    @Override
    public ColorStateList getThemeColorStateList(int resId, boolean isAlpha) {
        return getThemeColorStateList(getContext(), resId, isAlpha);
    }

    @Override
    public ColorStateList getThemeColorStateList(Context context, int resId, boolean isAlpha) {
        // isAlpha reaches only the SkinManager call; the plain-resources branch returns the list
        // as stored.
        return useSkin() ? SkinManager.getInstance().getColorStateList(resId, isAlpha) : context == null ? null : context.getResources().getColorStateList(resId);
    }

    @Override
    public int getThemeColor(int resId) {
        return getThemeColor(getContext(), resId);
    }


    @Override
    public int getThemeColor(Context context, int resId) {
        // An int colour cannot be null, so a missing context yields 0 in the plain-resources
        // branch.
        return useSkin() ? SkinManager.getInstance().getColor(resId) : context == null ? 0 : context.getResources().getColor(resId);
    }

    @Override
    public String getThemeString(int resId, Object... formatArgs) {
        return getThemeString(getContext(), resId, formatArgs);
    }

    @Override
    public String getThemeString(Context context, int resId, Object... formatArgs) {
        return useSkin() ? SkinManager.getInstance().getString(resId, formatArgs) : context == null ? null : context.getResources().getString(resId, formatArgs);
    }

}
