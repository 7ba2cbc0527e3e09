/*
 * Keeps a list of the app's live activities by listening to the application's lifecycle callbacks:
 * each creation adds one and each destruction removes it. getInstance registers the singleton on
 * first use and again whenever the application object changes, clearing the list at that point, so
 * the list follows only the current application. removeAll finishes every tracked activity.
 */
package com.belvalin.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belvalin.android.healthcity_wonders.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity（登记在Application的生命周期回调上），removeAll()关闭全部
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();
    private Application app;

    public static ActivityManager getInstance() {
        Application application = (Application) AppApplication.getContextObject();
        // Registering only when the application differs avoids adding the same callback twice,
        // which would record each activity twice.
        if (INSTANCE.app != application) {
            INSTANCE.app = application;
            INSTANCE.activities.clear();
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
        return INSTANCE;
    }

    public void removeAll() {
        // Iterates over a copy so the list can change while activities are being finished without
        // disturbing the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The list is cleared at once rather than waiting for each destroy callback, and a later
        // remove of an activity that is already absent does nothing.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
