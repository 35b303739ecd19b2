/*
 * Carries where a notification tap should lead, in one of two shapes chosen by the constructor.
 * One shape is a single target: a class or action name, its extras and an optional flag. The other
 * is three lists describing a stack of targets. The fields of the shape not chosen stay null.
 */
package com.nortevio.notification.launch;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * One navigation target (a class or action name with its extras and flag), or a stack of them in
 * launch order. LaunchIntentBuilder turns it into the intents to start.
 */
public class NavigationAction {
    private String launchActionOrClass;
    private Bundle data;
    private Integer flag;

    /**
     * Set only by the list constructor. The single-target fields then stay null, and the reverse
     * holds for the other constructors.
     */
    private ArrayList<String> launchActionsOrClasses;
    private List<Bundle> dataList;
    private List<Integer> flags;

    public NavigationAction(String launchActionOrClass, Bundle data) {
        this(launchActionOrClass, data, null);
    }

    public NavigationAction(String launchActionOrClass, Bundle data, Integer flag) {
        this.launchActionOrClass = launchActionOrClass;
        this.data = data;
        this.flag = flag;
    }

    /**
     * The class forms store only cls.getName(), so passing a Class or its name gives the same
     * action.
     */
    public NavigationAction(Class<?> cls, Bundle data) {
        this(cls.getName(), data, null);
    }

    public NavigationAction(Class<?> cls, Bundle data, Integer flag) {
        this(cls.getName(), data, flag);
    }

    public NavigationAction(ArrayList<String> launchActionsOrClasses, List<Bundle> dataList, List<Integer> flags) {
        this.launchActionsOrClasses = launchActionsOrClasses;
        this.dataList = dataList;
        this.flags = flags;
    }

    public String getLaunchActionOrClass() {
        return launchActionOrClass;
    }

    public Bundle getData() {
        return data;
    }

    public Integer getFlag() {
        return flag;
    }

    public ArrayList<String> getLaunchActionsOrClasses() {
        return launchActionsOrClasses;
    }

    public List<Bundle> getDataList() {
        return dataList;
    }

    public List<Integer> getFlags() {
        return flags;
    }

    /**
     * getClassName, getExtras, getClassNames and getExtrasList return the same fields as the
     * launch-named getters.
     */
    public String getClassName() {
        return launchActionOrClass;
    }

    public Bundle getExtras() {
        return data;
    }

    public ArrayList<String> getClassNames() {
        return launchActionsOrClasses;
    }

    public List<Bundle> getExtrasList() {
        return dataList;
    }
}
