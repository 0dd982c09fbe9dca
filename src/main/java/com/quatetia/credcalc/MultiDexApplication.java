/*
 * Application class that sets up process-wide services and tracks whether the app has a started
 * activity. In onCreate it registers itself for activity lifecycle callbacks, starts the Sugar ORM
 * context and begins Google Mobile Ads initialization. Only the start and stop callbacks change
 * state: they keep a count of started activities and set the static visible flag. The other
 * callbacks only print to standard output.
 */
package com.quatetia.credcalc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.orm.SugarContext;

public class MultiDexApplication extends Application implements Application.ActivityLifecycleCallbacks {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Counts activities that have started but not yet stopped. It goes from 0 to 1 when the first
     * activity starts and back to 0 when the last one stops.
     */
    private int startedActivityCount = 0;
    /**
     * Set on every stop from isChangingConfigurations. On a rotation the stop (count 1 to 0) and
     * the new start (0 to 1) both see true, so visible stays true and nothing is logged.
     */
    private boolean stoppedForConfigChange = false;
    /**
     * Static so any class can read it without the Application instance. It is true while at least
     * one activity is started, and a configuration change does not clear it.
     */
    public static boolean visible;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        System.out.println("ac monitoramento - criada "+activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        System.out.println("ac monitoramento - destruida"+activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        System.out.println("ac monitoramento - pausada"+activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        System.out.println("ac monitoramento - resume"+activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        System.out.println("ac monitoramento - save instace"+activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++startedActivityCount == 1 && !stoppedForConfigChange) {
            visible = true;
            System.out.println("app estado visivel");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedForConfigChange = activity.isChangingConfigurations();
        if (--startedActivityCount == 0 && !stoppedForConfigChange) {
            visible = false;
            System.out.println("app estado background");
        }
    }

    public void onCreate() {
        super.onCreate();
        // Registered in onCreate, which runs before any activity is created, so the first
        // activity's start is counted.
        registerActivityLifecycleCallbacks(this);

        // Sets up Sugar ORM so that SugarRecord entities such as SaveForm can be used;
        // SugarContext.terminate in onTerminate is its counterpart.
        SugarContext.init(this);

        MobileAds.initialize(this, initializationStatus -> onAdsInitialized(initializationStatus));
    }

    private static void onAdsInitialized(InitializationStatus initializationStatus)
    {

    }

    public void onTerminate() {
        super.onTerminate();
        SugarContext.terminate();
    }

}
