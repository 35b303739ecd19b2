/*
 * Turns a NavigationAction into launch intents by encoding it into one flat Bundle and decoding
 * that bundle back. Each target is an action string or a class name, and its settings are stored
 * under the target name plus a suffix (_is_action, _data, _flag). A single target from
 * getLaunchActionOrClass takes precedence over the list. Subclasses provide createNavigationAction
 * and can prepare per-target data with createActionBundle or createClassBundle.
 */
package com.nortevio.notification.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责create真正需要跳转Activity Intent
 */
public abstract class LaunchIntentBuilder {
    private static final String SUFFIX_IS_ACTION = "_is_action";
    private static final String SUFFIX_DATA = "_data";
    private static final String SUFFIX_FLAG = "_flag";

    private static final String INTENT_LAUNCH_ACTION_OR_CLASS = "launch_action_or_class";
    private static final String INTENT_LAUNCH_ACTIONS_OR_CLASSES = "launch_actions_or_classes";
    public static final String INTENT_IS_ACTION = "is_action";

    /**
     * 是否启动Service，默认为false
     */
    public static final String INTENT_IS_SERVICE = "is_service";

    /**
     * 创建导航Intent任务
     */
    public abstract NavigationAction createNavigationAction(Context context, Intent componentIntent);

    /**
     * 创建Intent，由子类或调用方传递NavigationAction来做定制化处理
     */
    public Intent[] createIntents(Context context, Intent componentIntent) {
        // createNavigationAction must not return null, since its result is read directly.
        NavigationAction na = createNavigationAction(context, componentIntent);
        List<Intent> list = getIntents(context, na);
        return list.toArray(new Intent[list.size()]);
    }

    private List<Intent> getIntents(Context context, NavigationAction na) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(na.getLaunchActionOrClass())) {
            bundle = createBundle(na.getLaunchActionOrClass(), na.getData(), na.getFlag());
        } else {
            bundle = createBundle(na.getLaunchActionsOrClasses(), na.getDataList(), na.getFlags());
        }

        return buildIntents(context, bundle);
    }

    /**
     * 根据launchActionOrClass，isAction等信息创建唯一的Bundle，
     */
    protected final Bundle createBundle(String launchActionOrClass, Bundle data, Integer flag) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_LAUNCH_ACTION_OR_CLASS, launchActionOrClass);

        if (data != null) {
            // Whether the target is an action comes from the data bundle's is_action entry. With
            // no data, only the name is stored, so the target resolves as a class name and any
            // flag is dropped.
            bundle.putBoolean(launchActionOrClass + SUFFIX_IS_ACTION, data.getBoolean(INTENT_IS_ACTION, false));
            bundle.putBundle(launchActionOrClass + SUFFIX_DATA, data);

            if (flag != null) {
                bundle.putInt(launchActionOrClass + SUFFIX_FLAG, flag);
            }
        }

        return bundle;
    }

    protected final Bundle createActionBundle(String launchActionOrClass, Bundle bundle) {
        // For example, createActionBundle("Main", b) yields launch_action_or_class = "Main",
        // Main_is_action = true and Main_data = b. The given bundle is modified in place.
        bundle.putBoolean(INTENT_IS_ACTION, true);
        return createBundle(launchActionOrClass, bundle, null);
    }

    protected final Bundle createClassBundle(String launchActionOrClass, Bundle bundle) {
        bundle.putBoolean(INTENT_IS_ACTION, false);
        return createBundle(launchActionOrClass, bundle, null);
    }

    protected final Bundle createBundle(ArrayList<String> launchActionOrClasses, List<Bundle> data, List<Integer> flag) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(INTENT_LAUNCH_ACTIONS_OR_CLASSES, launchActionOrClasses);

        // Entries pair by index with launchActionOrClasses, which must be at least as long as
        // data. A null data entry leaves that target without settings, and a missing or null flag
        // entry simply sets no flag.
        for (int i = 0; data != null && i < data.size(); i++) {
            Bundle b = data.get(i);
            if (b != null) {
                bundle.putBoolean(launchActionOrClasses.get(i) + SUFFIX_IS_ACTION, b.getBoolean(INTENT_IS_ACTION, false));
                bundle.putBundle(launchActionOrClasses.get(i) + SUFFIX_DATA, b);

                if (flag != null && flag.size() > i && flag.get(i) != null) {
                    bundle.putInt(launchActionOrClasses.get(i) + SUFFIX_FLAG, flag.get(i));
                }
            }
        }
        return bundle;
    }

    /**
     * 根据Bundle构建需要的Intent列表
     */
    protected final List<Intent> buildIntents(Context context, Bundle bundle) {
        List<String> actionsOrClasses = new ArrayList<>();
        String action = bundle.getString(INTENT_LAUNCH_ACTION_OR_CLASS);

        if (!TextUtils.isEmpty(action)) {
            actionsOrClasses.add(action);
        } else {
            ArrayList<String> actions
                    = bundle.getStringArrayList(INTENT_LAUNCH_ACTIONS_OR_CLASSES);
            if (actions != null && !actions.isEmpty()) {
                actionsOrClasses.addAll(actions);
            }
        }

        List<Intent> intents = new ArrayList<>();

        // An empty or missing list yields no intents.
        if (!actionsOrClasses.isEmpty()) {
            // Intents are built in list order from the same bundle, so a repeated name yields
            // identical intents.
            for (int i = 0; i < actionsOrClasses.size(); i++) {
                intents.add(buildIntent(context, actionsOrClasses.get(i), bundle));
            }
        }
        return intents;
    }

    final private Intent buildIntent(Context context, String actionOrClass, Bundle bundle) {
        Intent intent = new Intent();

        // Targets without an is_action entry default to explicit class intents within this app's
        // package.
        if (bundle.getBoolean(actionOrClass + SUFFIX_IS_ACTION, false)) {
            intent.setAction(actionOrClass);
        } else {
            intent.setClassName(context, actionOrClass);
        }

        if (bundle.containsKey(actionOrClass + SUFFIX_FLAG)) {
            intent.addFlags(bundle.getInt(actionOrClass + SUFFIX_FLAG));
        }

        // 添加扩展数据
        Bundle dataBundle = bundle.getBundle(actionOrClass + SUFFIX_DATA);
        if (dataBundle != null) {
            // The whole data bundle becomes extras, including its is_action and any is_service
            // entry; IntentLauncher reads is_service from these extras.
            intent.putExtras(dataBundle);
        }

        return intent;
    }
}
