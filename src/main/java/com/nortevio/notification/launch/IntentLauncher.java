/*
 * Starts a prepared set of intents, split by their is_service extra. Every intent without the
 * extra is launched together as an activity stack, and each flagged intent is started as a
 * service. The builder overload first turns a component intent into that array through a
 * LaunchIntentBuilder.
 */
package com.nortevio.notification.launch;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责根据构建的Intent来拉起相应的Activity或Service
 */
public class IntentLauncher {

    /**
     * A null array from the builder would make the filtering below throw.
     */
    public static void launch(Context context, Intent componentIntent, LaunchIntentBuilder builder) {
        final Intent[] intents = builder.createIntents(context, componentIntent);
        launch(context, intents);
    }

    /**
     * @param intents 构建的intents数组
     */
    public static void launch(Context context, Intent[] intents) {
        // 启动Activity
        final Intent[] activityIntents = filterActivityIntents(intents);
        if (activityIntents != null && activityIntents.length > 0) {
            // The first intent opens a new task, which startActivities needs when called from a
            // non-activity context such as a receiver. Later intents stack on top in order.
            activityIntents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivities(activityIntents);
        }

        // 启动Services
        final Intent[] serviceIntents = filterServiceIntents(intents);
        if (serviceIntents != null && serviceIntents.length > 0) {
            for (Intent intent : serviceIntents) {
                context.startService(intent);
            }
        }
    }

    private static Intent[] filterActivityIntents(Intent[] intents) {
        List<Intent> list = new ArrayList<>();
        for (Intent i : intents) {
            boolean isService = i.getBooleanExtra(LaunchIntentBuilder.INTENT_IS_SERVICE, false);
            if (!isService) {
                list.add(i);
            }
        }
        // Returns an empty array, never null, when nothing matches.
        return list.toArray(new Intent[list.size()]);
    }

    private static Intent[] filterServiceIntents(Intent[] intents) {
        List<Intent> list = new ArrayList<>();
        for (Intent i : intents) {
            boolean isService = i.getBooleanExtra(LaunchIntentBuilder.INTENT_IS_SERVICE, false);
            if (isService) {
                list.add(i);
            }
        }
        return list.toArray(new Intent[list.size()]);
    }

}
