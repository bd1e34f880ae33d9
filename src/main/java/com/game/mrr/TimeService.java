package com.game.mrr;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.bag.ui.ActionTask;

import com.game.mrr.util.connections.SocketClient;

import java.util.Timer;

/**
 * The game clock: every 10 s of real time is one game minute. Each tick (ActionTask mode 2) moves
 * DeviceInfo on, tells the screens (resultAction) and sends the "l" keep-alive.
 */
public class TimeService extends Service {

    public static final long TICK = 10000;

    /** The context the keep-alive is sent from. */
    public Context service;
    public Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(2, SocketClient.buildNotification(this));
        if (intent != null && "STOP_FOREGROUND".equals(intent.getAction())) {
            stopTimer();
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (timer == null) {
            timer = new Timer(true);
            timer.scheduleAtFixedRate(new ActionTask(this, 2), TICK, TICK);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
