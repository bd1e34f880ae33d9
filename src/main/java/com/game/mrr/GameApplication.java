/*
 * Process-wide setup: keeps the application context in a static field, builds an AppState over the
 * app's assets, and observes the process lifecycle to log when the app moves to the foreground or
 * the background.
 */
package com.game.mrr;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.norrofen.AppLog;

import app.state.AppState;

public class GameApplication extends Application implements LifecycleObserver {
    /**
     * Static, so code without a Context can reach it; it stays null until onCreate has run.
     */
    public static Context appContext;
    public AppState assetStore;

    @Override
    public final void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP after
        // the last one stops.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        assetStore = new AppState(getAssets());
    }

    @Override
    public final void onLowMemory() {
        boolean isInDebugMode = AppLog.loggingEnabled;
        super.onLowMemory();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStarted() {
        AppLog.logDebug("APPLICATION", "FOREGROUND");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStopped() {
        AppLog.logDebug("APPLICATION", "BACKGROUND");
    }
}
