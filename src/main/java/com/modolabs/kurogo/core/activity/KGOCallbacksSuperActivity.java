package com.modolabs.kurogo.core.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.modolabs.kurogo.core.views.BottomBarLoader;

import unnamed.BackgroundTaskScheduler;
import unnamed.PluginManager;

/**
 * Base of the app's activities. It keeps the static current activity, pauses and resumes the
 * background tasks with the app, and tells the plugins which activity is shown.
 */
public class KGOCallbacksSuperActivity extends AppCompatActivity {

    /**
     * The activity created or started last; cleared when that activity is destroyed.
     */
    public static KGOCallbacksSuperActivity currentActivity;

    /**
     * Whether web views may serve pages from the URL cache.
     */
    public static boolean cacheEnabled = true;

    /**
     * The bottom loader of the page fragment created last.
     */
    public static BottomBarLoader bottomBarLoader;

    /**
     * Set once the page's own loading has finished, so the secondary indicator may be hidden.
     */
    public static boolean hideBottomBarLoader = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set here as well, so an activity that comes back (and gets its result) is current again.
        currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BackgroundTaskScheduler.resumeTasks();
        PluginManager.notifyActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BackgroundTaskScheduler.schedulePauseCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentActivity == this) {
            currentActivity = null;
        }
    }
}
