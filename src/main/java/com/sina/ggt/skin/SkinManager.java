package com.sina.ggt.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.ColorUtils;

import com.sina.ggt.skin.listener.ILoaderListener;
import com.sina.ggt.skin.listener.ISkinUpdate;
import com.sina.ggt.skin.util.SkinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme switcher. The system theme uses the app's resources as they are; a named skin (e.g.
 * "dark") takes, for each resource asked for, the resource of the same type named
 * "&lt;name&gt;_&lt;skin&gt;" (ggt_bg_title_bar -> ggt_bg_title_bar_dark) when the app has one, else the
 * resource itself. The chosen skin is kept across starts; attached ISkinUpdate screens are told of
 * every switch.
 */
public class SkinManager {
    public static final String THEME_DARK = "dark";
    private static final SkinManager INSTANCE = new SkinManager();

    private Context context;
    private SkinTheme currentSkin = SkinTheme.buildSystemTheme();
    private final List<ISkinUpdate> observers = new ArrayList<>();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the built-in skins and restores the skin chosen last time.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (SkinUtil.getTheme(this.context, THEME_DARK) == null) {
            SkinUtil.saveOrUpdateTheme(this.context,
                    new SkinTheme(THEME_DARK, "1", 1, SkinUtil.SKIN_ASSET_PATH + THEME_DARK, 0));
        }
        SkinTheme saved = SkinUtil.getCurrentTheme(this.context);
        currentSkin = saved != null && saved.isValid() ? saved : SkinTheme.buildSystemTheme();
    }

    public void attach(ISkinUpdate observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(ISkinUpdate observer) {
        observers.remove(observer);
    }

    public SkinTheme getCurrentSkin() {
        return currentSkin;
    }

    /**
     * True while a named skin (not the system theme) is in use.
     */
    public boolean isExternalSkin() {
        return currentSkin != null && currentSkin.isValid();
    }

    /**
     * The registered skin of that name, or null.
     */
    public SkinTheme getTheme(String name) {
        return context == null || name == null ? null : SkinUtil.getTheme(context, name);
    }

    public void loadSkin(SkinTheme theme) {
        loadSkin(theme, null);
    }

    public void loadSkin(SkinTheme theme, ILoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        if (context == null || theme == null || !theme.isValid()) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        currentSkin = theme;
        SkinUtil.saveCurrentTheme(context, theme.name);
        notifySkinUpdate();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Back to the default skin (the system theme unless another default was saved).
     */
    public void restoreDefaultTheme(ILoaderListener listener) {
        SkinTheme theme = context == null ? null : SkinUtil.getDefaultTheme(context);
        if (theme != null && theme.isValid()) {
            loadSkin(theme, listener);
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        restoreSystemTheme();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void restoreSystemTheme() {
        currentSkin = SkinTheme.buildSystemTheme();
        if (context != null) {
            SkinUtil.saveCurrentTheme(context, null);
        }
        notifySkinUpdate();
    }

    private void notifySkinUpdate() {
        for (ISkinUpdate observer : new ArrayList<>(observers)) {
            observer.onThemeUpdate(currentSkin);
        }
    }

    private Resources resources() {
        if (context == null) {
            throw new IllegalStateException("SkinManager.init was not called");
        }
        return context.getResources();
    }

    /**
     * The id the current skin uses in place of id.
     */
    public int getSkinResId(int id) {
        if (!isExternalSkin()) {
            return id;
        }
        Resources res = resources();
        try {
            int skinId = res.getIdentifier(res.getResourceEntryName(id) + "_" + currentSkin.name,
                    res.getResourceTypeName(id), res.getResourcePackageName(id));
            return skinId != 0 ? skinId : id;
        } catch (Resources.NotFoundException e) {
            return id;
        }
    }

    public int getColor(int id) {
        return resources().getColor(getSkinResId(id));
    }

    public Drawable getDrawable(int id) {
        return resources().getDrawable(getSkinResId(id));
    }

    public Drawable getMipmap(int id) {
        return getDrawable(id);
    }

    public ColorStateList getColorStateList(int id) {
        return resources().getColorStateList(getSkinResId(id));
    }

    /**
     * With alpha the colour shows at half strength while pressed.
     */
    public ColorStateList getColorStateList(int id, boolean alpha) {
        ColorStateList colors = getColorStateList(id);
        if (!alpha || colors == null) {
            return colors;
        }
        int color = colors.getDefaultColor();
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{ColorUtils.setAlphaComponent(color, android.graphics.Color.alpha(color) / 2), color});
    }

    public String getString(int id, Object... args) {
        return resources().getString(getSkinResId(id), args);
    }
}
