package com.belvolor.common.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belvolor.common.events.StopTimerEvent;
import com.belvolor.common.events.TimerTickEvent;

import de.greenrobot.event.EventBus;

/**
 * Posts a TimerTickEvent on the main thread once a second until a StopTimerEvent arrives.
 */
public class TimerService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Scheduled before posting, so a stop handled during the post removes it.
            handler.postDelayed(this, 1000);
            EventBus.getDefault().post(new TimerTickEvent());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onEvent(StopTimerEvent event) {
        handler.removeCallbacks(tick);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
