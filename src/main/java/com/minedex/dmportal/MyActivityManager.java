/*
 * Process-wide singleton that tracks the activities handed to it: the latest current activity
 * through a weak reference, and one activity per class name in a map.
 */
package com.minedex.dmportal;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class MyActivityManager {

    private static MyActivityManager sInstance = new MyActivityManager();
    private WeakReference<Activity> sCurrentActivityWeakRef;
    private WeakHashMap<String,Activity> activityWeakHashMap = new WeakHashMap<>();
    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return sInstance;
    }

    /**
     * Returns null if no activity was set or the referenced activity has been collected.
     */
    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public Activity getAcitivtyByClass(String className){
        return activityWeakHashMap.get(className);
    }
    void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
    }

    void pushCurrentActivity(Activity activity) {
        // A second activity of the same class replaces the earlier entry stored under that name.
        activityWeakHashMap.put(activity.getClass().getName(),activity);
    }

}
