/*
 * Process-wide holder of the current BaseTheme and of a list of listeners told when it changes.
 * instance creates the single object on its first call and returns that object afterwards.
 * setDefaultTheme builds a new BlackTheme or LightTheme, records its type and then calls each
 * registered listener with that type. Until setDefaultTheme is first called, getDefaultTheme
 * returns null and getDefaultThemeType reports TYPE_BLACK (0). register and unregister match
 * listeners by equals, so the list holds no duplicates.
 */
package com.sina.fdzq.resource.view.theme;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class ThemeFactory {

    public static final int TYPE_BLACK = 0;
    public static final int TYPE_LIGHT = 1;

	private Context context;

    private BaseTheme defaultTheme;
    private ArrayList<OnThemeChangedListener> mOnThemeChangeListenerList = new ArrayList<OnThemeChangedListener>();
    private static ThemeFactory instance;
    
    private static final String TAG = "ThemeFactory";
    private static final boolean DEBUG = true;
	/**
	 * Starts at 0, which equals TYPE_BLACK, before any theme is set.
	 */
	private int curType;

    
    private ThemeFactory(Context context) {
    	this.context = context;
	}

    /**
     * Creates the singleton lazily and stores the application context rather than the caller's.
     * Later calls return the first instance whatever context they pass.
     */
    public static ThemeFactory instance(Context context) {
        if (null == ThemeFactory.instance) {
        	ThemeFactory.instance = new ThemeFactory(context.getApplicationContext());
        }
        return ThemeFactory.instance;
    }
    
    public BaseTheme getDefaultTheme() {
        return this.defaultTheme;
    }
    
    public int getDefaultThemeType(){
    	return curType;
    }
    
    public void notifyChanged(int type) {
		// Calls listeners in registration order on the calling thread and skips null entries.
		for (OnThemeChangedListener onThemeChangeListener : mOnThemeChangeListenerList) {
			if (null != onThemeChangeListener) {
				onThemeChangeListener.onThemeChanged(type);
			}
		}
	}
    
    /**
     * 注册皮肤监听器
     * 
     * @param onThemeChangeListener 主题监听器
     */
    public void register(OnThemeChangedListener onThemeChangeListener) {
    	if (null == onThemeChangeListener) {
			throw new IllegalArgumentException("onThemeChangeListener is null!");
		}
		// Scans the list by equals, so registering the same listener twice keeps one entry and one
		// callback per change.
		boolean isReg = false;
		for (OnThemeChangedListener registeredListener : mOnThemeChangeListenerList) {
			if (onThemeChangeListener.equals(registeredListener)) {
				isReg = true;
				break;
			}
		}
		if (!isReg) {
			mOnThemeChangeListenerList.add(onThemeChangeListener);
			if (DEBUG) {
				Log.d(TAG, "register " + onThemeChangeListener);
			}
		}
    }
    
    /**
     * Each call makes a new theme, so a redUpGreenDown flag set on the previous theme is not
     * carried over. Any type other than TYPE_BLACK or TYPE_LIGHT, for example 5, falls back to
     * LightTheme. Listeners are notified even when the type is unchanged.
     */
    public void setDefaultTheme(int type) {
    	if(type == TYPE_BLACK) {
    		curType = TYPE_BLACK;
    		this.defaultTheme = new BlackTheme(context);
    	} else if(type == TYPE_LIGHT) {
    		curType = TYPE_LIGHT;
    		this.defaultTheme = new LightTheme(context);
    	} else {
			curType = TYPE_LIGHT;
			this.defaultTheme = new LightTheme(context);
    	}
    	
    	if(DEBUG) {
    		Log.d(TAG, "notifyChanged " + (curType == TYPE_LIGHT?"LightTheme":"BlackTheme"));
    	}
    	this.notifyChanged(curType);
    }
    
    /**
     * 取消注册皮肤监听器
     * 
     * @param onThemeChangeListener 主题监听器
     */
    public void unregister(OnThemeChangedListener onThemeChangeListener) {
		if (null == onThemeChangeListener) {
			throw new IllegalArgumentException("onThemeChangeListener is null!");
		}
		for (OnThemeChangedListener registeredListener : mOnThemeChangeListenerList) {
			if (onThemeChangeListener.equals(registeredListener)) {
				// Removing inside the for-each works because the loop breaks right after, before
				// the iterator advances. remove drops the first equal element.
				mOnThemeChangeListenerList.remove(onThemeChangeListener);
				if (DEBUG) {
					Log.d(TAG, "unregister " + onThemeChangeListener);
				}
				break;
			}
		}
	}
    
    /**
	 * 皮肤监听器接口
	 * 
	 */
	public static interface OnThemeChangedListener {
        void onThemeChanged(int type);
    }


}
